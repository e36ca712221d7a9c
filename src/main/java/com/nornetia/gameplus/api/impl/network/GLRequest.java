package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.util.JsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * One GamePlus API call. run() is synchronous and calls onSuccess with the parsed answer when its
 * code starts with "100", else onFailure (with null when the answer could not be had or read).
 */
public class GLRequest implements Runnable {

	private String url;
	private String method;
	private List<NameValuePair> params;

	public GLRequest(String url) {
		this(url, "get", null);
	}

	public GLRequest(String url, String method, List<NameValuePair> params) {
		this.url = url;
		this.method = method;
		this.params = params;
	}

	protected void onSuccess(Map<?, ?> data) {
	}

	protected void onFailure(Map<?, ?> data) {
	}

	@Override
	public void run() {
		Map<?, ?> map = null;
		try {
			String json = "post".equals(method) ? HttpConnecter.post(url, params) : HttpConnecter.get(url);
			if (json != null && json.startsWith("{") && json.endsWith("}")) {
				map = JsonUtils.bindDataToModel(json);
			}
		} catch (IOException e) {
			LogDebugger.exception(url + " " + e.getMessage());
		}
		Object code = map == null ? null : map.get("code");
		if (code != null && code.toString().startsWith("100")) {
			onSuccess(map);
		} else {
			onFailure(map);
		}
	}
}
