/*
 * Wraps ObjectMapper to bind JSON text to a model class, a list of that class or a Map, and looks
 * up one top-level field by case-insensitive name through org.json.
 */
package com.nornetia.gameplus.util;

import com.nornetia.json.ObjectMapper;
import com.nornetia.gameplus.log.LogDebugger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http消息json解析
 * 
 *
 */
public class JsonUtils {

	/**
	 * 数据绑定
	 * 
	 * @param jsonObj
	 * @param clazz
	 * @return
	 */
	public static <T> T bindData(Object jsonObj, Class<T> clazz) {
		// Only the argument's toString() is parsed, so a JSONObject and a raw JSON String bind the
		// same way.
		return ObjectMapper.bindModel(jsonObj.toString(), clazz);
	}
	
	public static <T> List<T> bindDataList(Object jsonObj, Class<T> clazz) {
		return ObjectMapper.bindModelList(jsonObj.toString(), clazz);
	}

	/**
	 * 数据绑定
	 * 
	 * @param jsonObj
	 * @return
	 */
	public static Map bindDataToModel(String jsonObj) {
		return ObjectMapper.bindDataToMap(jsonObj);
	}

	/**
	 * 返回jsonObj中对应fieldName的value
	 * 
	 * @param jsonObj
	 * @param fieldName
	 * @return
	 */
	public static String getValue(String jsonObj, String fieldName) {
		String value = null;
		if (jsonObj != null && fieldName != null) {
			// Only text that begins with "{" and ends with "}" is parsed; arrays, padded text or a
			// null argument give null.
			if (jsonObj.startsWith("{") && jsonObj.endsWith("}")) {
				try {
					JSONObject json = new JSONObject(jsonObj);
					String key = null;
					Iterator it = json.keys();
					while (it.hasNext()) {
						key = it.next().toString();
						// Matching ignores case and the first key in iteration order wins, so with
						// keys "Id" and "id" the result depends on that order.
						if (key.equalsIgnoreCase(fieldName)) {
							// Nested objects and arrays come back as their JSON text, and a JSON
							// null comes back as "null".
							value = json.get(key).toString();
							break;
						}
					}
				} catch (JSONException e) {
					// Parse failures are logged and yield null instead of throwing.
					LogDebugger.exception(e.getMessage());
				}
			}
		}
		return value;
	}
}
