package com.nornetia.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Sets a model's field from one JSON key. The key must equal the field name; unknown keys are
 * ignored. Every value arrives as text (nested objects and arrays as their JSON text).
 */
public class ModelReflector {

	/**
	 * Text and number fields; a list field is bound from array text with bindModelList.
	 */
	public static void setProperty(Object obj, String key, String value) {
		set(obj, key, value, false);
	}

	/**
	 * As setProperty, but list elements and model fields are bound with the complex binders, so
	 * nested models are bound all the way down.
	 */
	public static void setComplexProperty(Object obj, String key, String value) {
		set(obj, key, value, true);
	}

	private static void set(Object obj, String key, String value, boolean complex) {
		Field field = null;
		for (Class<?> c = obj.getClass(); c != null && field == null; c = c.getSuperclass()) {
			try {
				field = c.getDeclaredField(key);
			} catch (NoSuchFieldException e) {
			}
		}
		if (field == null) {
			return;
		}
		Class<?> type = field.getType();
		Object v = null;
		try {
			if (type == String.class) {
				v = value;
			} else if (type == int.class || type == Integer.class) {
				v = Integer.valueOf(value);
			} else if (type == long.class || type == Long.class) {
				v = Long.valueOf(value);
			} else if (type == double.class || type == Double.class) {
				v = Double.valueOf(value);
			} else if (type == float.class || type == Float.class) {
				v = Float.valueOf(value);
			} else if (type == boolean.class || type == Boolean.class) {
				v = Boolean.valueOf(value);
			} else if (List.class.isAssignableFrom(type)) {
				// the element class comes from the field's declared type, e.g. List<Item>
				Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				v = complex ? ObjectMapper.bindComplexModelList(value, item) : ObjectMapper.bindModelList(value, item);
			} else if (complex) {
				v = ObjectMapper.bindComplexModel(value, type);
			}
		} catch (NumberFormatException e) {
			// a value that is not a number leaves the field as it was
		}
		if (v == null) {
			return;
		}
		try {
			field.setAccessible(true);
			field.set(obj, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
