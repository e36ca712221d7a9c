/*
 * Holds the game client's process-wide state in public static fields, along with the string keys
 * used to pick lists out of server replies and the builders for the server URLs. Most URL builders
 * end with "/" plus getSid() plus ".html", so setSid must run before those URLs are built; until
 * then they end in "/.html". Several builders also read fields such as poiId, otherUserId and
 * locationString at call time, so callers set those fields first. The remaining methods read audio
 * levels through AudioManager, open the recommendation screen when a session ID is known, and map
 * a screen ID to its help text.
 */
package com.nornetia.heaton.config;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nornetia.heaton.R;
import com.nornetia.heaton.model.Item;
import com.nornetia.heaton.model.Poi;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.PvpResult;
import com.nornetia.heaton.model.Round;
import com.nornetia.util.AppUtils;
import com.snda.recommend.api.RecommendAPI;

import java.io.File;
import java.util.ArrayList;

/**
 * All members are static, so every field here acts as a global that every screen shares, and none
 * of the fields is guarded by synchronization.
 */
public class Config {

    /**
     * Both start at 0.0. No method in this class reads them; the place-list URL uses
     * locationString instead.
     */
    public static double latitude;
    public static double longitude;

    /**
     * These strings start empty rather than null, so concatenating one into a URL gives an empty
     * path segment instead of the text "null". tempUserId and searchNickName have no initializer
     * and would print as null.
     */
    public static String mPosition = "";
    public static String typeId = "";
    public static String otherUserId = "";
    public static String nickname = "";
    public static String tempUserId;
    public static String searchNickName;
    /**
     * The selected place. getUrl reads it for the tweets screen, and getMessageList,
     * explor_treasure and doTask also read it when they are called, so it must be set before those
     * URLs are built.
     */
    public static String poiId = "";
    public static Poi poi;
    /**
     * Starts null, and nothing in this class creates it, so code that uses it must make sure it
     * exists first.
     */
    public static PlistManager NpcManager = null;
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * The two fighters' profiles. mRounds and pvpResult hold a fight's rounds and its outcome. All
     * four start null.
     */
    public static Profile profile_1p;
    public static Profile profile_2p;
    public static String 	errormsg="";

    public static ArrayList<Round> mRounds;
    public static PvpResult pvpResult;
    public static int initfighthp = 0;

    public static boolean showcheck = false;
    public static int isoutdoor = 0;//是否切换到了户外模式

    public static boolean isfight = true;

    //声音
    public static boolean isSilent = false;
    public static String codetitle = "";
    public static boolean isStop = false;

    //入侵者
    public static final String INVADERS = "invaders";

    /**
     * getUrl uses this as a case label next to layout and view resource IDs. As a switch label it
     * must differ from each of those IDs, or the switch will not compile.
     */
    public static final int USER = 82429;

    /**
     * Read once at class load from the heaton.domain system property, falling back to the default.
     * Every DOMAIN-based constant below is fixed from that single read, so setting the property
     * later changes none of them.
     */
    public static final String DOMAIN = System.getProperty("heaton.domain", "http://game.example");

    /**
     * Unlike the URL constants around it, this field is not final and can be reassigned at run
     * time.
     */
    public static String apkhtml = DOMAIN + "/download.php";

    public static final String ERROR_URL = DOMAIN + "/app/errorlog";

    public static final String EXTRA = "extra";

    public static final String EXTENSION_JPG = ".jpg";

    public static final String EXTENSION_PNG = ".png";

    /**
     * Evaluated at class load. The local folders below only build paths with new File; no
     * directory is created on disk here.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();

    public static final File FILE_LOCAL = new File(FILE_SDCARD, "heaton");

    /**
     * The remote image folders end with a slash, so a file name and EXTENSION_JPG or EXTENSION_PNG
     * can be appended directly. For example, PATH_AVATARS + "12" + EXTENSION_PNG gives
     * DOMAIN/static/images/avatars/12.png.
     */
    public static final String PATH_AVATARS = DOMAIN + "/static/images/avatars/";

    public static final String PATH_WEAPONS = DOMAIN + "/static/images/items/weapons/";

    public static final String PATH_MATERIALS = DOMAIN + "/static/images/items/materials/";

    public static final String PATH_OTHERS = DOMAIN + "/static/images/items/others/";

    public static final String PATH_ACHIEVEMENTS = DOMAIN + "/static/images/achievements/";

    /**
     * Local mirrors of the remote image folders under FILE_LOCAL. The weapons, materials and
     * others folders drop the "items" level that the remote paths include.
     */
    public static final File FILE_ACHIEVEMENTS = new File(FILE_LOCAL, "images/achievements");

    public static final File FILE_AVATARS = new File(FILE_LOCAL, "images/avatars");

    public static final File FILE_WEAPONS = new File(FILE_LOCAL, "images/weapons");

    public static final File FILE_MATERIALS = new File(FILE_LOCAL, "images/materials");

    public static final File FILE_OTHERS = new File(FILE_LOCAL, "images/others");

    //活动地点列表
    public static final String POIS = "poilist";

    //地点牛人列表
    public static final String USERS = "poiuserlist";

    //活动列表
    public static final String ACTIVITYS = "activitys";

    //任务数据
    public static final String TASKDATA = "tasksdata";

    //任务列表
    public static final String TASKS = "tasklist";

    /**
     * Keys like this one name the list to read from a parsed server reply or cache. Each key must
     * match the server's field name exactly.
     */
    public static final String STORYTASK = "storytasks";

    //物品列表
    public static final String ITEMS = "itemlist";

    public static final String MYITEMS = "myitemlist";

    //物品列表
    public static final String MATERIALITEM = "materials";

    //礼包
    public static final String POPUP = "popup";

    //动态列表
    public static final String FEEDS = "feedlist";

    public static final String FEED = "feed";

    //活动/任务获得的道具
    public static final String POPITEM = "items";

    //商品列表
    public static final String COMMODITYS = "commoditys";

    //个人信息
    public static final String PROFILE = "profile";

    public static final String HIRE = "hirelist";

    //微博列表
    public static final String TWEETS = "weibolist";

    //猪屁屁列表
    public static final String PIGS = "piglist";

    public static final String FRIENDS = "friendlist";

    public static final String MESSAGE = "messagenum";

    //好友邀请列表
    public static final String INVITE = "invitelist";

    //牛人榜
    public static final String ACHRANK = "ranklist";
    public static final String MYACHRANK = "myranklist";

    public static final String BRANDTOP = "brandtop";
    public static final String MASTERRANK = "arenatop";
    public static final String MYMASTERRANK = "myarena";
    /**
     * MEDALDATA and SYSS hold the same text as PIGS, so a lookup with any of the three reads the
     * same entry.
     */
    public static final String MEDALDATA = "piglist";
    public static final String SYSS = "piglist";

    //徽章列表
    public static final String ACHIEVEMENTS = "achlist";

    /**
     * The exploration result is read from the generic "message" key.
     */
    public static final String EXPLOR_RESULT = "message";

    /**
     * Inserted into the place-list path exactly as it is, so it must already be in the form the
     * server expects. An empty value gives a double slash, for example /pois/poilist//abc.html
     * with session "abc".
     */
    public static String locationString = "";

    /**
     * These shared lists are created once at class load and nothing here resets them, so code that
     * fills them must clear them itself.
     */
    public static ArrayList<Popup> RESULT = new ArrayList<Popup>();

    public static ArrayList<Item> ITEMAWARD = new ArrayList<Item>();

    /**
     * The session ID, empty until setSid is called. All URL builders here share it and read it
     * through getSid.
     */
    private static String sid = "";

    /**
     * Fixed paging values. Most paged URLs here ask for 20 entries from offset 0. The shop asks
     * for 100, the medal reward list asks for 5, and getMessageList takes its offset from the
     * caller.
     */
    private static final String start = "0";

    private static final String pagesize = "20";


    /** @return the sid */

    public static String getSid() {
        return sid;
    }

    /** @param sid the sid to set */
    public static void setSid(String sid) {
        // Assigns through the class name because the parameter shadows the field. Nothing is
        // checked, so a null argument is stored, and later URLs then contain the text "null" where
        // the session belongs.
        Config.sid = sid;
    }


    /**
     * In silent mode this also switches the ringer to silent as a side effect, then returns the
     * current ring-stream volume. Otherwise it returns half the music-stream volume, rounded down
     * by integer division; for example, a music volume of 9 gives 4.
     */
    public static final int getVolume(Context c) {

        int audioMax = 0;

        // The cast result is used without a null check, so the Context must be able to supply the
        // audio service.
        AudioManager mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

        if (isSilent) {

            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

            audioMax = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

        } else {

            audioMax = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 2;

        }

        return audioMax;

    }

    /**
     * Same branching as getVolume, but it takes an AudioManager the caller already holds instead
     * of looking up the service on each call.
     */
    public static final int getGameVolume(AudioManager mAudioManager) {

        int audioMax = 0;

        if (isSilent) {

            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

            audioMax = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

        } else {

            audioMax = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 2;

        }

        return audioMax;

    }

    public static final String getUrl(int type) {

        String url = "";

        // The case labels mix layout IDs, one view ID and the USER constant, which is why type is
        // a plain int.
        switch (type) {

            case R.layout.inventory:

                url = DOMAIN + "/itemboxs/main/" + getSid() + ".html";

                break;

            // There is no break, so profile falls through to index and both screens build the same
            // own-profile URL.
            case R.layout.profile:

            case R.layout.index:

                url = DOMAIN + "/users/profiles/" + getSid() + ".html";

                break;

            // The other player's profile. otherUserId must be set first, or the path gets an empty
            // segment.
            case USER: //个人主页


                url = DOMAIN + "/users/profiles/" + otherUserId + "/" + getSid() + ".html";

                break;

            case R.layout.shop: //商城界面


                // The shop asks for up to 100 goods from offset start, instead of using pagesize.
                url = DOMAIN + "/store/commoditys/100/" + start + "/" + getSid() + ".html";

                break;

            // A view ID rather than a layout ID selects the notice feed. Like notifications,
            // invites and pigs, it uses the /msg/ path with a page size and an offset.
            case R.id.flipper: //系统公告

                url = DOMAIN + "/msg/notice/" + pagesize + "/" + start + "/" + getSid() + ".html";

                break;

            case R.layout.cupexpp:

                url = DOMAIN + "/ranking/level/" + getSid() + ".html";

                break;

            case R.layout.cupbrand:

                url = DOMAIN + "/ranking/brandtop/" + getSid() + ".html";

                break;

            case R.layout.cupmaster:

                url = DOMAIN + "/ranking/arenatop/" + getSid() + ".html";

                break;

            case R.layout.pois:

                // locationString is inserted raw between the path and the session ID.
                url = DOMAIN + "/pois/poilist/" + locationString + "/" + getSid() + ".html";

                break;

            case R.layout.place:

                url = DOMAIN + "/pois/poidetail/" + getSid() + ".html";

                break;

            case R.layout.tweets:

                url = DOMAIN + "/weibo/poi/" + poiId + "/" + getSid() + ".html";

                break;

            case R.layout.achievements:

                // Reads otherUserId, so this screen shows medals for whichever user that field
                // currently names.
                url = DOMAIN + "/achievements/medals/" + otherUserId + "/" + getSid() + ".html";

                break;

            case R.layout.notifications:

                url = DOMAIN + "/msg/syslist/" + pagesize + "/" + start + "/" + getSid() + ".html";

                break;

            case R.layout.invite:

                url = DOMAIN + "/msg/invitelist/" + pagesize + "/" + start + "/" + getSid() + ".html";

                break;

            case R.layout.pigs:

                url = DOMAIN + "/msg/piglist/" + pagesize + "/" + start + "/" + getSid() + ".html";

                break;
            case R.layout.cupacii:

                url = DOMAIN + "/ranking/winnum/" + getSid() + ".html";

                break;
            case R.layout.friends:

                url = DOMAIN + "/relations/myfriends/" + pagesize + "/" + start + "/" + getSid() + ".html";

                break;
            case R.layout.material:

                url = DOMAIN + "/items/materials/" + getSid() + ".html";

                break;
        }

        // Any type not matched above returns the empty string set at the start.
        return url;

    }

    /**
     * Unlike getUrl's tweets case, this takes the paging offset from the caller. For example,
     * offset "40" asks for entries starting at 40, with page size 20.
     */
    public static final String getMessageList(String offset) {

        return DOMAIN + "/weibo/poi/" + poiId + "/" + pagesize + "/" + offset + "/" + getSid() + ".html";

    }

    public static final String tweetpost() {


        return DOMAIN + "/weibo/publish/" + getSid() + ".html";


    }

    public static final String getCheckGluser(String gluid) {

        return (DOMAIN + "/users/checkgluser/" + gluid + "/" + getSid() + ".html");

    }


    public static final String checkVision() {

        return DOMAIN + "/version/checkversion/" + getSid() + ".html";

    }

    public static final String getCompositableWeapons() {

        return DOMAIN + "/items/composite/" + getSid() + ".html";

    }

    public static final String getComposeWeapon(String id) {

        return DOMAIN + "/items/compose/" + id + "/" + getSid() + ".html";

    }

    public static final String getDropWeapon(String id) {

        return DOMAIN + "/items/drop/" + id + "/" + getSid() + ".html";

    }


    /**
     * Uses the user passed in rather than otherUserId, and always asks for the first page.
     */
    public static final String getCourse(String userid) {

        return DOMAIN + "/users/feeds/" + userid + "/" + Config.pagesize + "/" + Config.start + "/" + getSid() + ".html";

    }

    public static final String getAward() {


        return DOMAIN + "/barrier/award/" + getSid() + ".html";

    }

    public static final String getLastAward(String barrierId) {

        return DOMAIN + "/barrier/lastaward/" + barrierId + "/" + getSid() + ".html";

    }

    /**
     * Puts a user segment before the paging values, while getUrl's friends case has no user
     * segment.
     */
    public static final String FriendsList(String userid) {

        return DOMAIN + "/relations/myfriends/" + userid + "/" + Config.pagesize + "/" + Config.start + "/" + getSid() + ".html";

    }

    public static final String getInvaders(String poiId) {

        return DOMAIN + "/pois/invaders/" + poiId + "/" + getSid() + ".html";

    }

    public static final String getNearbyUsers() {

        return DOMAIN + "/pois/neighbors/" + getSid() + ".html";

    }

    public static final String fight(String gluserId) {

        //攻防

        return DOMAIN + "/users/userpvp/" + getSid() + ".html";

    }

    public static final String check_treasure() {

        return DOMAIN + "/users/checkdiscover/" + getSid() + ".html";

    }

    public static final String get_treasure() {

        return DOMAIN + "/users/drawdiscover/" + getSid() + ".html";

    }

    public static final String explor_treasure() {

        // The place comes from the poiId field, not from a parameter, so it must be set before
        // this call.
        return DOMAIN + "/users/discover/" + poiId + "/" + getSid() + ".html";

    }

    public static final String cancel_treasure() {

        return DOMAIN + "/users/cenceldraw/" + getSid() + ".html";

    }

    public static final String getActiveCode(String uuid) {

        // Uses its own host instead of DOMAIN. The host is read from the heaton.activecode.host
        // property on every call. The uuid goes into a query parameter without URL encoding.
        return "http://" + System.getProperty("heaton.activecode.host", "203.0.113.10") + "/key.php?uuid=" + uuid;

    }

    public static final String getBarrier(String barrierId) {

        return DOMAIN + "/pois/barrier/" + barrierId + "/" + getSid() + ".html";

    }

    public static final String getTasks(String pageId) {

        return DOMAIN + "/tasks/tasklist/" + pageId + "/" + getSid() + ".html";

    }

    public static final String doTask(String taskId) {

        // Puts both the current poiId field and the given task ID into the path, so the selected
        // place must be set before a task is run.
        return DOMAIN + "/tasks/dotask/" + poiId + "/" + taskId + "/" + getSid() + ".html";

    }

    public static final String getMission() {

        return DOMAIN + "/barrier/mission/" + getSid() + ".html";

    }

    public static final String getWarTask() {

        //关卡NPC/BOSS战斗, post poid, id, mod
        return DOMAIN + "/barrier/wartask/" + getSid() + ".html";

    }

    public static final String getHireStatus() {

        //获得雇佣的状态
        return DOMAIN + "/discover/checkdiscover/" + getSid() + ".html";

    }

    public static final String getEmployer(String hid, String pid) {

        //获得雇佣任务

        return DOMAIN + "/discover/hire/" + hid + "/" + pid + "/" + getSid() + ".html";

    }

    public static final String getHireResult() {


        return DOMAIN + "/discover/discover/" + getSid() + ".html";

    }

    public static final String getTreasure() {

        return DOMAIN + "/discover/drawdiscover/" + getSid() + ".html";

    }

    public static final String getFightPve() {

        return DOMAIN + "/users/liberatewar/" + getSid() + ".html";

    }

    public static final String getPveReward(String barrierId) {

        return DOMAIN + "/pois/liberateaward/" + barrierId + "/" + getSid() + ".html";

    }

    public static final String getAchiList(String holderId) {

        //徽章列表获取 

        return DOMAIN + "/ranking/ftopwin/" + holderId + "/" + getSid() + ".html";

    }

    public static final String getRankList(String coltype) {

        //榜单获取 

        return DOMAIN + "/ranking/ftoprank/" + coltype + "/" + getSid() + ".html";

    }

    public static final String getTaskResult(String taskId, String result) {

        return DOMAIN + "/tasks/submit/" + taskId + "/" + result + "/" + getSid() + ".html";

    }

    public static final String getHistoryNpc() {

        return DOMAIN + "/pois/breakhistroy/" + getSid() + ".html";

    }

    public static final String getUserNpc() {

        return DOMAIN + "/pois/myarena/" + getSid() + ".html";

    }

    public static final String fightWithMaster(String poiId, String newsId) {

        // Joins the place and news IDs with a hyphen into one path segment. For example, place "7"
        // and news "3" with session "abc" give /pois/rushmaster/7-3/abc.html.
        return DOMAIN + "/pois/rushmaster/" + poiId + "-" + newsId + "/" + getSid() + ".html";

    }

    public static final String getShortcutPoi() {

        return DOMAIN + "/pois/shortcuts/" + getSid() + ".html";

    }

    public static final String brandPoi() {

        return DOMAIN + "/pois/brand/" + getSid() + ".html";

    }

    public static final String getStoreTask() {

        return DOMAIN + "/store/balance/" + getSid() + ".html";

    }

    public static final String getStoreBuy() {

        return DOMAIN + "/store/buyone/" + getSid() + ".html";

    }

    /**
     * Has neither the session ID nor the .html suffix that most other builders append.
     */
    public static final String getMarketTask() {

        return DOMAIN + "/app/register";

    }

    public static final String buyhp() {

        return DOMAIN + "/users/buyhp/" + getSid() + ".html";

    }

    //同意好友

    public static final String agree_add_friend(String userid, String friendid) {

        return DOMAIN + "/relations/addfriend/" + userid + "/" + friendid + "/" + getSid() + ".html";

    }

    //忽略好友

    public static final String refuse_add_friend(String userid, String friendid) {

        return DOMAIN + "/relations/reject/" + userid + "/" + friendid + "/" + getSid() + ".html";

    }

    //搜索好友

    public static final String searchpost() {

        return DOMAIN + "/relations/searchfriends/" + getSid() + ".html";

    }

    //删除好友

    public static final String delfriend(String friendid) {

        return DOMAIN + "/relations/delfriend/" + friendid + "/" + getSid() + ".html";

    }

    //添加好友
    public static final String addfriend(String friendid) {

        return DOMAIN + "/relations/invite/" + friendid + "/" + getSid() + ".html";

    }

    //购买道具
    public static final String buy(String objectid) {

        return DOMAIN + "/store/buy/" + objectid + "/" + getSid() + ".html";

    }

    //兑换道具

    public static final String exchangeItem(String type, String itemId) {

        // The order is type, then item ID, then session; swapping the arguments changes the path.
        return DOMAIN + "/itemboxs/useitem/" + type + "/" + itemId + "/" + getSid() + ".html";

    }

    public static final String getStoryTask() {
        return DOMAIN + "/tasks/storytasklist/" + Config.getSid() + ".html";

    }

    public static final String doStoryTask(String taskId) {

        return DOMAIN + "/tasks/storytaskdo/" + taskId + "/" + Config.getSid() + ".html";

    }

    /*
     * 活动列表
     * */

    public static final String listActivity(String type) {
        return DOMAIN + "/activity/lists/" + type + "/" + Config.getSid() + ".html";

    }

    public static final String doActivity(String id) {

        return DOMAIN + "/activity/doactivity/" + id + "/" + Config.getSid() + ".html";

    }

    public final static String getMessage() {
        return DOMAIN + "/msg/getnums/4/" + Config.getSid() + ".html";

    }

    //装备物品

    public static final String equip(String type, String objectid) {

        return DOMAIN + "/users/equipitem/" + objectid + "/" + getSid() + ".html";

    }

    public static final String getPropsItems() {

        return DOMAIN + "/items/materials/" + getSid() + ".html";

    }

    public static final String getWeaponItems() {

        return DOMAIN + "/items/weapons/" + getSid() + ".html";

    }

    /**
     * Opens the recommendation screen only when a session ID is known. It tries the in-memory sid
     * first, then the session_id default preference, and returns before touching RecommendAPI if
     * both are empty.
     */
    public static final void enterRecommend(Activity activity) {

        String sessionId = getSid();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                    "session_id", "");
        }
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        // The three setters run whatever init returns; only opening the screen depends on init's
        // result.
        boolean result = RecommendAPI.init(activity, "YOUR_RECOMMEND_APP_ID", AppUtils.getMarketCode(activity));
        RecommendAPI.setSdid(sessionId);
        RecommendAPI.setPhoneNum(AppUtils.getPhoneNumber(activity));
        RecommendAPI.setFromPos(activity , 0);

        if (result) {
            RecommendAPI.openRecommendActivity(activity);
        }
    }

    public static final String getMedalWipe() {
        // The medal reward list asks for 5 entries from offset start.
        return DOMAIN + "/medalwipe/rewardlist/5/" + start + "/" + Config.getSid() + ".html";

    }

    public static final String getMedalWipeResult(String id) {
        return DOMAIN + "/medalwipe/getreward/" + id + "/" + Config.getSid() + ".html";

    }

    public static final String medalWipe(String id) {
        // The target user comes from otherUserId, and the medal ID comes from the argument.
        return DOMAIN + "/medalwipe/dowipe/" + otherUserId + "/" + id + "/" + Config.getSid() + ".html";

    }

    /**
     * Both uid and sf go into the path exactly as they are, in that order.
     */
    public static final String getReadyPvP(String uid,String sf) {
        return DOMAIN + "/users/readypvp/"+uid+"/" + sf + "/" + getSid() + ".html";

    }

    public static final String getTaskDetail(String taskId) {
        return DOMAIN + "/tasks/taskdetail/" + taskId + "/" + getSid() + ".html";
    }


    public static final String exchangeMaterialItem(String type) {
        return DOMAIN + "/items/exchange/" + type + "/" + getSid() + ".html";
    }


    /**
     * Returns fixed help text for a screen ID. Screens share one text by stacking case labels, and
     * any other ID gets the generic default.
     */
    public static final String getHelp(int type){
        String mStr;
        // mStr is assigned in every branch, including default, which is what lets it be returned
        // without an initializer.
        switch (type){
            case R.layout.index:
                mStr="这里是游戏主页，您将在这里开始你的游戏之旅。\n " +
                        "在这个界面你可以获得如下信息：\n" +
                        "1：从左下角的每日目标按钮进入闯关争地、比武切磋、每日任务3个功能。\n" +
                        "2：在右下角点击个人设置进入信息、好友、成就、道具、商城功能选择。\n" +
                        "3：点击闯关争地将进入周围的地点进行下一步的操作。\n" +
                        "4：点击比武切磋可查看周围的玩家，直接进行挑战。\n" +
                        "5：点击每日任务可查看您现在可执行的任务。\n" +
                        "6：点击好友按钮，进入好友功能界面。\n" +
                        "7：点击成就按钮，进入成就功能界面。\n" +
                        "8：点击商城按钮，进入商城功能界面。\n" +
                        "9：点击信息按钮，进入信息功能界面。\n" +
                        "10：点击道具按钮，进入道具功能界面。\n" +
                        "11：界面中央的人物信息区将显示您的形象、等级、血量和行动力等。\n" +
                        "12：点击界面中央的人物信息区中的人物头像，进入个人信息界面。\n" +
                        "13：点击人物信息区中的加号为医疗按钮，治疗自己。\n" +
                        "14：点击下方功能区社区按钮，进入GamePlus社区。\n";
                break;
            case R.layout.tweets:
            case R.layout.place:
            case R.layout.forturn:
            case R.layout.newpois:
                mStr="这里是您选择地点后进入的界面，有三项功能可选。\n" +
                        "1.发言：可以看到其他玩家在此地点的留言，也可选择自己发言。\n" +
                        "2.任务：点击任务按钮进入任务界面，自动刷新出多项任务，点击消耗行动力执行任务。任务有难度之分受地点活跃度影响，难度越高的奖励越高，不同难度的任务以描述文字颜色区别。任务有失败几率失败后不获得奖励，任务界面可左右拖动以选择多项任务。\n" +
                        "3.战斗：此界面可选择在此地的玩家进行切磋，点击名条直接开始战斗，消耗行动力。此界面中的玩家首先按照跟您等级相近的规则排列，可上下拖动。\n" +
                        "4.探索：单击探索按钮可在该地点进行探索操作，消耗金钱一定时间后获得奖励，玩家同时只能进行一次探索。\n" +
                        "5.守护：点击守护界面进入游戏守护界面，打败守护列表中的敌人，击败所有敌人后可以点击宝箱获得奖励。\n" +
                        "6.冠名：点击冠名按钮，进行冠名。\n";
                break;
            case R.layout.pois:
                    mStr="这里是您所在位置附近的地点列表。\n" +
                            "1、只有在距离您规定范围内的已开荒地点才会出现这这个列表中，我们的所有地点信息均来自与切客。\n" +
                            "2、地点有各种类型，以地点图标来进行差异化表示，类型是在创建时选择的。所有地点的开荒创建需要在切客上完成，如果你有开荒需求请到切客上执行。\n" +
                            "3、每个地点有自己的活跃度，以名条上五角星的数量展示，越高的活跃度越容易出现高难度任务，活跃的数值取决于切客上对应地点的用户行为密度。\n" +
                            "4、点击单一的地点名条时进入该地点，可进行下一步操作。\n" +
                            "5、有些地点会被敌人占领，在列表中会特别标明。\n";
                break;
            case R.layout.friends:
                mStr="你好，这里是你的好友界面，你在这里可以管理你在游戏中的好友关系。在次界面，你可以进行如下操作：\n" +
                        "1：你可以点击界面上方的输入框，输入玩家的昵称或部分昵称，点击按钮，可搜索你想找的玩家。\n" +
                        "2：拖动好友列表，浏览现有的好友。\n" +
                        "3：点击解除好友按钮，可以解除好友关系。\n";
                break;
            case R.layout.neighbors:
                mStr="这里是周围的人界面，在这个界面收集了你周围的玩家。你可以上下拖动列表浏览玩家列表，你可以点击挑战按钮直接挑战某位玩家。\n";
                break;
            case R.layout.mp:
                mStr="本页是游戏信息界面，包含了如下4类信息：\n" +
                        "系统消息：主要是系统发出信息，包括公告、新闻等。\n" +
                        "个人战报：可以看到您最近一段时间内的战斗信息。\n" +
                        "好友请求：可以查看和处理您的好友请求信息。\n" +
                        "奖励领取：可以领取好友擦勋章给予的奖励。\n";
                break;
            case R.layout.inventory:
                mStr="这里是道具界面，在本界面，可以浏览你所拥有的武器，更换武器，浏览拥有的道具，使用道具。\n" +
                        "在武器页签下，你可以拖动小图标，浏览你目前拥有的所有武器，选择一把武器，会显示其大图；点击武器大图右上角按钮，则装备此武器。\n" +
                        "点击道具页签，会显示你拥有的所有道具，每件道具右上角会有角标，显示每件道具的数量；点击可兑换的道具，则可进行兑换。\n";
                break;
            case R.layout.profile:
                mStr="此界面是您的个人信息界面。主要包括：\n" +
                        "1、头像、血条、经验、等级、武器、属性、成就等个人信息。\n" +
                        "2、此界面内的所有信息是您的最终信息包含了人物和武器的加成。\n" +
                        "3、武器熟练按钮上显示的是你当前持有武器的熟练值，点击进入查看您详细的各系武器熟练信息。\n" +
                        "4、这里可以看到您的行为历程方便您回顾。\n" +
                        "5、点击血条后的加号按钮，可消耗金钱回血。\n";
                break;
            case R.layout.shop:
                mStr="此界面是游戏的商城界面，可以进行武器和道具的的购买。\n" +
                        "1、点击武器图标可以查看武器的相关信息并进行购买。\n";
                break;

            case R.layout.leaderboards:
            case R.layout.cupacii:
            case R.layout.cupexpp:
                mStr="这里是排行榜界面，可以点击查看各项排行榜的详细信息。\n" +
                        "1：系统会根据既定的属性对所有玩家进行统计排行。\n" +
                        "2：排行榜每7天更新一次。\n" +
                        "3：点击每个分类排行，进入查看详细的排行信息。\n";
                break;
            case R.layout.treasure:
                mStr="这里是探索界面，只要支付一笔费用，就可以雇佣你的好友帮你寻找宝藏。\n";
                break;
            case R.layout.achievements:
                mStr="你好，这里是你的成就统计界面，在这里你可以浏览你已经获得的成就。\n" +
                        "1：你获得的所有成就都将通过勋章的形式罗列在此，而未获得的成就则显示为灰色的勋章。\n" +
                        "2：点击勋章就可以看到成就的相关信息。\n" +
                        "3：当你的游戏行为达到获得成就的条件时，自动获得成就。\n";
                break;
            case R.layout.maintasks:
                mStr="这里是任务界面，你在这里可以看见三种任务，引导任务，每日任务，剧情任务。\n" +
                        "点击不同的页签可以浏览不同的任务界面。\n" +
                        "点击任务，可以浏览任务文本，了解任务详情。\n" ;
                break;
            case R.layout.prefight:
                mStr="这里是战前策略界面，选择一个正确的作战策略会让你的战斗轻松愉快。\n" ;
                break;
            case R.layout.login:
                mStr="你好，这里是登录界面。\n" +
                        "1.假如你有示例通行证，请输入账号密码开始游戏\n" +
                        "2.如果你没有示例通行证，点击“一键注册”按钮，注册新的示例通信证\n" +
                        "3.点击“精品推荐”按钮，可以浏览示例开放平台的推荐产品\n" +
                        "4.假如有提示“全城热斗试图发送短信被阻止”，请将全城热斗添加到系统白名单中。\n";
                break;
            // Reached by any screen that has no help text of its own, such as R.layout.material,
            // which getUrl does handle.
            default:
                mStr="帮助";
                break;

        }

        return mStr;

    }

}
