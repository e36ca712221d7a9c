/*
 * Shows how to use a reward code, fetches this device's code from the server, and displays it with
 * a label looked up from its first five characters. onCreate binds the views and fills the prefix
 * table and the instruction text. onPrepareData sends the request through doAsync, and onSuccess
 * stores the code and sends REFRESH so that onRefresh renders it.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.util.AppUtils;
import com.nornetia.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class StageActivity extends BaseActivity {

	private TextView mStage;

	private TextView mStageSay;

	private Button btnBack;

	private TextView mKeyCode;

	/**
	 * Maps a five-digit prefix of the code to the name shown before it.
	 */
	private HashMap<String, String> map;

	private String activeKey;

	private void initActiveKey() {
		map = new HashMap<String, String>();
		map.put("20350", "白羊座");
		map.put("20351", "金牛座");
		map.put("20352", "双子座");
		map.put("20353", "巨蟹座");
		map.put("20354", "狮子座");
		map.put("20355", "处女座");
		map.put("20356", "天秤座");
		map.put("20357", "天蝎座");
		map.put("20358", "射手座");
		map.put("20359", "摩羯座");
		map.put("20360", "水瓶座");
		map.put("20361", "双鱼座");

		String s = new StringBuffer().append("<font color=\"#ff9000\">领奖码 使用方法</font>：\n")
				.append("Step 1：登录注册页面注册盛大通行证\n").append("Step 2：登录activate.example，使用领奖码激活盛大通行证。注：账号注册时间必须为12月21日以后才可用领奖码激活。\n")
				.append("Step 3：下载客户端登录游戏后建立角色。\n")
				.append("Step 4：次日登录reward.example，选择“龙之谷手机星座领奖”，输入自己的盛大通行证并选择所在区、服、角色后领取。Reward.example领奖页面\n")
				.append("\n<font color=\"#ff9000\">领奖码 能兑换到的游戏物品包括</font>：\n").append("1).500疲劳值药剂*1\n").append("2).新手背包5格*1\n")
				.append("3).新手仓库5格*1\n").append("4).7天时装\n").append("5).30天白色丘比特之翼\n").toString();
		// Html.fromHtml treats a plain newline as whitespace, so each one becomes <br/> to keep
		// the line breaks.
		s = s.replaceAll("\\n", "<br/>");
		mStage.setText(Html.fromHtml(s));
		mStageSay.setText(R.string.treasure);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mStageSay = (TextView) findViewById(R.id.tv_stage_say);
		mStage = (TextView) findViewById(R.id.tv_stage);
		btnBack = (Button) findViewById(R.id.button_back);
		mKeyCode = (TextView) findViewById(R.id.keycode);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initActiveKey();
	}

	@Override
	protected void onDestroy() {
		// Drops the prefix table when the activity is destroyed.
		map = null;
		super.onDestroy();
	}

	@Override
	protected void onPrepareData() {
		// The device id is passed to Config.getActiveCode to build the request for this device's
		// code.
		String imei = AppUtils.getDeviceId(this);
		doAsync(new Request(Config.getActiveCode(imei)) {
			@Override
			protected void onSuccess(Map<?, ?> data) {
				// The reply holds the code as the "item" field of a "profile" value, which is
				// itself a JSON string and is parsed a second time here.
				Map<?, ?> profile = JsonUtils.bindDataToMap(data.get("profile").toString());
				activeKey = profile.get("item").toString();
				// The stored key is read in onRefresh, which this message triggers.
				sendMessage(REFRESH);
			}

			@Override
			protected void onFailure(Map<?, ?> data) {
			}
		});
	}

	@Override
	protected void addNavagationAndStatus() {

	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Nothing is shown until a code has arrived.
		if (!AppUtils.isEmpty(activeKey)) {
			// For example, the key "20352ABC" splits into head "20352" and tail "ABC", and the
			// text becomes the name stored for 20352 followed by 手机卡, two spaces and "ABC".
			String head = activeKey.substring(0, 5);
			String tail = activeKey.substring(5);
			System.out.println("activeKey:" + activeKey + "--" + tail);
			// With a prefix that is not in the table, the code text is left unchanged.
			if (map.containsKey(head)) {
				mKeyCode.setText(map.get(head) + "手机卡" + "  " + tail);
			}
		}
	}

}
