/*
 * Converts JSON text into objects, lists and maps with the org.json parser. The model methods
 * create the target with its no-argument constructor, then hand each top-level key, with its value
 * as a string, to ModelReflector.setProperty or setComplexProperty. The list methods parse an
 * array and bind each element through the matching single-object method. Parse and reflection
 * failures are printed and turned into a null result instead of being thrown.
 */
package com.nornetia.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 对象和JSON互相转换
 */
public class ObjectMapper {
	
	/**
     * JSON字符串转为一个复杂结构的对象,如果类中属性有对象,可以用此方法.属性名称必须和json名称一致
     *
     * @param <T>      泛型T
     * @param jsonData 数据
     * @param cls      复杂结构类
     * @return 复杂结构的对象
     */
    public static <T> T bindComplexModel(final String jsonData, Class<T> cls) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
            T obj = null;
            try {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is caught below and the method returns null.
                obj = cls.newInstance();

                Iterator<?> iterator2 = jsonObject.keys();
                while(iterator2.hasNext()){
                    Object json = iterator2.next();
                    String key = json.toString();
                    
					// Nested objects and arrays reach setComplexProperty as their JSON text,
					// because every value is passed through toString.
					ModelReflector.setComplexProperty(obj, key,
							jsonObject.get(key).toString());
                }
                return obj;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * JSON字符串转为一个复杂结构的对象组,如果类中属性有对象,可以用此方法.属性名称必须和json名称一致
     * 
     * @param <T>
     * 
     * @param jsonData 数据
     * @param cls 复杂结构类
     * @return 复杂结构的对象数组
     */
    public static <T> List<T> bindComplexModelList(final String jsonData, Class<T> cls) {

        JSONArray jsonArray;
        List<T> lm = null;
        try {
            jsonArray = new JSONArray(jsonData);
            lm = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // An element that is not a JSON object makes bindComplexModel return null, and
                // that null is still added: for [{"a":1},5] the list holds one object and then
                // null.
                T m = ObjectMapper.bindComplexModel(jsonArray.get(i).toString(), cls);
                lm.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            lm = null;
        }
        return lm;
    }

    /**
     * JSON转Map
     * @param jsonDate 数据
     * @return Map
     */
    public static Map bindDataToMap(final String jsonDate) {

    	JSONObject jsonObject = null;
    	Map obj = null;
    	
        try {
            jsonObject = new JSONObject(jsonDate);
            obj = new HashMap();
            
            Iterator<?> iterator2 = jsonObject.keys();
            while (iterator2.hasNext()) {
                Object json = iterator2.next();
                String key = json.toString();
                
                // All values are stored as strings: {"n":1,"o":{"x":2}} maps n to "1" and o to the
                // text {"x":2}.
                obj.put(key, jsonObject.get(key).toString());
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON gives null rather than an empty map, so callers must check for null.
            obj = null;
        }

        return obj;
    }

    /**
     * JSON字符串转为一个简单结构的对象
     * @param jsonData String 数据
     * @param cls 对象类
     * @param <T> 泛型
     * @return T 指定对象
     */
    @SuppressWarnings("rawtypes")
    public static <T> T bindModel(final String jsonData, Class<T> cls) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
            T obj = null;
            try {
                obj = cls.newInstance();

                Iterator iterator2 = jsonObject.keys();
                while(iterator2.hasNext()){
                    Object json = iterator2.next();
                    String key = json.toString();
                    
					// Unlike bindComplexModel, this uses setProperty, but the value is still the
					// string form of whatever JSON value the key holds.
					ModelReflector.setProperty(obj, key, jsonObject.get(key)
							.toString());
                }
                return obj;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JSON转为一个简单的对象数组
     * @param jsonData json数据
     * @param cls 对象类
     * @param <T> 泛型
     * @return List<T> 泛型对象数组
     */
    public static <T> List<T> bindModelList(final String jsonData, Class<T> cls) {

        JSONArray jsonArray;
        List<T> lm = null;
        try {
            jsonArray = new JSONArray(jsonData);
            lm = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                T m = ObjectMapper.bindModel(jsonArray.get(i).toString(), cls);
                lm.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An array that cannot be parsed gives null, while an empty array gives an empty list.
            lm = null;
        }
        return lm;
    }

}
