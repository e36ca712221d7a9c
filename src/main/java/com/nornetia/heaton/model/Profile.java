/*
 * Holds one player's profile as a flat set of String properties: combat stats and their levels,
 * hit points, experience, money, activity counters, last known position and point of interest, a
 * friend flag, and the fields of one item, all prefixed with item. No field has an initializer and
 * no constructor is declared, so a new instance has every field null. Values are filled one at a
 * time through setters and read back unchanged through getters, with no conversion or checks.
 * Numbers are kept as text, so callers must parse them and handle null or non-numeric values.
 */
package com.nornetia.heaton.model;

public class Profile {
	/**
	 * Nothing in this class relates activity to maxactivity; any bound between them must be
	 * checked by the caller after parsing both.
	 */
	private String activity;
	//活动
	private String agility;
	//敏捷
	private String avatar;
	/**
	 * Like agility, lethality and parry, crits has a separate level field (levelcrits); the two
	 * are set independently and never derived from each other here.
	 */
	private String crits;
	//暴击
	private String curhp;
	/**
	 * Kept as the raw string received; no date parsing or format check happens in this class.
	 */
	private String dateline;
	//用户创见时间
	private String discovering;
	/**
	 * experience and nextexperience are separate strings, so comparing them means parsing both in
	 * the caller.
	 */
	private String experience;
	//当前经验
	private String failure;
	//失败次数
	private String iboxid;
	/**
	 * The flag is a String rather than a boolean, so callers must compare it against the exact
	 * text values their data source uses.
	 */
	private String isfriend;
	//是否是好友
	private String itemcategory;
	//1-类型
	private String itemexperience;
	//1-道行
	private String itemid;
	//1-id
	private String itemisdamaged;
	//1-是否损坏
	private String itemishidden;
	//1-是否修炼过
	private String itemmaxstar;
	//1-最大星级
	private String itemname;
	//1-名称
	private String itemnextexperience;
	//1-升星还需道行
	private String itemstar;
	//1-星级
	private String lastactive;
	//是否活动的
	private String lastlat;
	/**
	 * lastlat and lastlng are stored separately; a position is usable only when both are set and
	 * parse as numbers.
	 */
	private String lastlng;
	/**
	 * lastpoi and lastpoiname are set independently, so updating one leaves the other unchanged.
	 */
	private String lastpoi;
	//最近poi id
	private String lastpoiname;
	//最近poi 名称
	private String lethality;
	//杀伤
	private String levelagility;
	//敏捷等级
	private String levelcrits;
	//暴击等级
	private String levellethality;
	//杀伤等级
	private String levelparry;
	//格挡等级
	private String maxactivity;
	/**
	 * curhp and maxhp are independent fields; no check keeps curhp within maxhp.
	 */
	private String maxhp;
	/**
	 * Paired by name with pvpactivity; as with activity and maxactivity, no relation between the
	 * two is enforced here.
	 */
	private String maxpvpactivity;
	//最大pvp活动力
	private String money;
	//原气
	private String nextexperience;
	//下级经验
	private String nickname;
	/**
	 * parry and levelparry, like the other stat pairs, are stored and set independently.
	 */
	private String parry;
	//格挡
	private String pvpactivity;
	/**
	 * qkid, sdid and userid are held side by side with no consistency check among them.
	 */
	private String qkid;
	/**
	 * Stored as text; ordering by rank needs numeric parsing, because string comparison would
	 * place "10" before "9".
	 */
	private String rank;
	private String sdid;
	/**
	 * Kept as the raw text received; no set of allowed values is enforced.
	 */
	private String sex;
	private String triumph;
	//成就
	private String userid;


    /**
     * Each getter returns the stored reference as it is, which is null until the matching setter
     * has been called.
     */
    public String getActivity() {
		return activity;
	}


	public String getAgility() {
		return agility;
	}


	public String getAvatar() {
		return avatar;
	}


	public String getCrits() {
		return crits;
	}


	public String getCurhp() {
		return curhp;
	}


	public String getDateline() {
		return dateline;
	}


	public String getDiscovering() {
		return discovering;
	}


	public String getExperience() {
		return experience;
	}


	public String getFailure() {
		return failure;
	}


	public String getIboxid() {
		return iboxid;
	}


	public String getIsfriend() {
		return isfriend;
	}


	public String getItemcategory() {
		return itemcategory;
	}


	public String getItemexperience() {
		return itemexperience;
	}


	public String getItemid() {
		return itemid;
	}


	public String getItemisdamaged() {
		return itemisdamaged;
	}


	public String getItemishidden() {
		return itemishidden;
	}


	public String getItemmaxstar() {
		return itemmaxstar;
	}


	public String getItemname() {
		return itemname;
	}


	public String getItemnextexperience() {
		return itemnextexperience;
	}


	public String getItemstar() {
		return itemstar;
	}


	public String getLastactive() {
		return lastactive;
	}


	public String getLastlat() {
		return lastlat;
	}


	public String getLastlng() {
		return lastlng;
	}


	public String getLastpoi() {
		return lastpoi;
	}


	public String getLastpoiname() {
		return lastpoiname;
	}


	public String getLethality() {
		return lethality;
	}


	public String getLevelagility() {
		return levelagility;
	}


	public String getLevelcrits() {
		return levelcrits;
	}


	public String getLevellethality() {
		return levellethality;
	}


	public String getLevelparry() {
		return levelparry;
	}


	public String getMaxactivity() {
		return maxactivity;
	}


	public String getMaxhp() {
		return maxhp;
	}


	public String getMaxpvpactivity() {
		return maxpvpactivity;
	}


	public String getMoney() {
		return money;
	}


	public String getNextexperience() {
		return nextexperience;
	}


	public String getNickname() {
		return nickname;
	}


	public String getParry() {
		return parry;
	}


	public String getPvpactivity() {
		return pvpactivity;
	}


	public String getQkid() {
		return qkid;
	}


	public String getRank() {
		return rank;
	}


	public String getSdid() {
		return sdid;
	}


	public String getSex() {
		return sex;
	}


	public String getTriumph() {
		return triumph;
	}


	public String getUserid() {
		return userid;
	}


	/**
	 * Each setter stores its argument without trimming, validation or a null check; passing null
	 * returns the field to its initial state.
	 */
	public void setActivity(String activity) {
		this.activity = activity;
	}


	public void setAgility(String agility) {
		this.agility = agility;
	}


	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}


	public void setCrits(String crits) {
		this.crits = crits;
	}


	public void setCurhp(String curhp) {
		this.curhp = curhp;
	}


	public void setDateline(String dateline) {
		this.dateline = dateline;
	}


	public void setDiscovering(String discovering) {
		this.discovering = discovering;
	}


	public void setExperience(String experience) {
		this.experience = experience;
	}


	public void setFailure(String failure) {
		this.failure = failure;
	}


	public void setIboxid(String iboxid) {
		this.iboxid = iboxid;
	}


	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}


	public void setItemcategory(String itemcategory) {
		this.itemcategory = itemcategory;
	}


	public void setItemexperience(String itemexperience) {
		this.itemexperience = itemexperience;
	}


	public void setItemid(String itemid) {
		this.itemid = itemid;
	}


	public void setItemisdamaged(String itemisdamaged) {
		this.itemisdamaged = itemisdamaged;
	}


	public void setItemishidden(String itemishidden) {
		this.itemishidden = itemishidden;
	}


	public void setItemmaxstar(String itemmaxstar) {
		this.itemmaxstar = itemmaxstar;
	}


	public void setItemname(String itemname) {
		this.itemname = itemname;
	}


	public void setItemnextexperience(String itemnextexperience) {
		this.itemnextexperience = itemnextexperience;
	}


	public void setItemstar(String itemstar) {
		this.itemstar = itemstar;
	}


	public void setLastactive(String lastactive) {
		this.lastactive = lastactive;
	}


	public void setLastlat(String lastlat) {
		this.lastlat = lastlat;
	}


	public void setLastlng(String lastlng) {
		this.lastlng = lastlng;
	}


	public void setLastpoi(String lastpoi) {
		this.lastpoi = lastpoi;
	}


	public void setLastpoiname(String lastpoiname) {
		this.lastpoiname = lastpoiname;
	}


	public void setLethality(String lethality) {
		this.lethality = lethality;
	}


	public void setLevelagility(String levelagility) {
		this.levelagility = levelagility;
	}


	public void setLevelcrits(String levelcrits) {
		this.levelcrits = levelcrits;
	}


	public void setLevellethality(String levellethality) {
		this.levellethality = levellethality;
	}


	public void setLevelparry(String levelparry) {
		this.levelparry = levelparry;
	}


	public void setMaxactivity(String maxactivity) {
		this.maxactivity = maxactivity;
	}


	public void setMaxhp(String maxhp) {
		this.maxhp = maxhp;
	}


	public void setMaxpvpactivity(String maxpvpactivity) {
		this.maxpvpactivity = maxpvpactivity;
	}


	public void setMoney(String money) {
		this.money = money;
	}


	public void setNextexperience(String nextexperience) {
		this.nextexperience = nextexperience;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public void setParry(String parry) {
		this.parry = parry;
	}


	public void setPvpactivity(String pvpactivity) {
		this.pvpactivity = pvpactivity;
	}


	public void setQkid(String qkid) {
		this.qkid = qkid;
	}


	public void setRank(String rank) {
		this.rank = rank;
	}


	public void setSdid(String sdid) {
		this.sdid = sdid;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}


	public void setTriumph(String triumph) {
		this.triumph = triumph;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}

}
