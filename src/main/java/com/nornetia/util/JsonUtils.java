/*
 * Static wrappers that hand JSON text to ObjectMapper for binding into a model, a Map or a list of
 * models.
 */
package com.nornetia.util;

import com.nornetia.json.ObjectMapper;

import java.util.List;
import java.util.Map;

public class JsonUtils {

	public static <T> T bindDataToModel(String json, Class<T> clazz) {
		return ObjectMapper.bindModel(json, clazz);
	}

	@SuppressWarnings("rawtypes")
	public static Map bindDataToMap(String json) {
		return ObjectMapper.bindDataToMap(json);
	}

	/**
	 * Binds the toString() text of obj, so a null obj throws NullPointerException.
	 */
	public static <T> T bindData(Object obj, Class<T> clazz) {
		return ObjectMapper.bindModel(obj.toString(), clazz);
	}

	public static <T> List<T> bindDataList(Object obj, Class<T> clazz) {
		return ObjectMapper.bindModelList(obj.toString(), clazz);
	}

	public static <T> List<T> bindComplexDataList(Object obj, Class<T> clazz) {
		return ObjectMapper.bindComplexModelList(obj.toString(), clazz);
	}

}
