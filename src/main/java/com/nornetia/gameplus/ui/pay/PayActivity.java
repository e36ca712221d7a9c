/*
 * Runs a payment inside the common web screen, with public methods meant for the page's JavaScript
 * to set the title, show toasts, mark a coin payment done or start an SMK payment. payBySMK checks
 * for the SMK app, turns the page's order JSON into a nested request and hands it to
 * SecurePaymentHelper with mHandler. The helper's answer returns as MESSAGE_PAY_SUCCESS, is parsed
 * into payResult and reported to the page through invokeJs. Script calls reach the views only
 * through handler messages or WebView.post. Leaving by back button or key returns payResult to the
 * caller in the "pay_result" extra.
 */
package com.nornetia.gameplus.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.nornetia.gameplus.framework.CommonWebActivity;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.Order;
import com.nornetia.gameplus.pay.SecurePaymentHelper;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;
import com.shengpay.smk.SMKHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: PayActivity
 * @Description: 支付界面 
 */
public class PayActivity extends CommonWebActivity
{
	/**
	 * Handler codes handled in handleOtherMessages; MESSAGE_PAY_SUCCESS is given to
	 * SecurePaymentHelper as the code for its result.
	 */
	private static final int MESSAGE_SET_TITLE = 1000;
	private static final int MESSAGE_PAY_SUCCESS = 1001;
	
	/**支付取消*/
	public static final int PAY_CANCLED = 0;
	/**支付成功*/
	public static final int PAY_FINISHED = 1;
	/**充值中*/
	public static final int PAY_WAITTING = 2;
	
	/**
	 * Outcome sent back in the "pay_result" extra. It starts as PAY_CANCLED, so leaving before any
	 * result reports a cancel.
	 */
	private int payResult = PAY_CANCLED;
	private String title = "";
	/**
	 * Set once SMK has been found, so later payBySMK calls skip the detection.
	 */
	private boolean isChecked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The title-bar back button returns the result instead of only closing.
		mBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setPayResult();
			}
		});
	}

	/**
	 * 处理其它的Handler传来的消息 , 该处理其实是由UI线程去完成的
	 * 
	 * @see android.os.Handler
	 */
	@Override
	protected void handleOtherMessages(Message msg)
	{
		switch (msg.what)
		{
			// 设置标题
			case MESSAGE_SET_TITLE:
			{
				mTitle.setText(title);
				mTitle.setVisibility(View.VISIBLE);
				mLogo.setVisibility(View.INVISIBLE);
				break;
			}
			case MESSAGE_PAY_SUCCESS:
			{
				mHandler.sendMessage(mHandler.obtainMessage(1));

				try
				{
					// msg.obj must be the payment helper's JSON string. A missing "status",
					// "result" or "transStatus" key throws JSONException, which is only printed
					// and leaves payResult unchanged.
					JSONObject json = new JSONObject((String) msg.obj);
					if (json != null)
					{
						String status = json.getString("status");
						// A trimmed, case-insensitive "ok" leads to reading the transaction
						// status; any other status counts as a cancel and calls payCancel() on the
						// page.
						if (status != null && status.trim().equalsIgnoreCase("ok")) // 获取充值结果
						{
							JSONObject result = json.getJSONObject("result");
							String transStatus = result
									.getString("transStatus");
							// transStatus "01" gives PAY_WAITTING and paySuccess(1), and "00"
							// gives PAY_FINISHED and paySuccess(0). Any other value changes
							// nothing and calls no script.
							if (transStatus != null
									&& transStatus.trim().equals("01"))// 充值中
							{
								payResult = PAY_WAITTING;
								invokeJs("paySuccess(" + 1 + ")");
							}
							if (transStatus != null
									&& transStatus.trim().equals("00"))// 充值成功
							{
								payResult = PAY_FINISHED;
								invokeJs("paySuccess(" + 0 + ")");
							}
						}
						else
						// 充值失败
						{
							payResult = PAY_CANCLED;
							invokeJs("payCancel()");
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * @Title: setPayResult
	 * @Description: 设置充值界面的结果
	 * @return void
	 */
	private void setPayResult()
	{
		// The result code is always RESULT_OK; the outcome is the pay_result extra, 0, 1 or 2 as
		// in the PAY_ constants.
		Intent intent = getIntent();
		intent.putExtra("pay_result", payResult);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back returns the current result and finishes, and the key still goes on to the
			// superclass.
			setPayResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 需要被Js调用的方法 ,
	 * 因为有的被Js回调的方法需要在UI线程去操作,所以需要发Handler消息,然后再通过消息去调用
	 */
	public void paySuccessInGCoin()
	{
		// Only records the outcome; nothing is shown, and the value is reported when the screen
		// closes.
		payResult = PAY_FINISHED;
	}

	public void setPageTitle(String title)
	{
		LogDebugger.println("web calling: setPageTitle");
		// The title is kept in a field and applied by the MESSAGE_SET_TITLE handler, so the view
		// changes on the handler's thread, not the caller's.
		this.title = title;
		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SET_TITLE));
	}

	public void alert(String msg)
	{
		LogDebugger.println("web calling: alert");
		ToastUtil.showMessage(this, msg);
	}
	
	public void payBySMK(String orderInfo)
	{
		// Detection repeats on each call until it first succeeds; while SMK is missing, the page
		// is asked to run installSmk() and no order is processed.
		if (!isChecked)
		{
			SMKHelper smkHelper = SMKHelper.getInstance(this);
			if (!smkHelper.detectSmkExist())
			{
				invokeJs("installSmk()");
				return;
			}
			else
			{
				isChecked = true;
			}
		}
		
		// 检测sim卡的可用性
		TelephonyManager tm=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		int simState =tm.getSimState();
		// An absent SIM only shows a warning; the order is still built and sent.
		switch(simState){
			case TelephonyManager.SIM_STATE_ABSENT:
				ToastUtil.showMessage(this, R.string.gl_un_sim_card);
				break;
		}
		Order order = JsonUtils.bindData(orderInfo, Order.class);
		String orderInfoAll = null;
		try
		{
			// If building the JSON fails, the exception is printed and orderInfoAll stays null, so
			// no payment starts.
			orderInfoAll = getOrderInfo(order);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (orderInfoAll != null)
		{
			SecurePaymentHelper securePaymentHelper = new SecurePaymentHelper();
			// The helper gets mHandler and MESSAGE_PAY_SUCCESS, so its answer comes back through
			// handleOtherMessages; a true return also sends a message with what 0 to the handler.
			if (securePaymentHelper.pay(orderInfoAll, mHandler,
					MESSAGE_PAY_SUCCESS, this))
			{
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}
		}
	}
	
	/**
	 * Wraps the order in a receB2COrderRequest object. Its header holds service code and version,
	 * charset, sender id, trace number and send time. The body adds order fields, buyer IP and an
	 * ext1/ext2 extension, plus a signature whose signMsg is copied from the order rather than
	 * computed here.
	 */
	private String getOrderInfo(Order order) throws JSONException
	{
		JSONObject jsonOderInfo = new JSONObject();

		JSONObject headerInfo = new JSONObject();
		JSONObject serviceInfo = new JSONObject();
		serviceInfo.put("serviceCode", order.getServicecode());
		serviceInfo.put("version", order.getVersion());
		headerInfo.put("service", serviceInfo);
		headerInfo.put("charset", order.getCharset());
		JSONObject senderInfo = new JSONObject();
		senderInfo.put("senderId", order.getSenderid());
		headerInfo.put("sender", senderInfo);
		headerInfo.put("traceNo", order.getTraceno());
		headerInfo.put("sendTime", order.getSendtime());

		jsonOderInfo.put("header", headerInfo);
		jsonOderInfo.put("orderNo", order.getOrderno());
		jsonOderInfo.put("orderAmount", order.getOrderamount());
		jsonOderInfo.put("orderTime", order.getOrdertime());
		jsonOderInfo.put("currency", order.getCurrency());
		jsonOderInfo.put("pageUrl", order.getPageurl());
		jsonOderInfo.put("notifyUrl", order.getNotifyurl());
		jsonOderInfo.put("productName", order.getProductname());
		jsonOderInfo.put("productDesc", order.getProductdesc());
		String buyerIp = order.getBuyerip();
		// A null or blank buyer IP becomes the loopback address 127.0.0.1.
		if (buyerIp == null || buyerIp.trim().equals(""))
		{
			buyerIp = "127.0.0.1";
		}
		jsonOderInfo.put("buyerIp", buyerIp);

		JSONObject extension = new JSONObject();
		extension.put("ext1", order.getExt1());
		extension.put("ext2", order.getExt2());
		jsonOderInfo.put("extension", extension);

		JSONObject signature = new JSONObject();
		signature.put("signType", "MD5");
		signature.put("signMsg", order.getSignmsg());
		jsonOderInfo.put("signature", signature);

		JSONObject all = new JSONObject();
		all.put("receB2COrderRequest", jsonOderInfo);

		return all.toString();
	}

	/**
	 * Joins with no separators the six header values, then order number, amount, time, currency,
	 * page URL, notify URL and buyer IP, then signType and the order's gpaykey, and returns the
	 * MD5 of that string. Reordering any part changes the digest, and any missing key throws
	 * JSONException.
	 */
	private String getSignMsg(JSONObject jsonOderInfo, String signType,
			Order order) throws JSONException
	{
		StringBuilder buf = new StringBuilder();
		JSONObject headerInfo = jsonOderInfo.getJSONObject("header");
		buf.append(headerInfo.getJSONObject("service")
				.getString("serviceCode"))
				.append(headerInfo.getJSONObject("service").getString("version"))
				.append(headerInfo.getString("charset"))
				.append(headerInfo.getString("traceNo"))
				.append(headerInfo.getJSONObject("sender").getString("senderId"))
				.append(headerInfo.getString("sendTime"));

		buf.append(jsonOderInfo.getString("orderNo"))
				.append(jsonOderInfo.getString("orderAmount"))
				.append(jsonOderInfo.getString("orderTime"))
				.append(jsonOderInfo.getString("currency"))
				.append(jsonOderInfo.getString("pageUrl"))
				.append(jsonOderInfo.getString("notifyUrl"))
				.append(jsonOderInfo.getString("buyerIp"));
		
		buf.append(signType).append(order.getGpaykey());
		String signBuffer = buf.toString();
		return MD5Util.md5(signBuffer);
	}
	
	/**
	 * Adds the "javascript:" prefix when missing, so "payCancel()" becomes
	 * "javascript:payCancel()". loadUrl is posted to the WebView so it runs on the UI thread
	 * whichever thread calls this.
	 */
	public  void invokeJs(final String javaScript)
	{
		String mJs = javaScript;
		if (!mJs.startsWith("javascript:"))
		{
			mJs = "javascript:" + javaScript;
		}
		final String mJsSend = mJs;
		mWebView.post(new Runnable()
		{
			@Override
			public void run()
			{
				mWebView.loadUrl(mJsSend);
			}
			
		});
	}
}
