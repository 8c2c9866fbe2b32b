/*
 * Eager singleton with JSON helpers. tranToJson turns a map into a JSON object string, and
 * transHashMap flattens a JSON object into a string-valued map. transferUTF8 reinterprets text
 * that was read as ISO-8859-1 bytes as UTF-8.
 */
package com.telvovel.app.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通常用的的方法
 *      对像转换等处理
 */

public class ComBase {

	private static String TAG = ComBase.class.getSimpleName();
	private static ComBase instance = new ComBase();
	public static ComBase getInstance(){
		return instance;
	}

	private ComBase() {
		super();
	}
	
	/**
	 * Map对像转成Json String
	 * @param map
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String tranToJson(@SuppressWarnings("rawtypes") HashMap map){
		// Null input and any failing put both return "", while an empty map returns "{}".
		if(null == map) return "";
		String jsonString = null;
		Set<String> key = map.keySet();
		Iterator<String> iterator = key.iterator();
		JSONObject json = new JSONObject();
		while(iterator.hasNext()){
			String keyName = iterator.next();
			try {
				json.put(keyName, map.get(keyName));
			} catch (JSONException e) {
				Log.e(TAG, " Map对像转成Json String 异常");
				e.printStackTrace();
				return "";
			}
		}
		jsonString = json.toString();
		return jsonString;
	}
	
	/**
	 * Json解释封装成String HashMap<br/>
	 * 不支持嵌套处理
	 * @param json Json String
	 * @return
	 */
	public HashMap transHashMap(String json){
		// Null input gives an empty map, but malformed JSON gives null, so callers must handle
		// both.
		if(null == json) return (new HashMap());
		HashMap<String,java.lang.String> map = new HashMap<String,java.lang.String>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			Iterator keYIterator = jsonObject.keys();
			while(keYIterator.hasNext()){
				String key = (String) keYIterator.next();
				Class cls = jsonObject.get(key).getClass();
				// Only boolean, number, string and character values are kept, each stored in its
				// string form; nested objects, arrays and JSON null are skipped. For
				// {"a":1,"b":true,"c":{"d":2}} the result is {a="1", b="true"}.
				if((null != cls && (boolean.class.isAssignableFrom(cls) || Boolean.class.isAssignableFrom(cls))) 
					|| (null != cls && ( byte.class.isAssignableFrom(cls)
								|| Byte.class.isAssignableFrom(cls)
								|| long.class.isAssignableFrom(cls) 
								|| Long.class.isAssignableFrom(cls)
								|| float.class.isAssignableFrom(cls)
								|| Float.class.isAssignableFrom(cls)
								|| double.class.isAssignableFrom(cls)
								|| Double.class.isAssignableFrom(cls)
								|| short.class.isAssignableFrom(cls)
								|| Short.class.isAssignableFrom(cls)
								|| int.class.isAssignableFrom(cls) 
								|| Integer.class.isAssignableFrom(cls)
								|| Number.class.isAssignableFrom(cls)))
					|| (null != cls && (String.class.isAssignableFrom(cls) 
								|| char.class.isAssignableFrom(cls) 
								|| Character.class.isAssignableFrom(cls)))){
					map.put(key, jsonObject.getString(key));
				}
			}
		} catch (JSONException e) {
			map = null;
			Log.e(TAG, "transHashMap error!");
		}
		return map;
	}
	
	/**
	 * 解决乱码转文字<br/>
	 * 将String 值转换成 UTF-8
	 * @param value
	 * @return
	 */
	public String transferUTF8(String value){
		// Stays empty if either charset name is unsupported.
		String v = "";
		try {
			// Undoes UTF-8 bytes that were decoded as ISO-8859-1: "Ã©" becomes bytes C3 A9, which
			// are read back as "é". A null value throws.
			v = new String(value.getBytes("iso-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return v;
	}
}
