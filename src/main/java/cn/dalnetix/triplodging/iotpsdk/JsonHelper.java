package cn.dalnetix.triplodging.iotpsdk;

import android.util.Log;

import com.telvovel.app.util.ComBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备云应答的解析: json 的键即对象的字段名
 */
public class JsonHelper {

    private static final String TAG = "JsonHelper";

    public static <T> T parseObject(String json, Class<T> cls) throws JSONException {
        return toObject(new JSONObject(json), cls);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add(toObject(array.getJSONObject(i), cls));
        } catch (JSONException e) {
            Log.e(TAG, "parseList error: " + e.getMessage());
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, String> transHashMap(String json) {
        return ComBase.getInstance().transHashMap(json);
    }

    private static <T> T toObject(JSONObject object, Class<T> cls) throws JSONException {
        T t;
        try {
            t = cls.newInstance();
            for (Field field : cls.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || object.isNull(name)) continue;
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) field.set(t, object.getInt(name));
                else if (type == long.class || type == Long.class) field.set(t, object.getLong(name));
                else if (type == double.class || type == Double.class) field.set(t, object.getDouble(name));
                else if (type == boolean.class || type == Boolean.class) field.set(t, object.getBoolean(name));
                else if (type == String.class) field.set(t, object.getString(name));
                else if (List.class.isAssignableFrom(type)) {
                    Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    JSONArray array = object.getJSONArray(name);
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) list.add(toObject(array.getJSONObject(i), item));
                    field.set(t, list);
                } else field.set(t, toObject(object.getJSONObject(name), type));
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException(cls.getName() + ": " + e);
        }
        return t;
    }
}
