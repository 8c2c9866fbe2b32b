package cn.dalnetix.triplodging.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的 json 解析: 应答都是数组, isArray 为 true 时取第一个元素
 */
public class JsonParseUtils {

    private static final Gson gson = new Gson();

    private static JsonElement element(String json, boolean isArray) {
        JsonElement element = JsonParser.parseString(json);
        if (!isArray) return element;
        JsonArray array = element.getAsJsonArray();
        return array.size() == 0 ? null : array.get(0);
    }

    public static Map<String, Object> json2Map(String json, boolean isArray) {
        Map<String, Object> map = null;
        try {
            map = gson.fromJson(element(json, isArray), new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            L.e("json2Map: " + e);
        }
        return map == null ? new HashMap<String, Object>() : map;
    }

    public static <T> T json2T(String json, Class<T> cls, boolean isArray) {
        try {
            return gson.fromJson(element(json, isArray), cls);
        } catch (Exception e) {
            L.e("json2T: " + e);
            return null;
        }
    }

    public static <T> List<T> jsonArray2List(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (Exception e) {
            L.e("jsonArray2List: " + e);
        }
        return list;
    }
}
