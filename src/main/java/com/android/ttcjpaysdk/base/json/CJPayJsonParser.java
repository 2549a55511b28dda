/*
 * Converts between CJPayJsonModel objects and org.json objects by reflection, matching each field
 * name to the JSON key of the same name. fromJsonString parses text and hands it to
 * fromJsonObject. fromJsonObject creates an instance through the no-argument constructor, fills
 * its public non-final fields, and recurses into nested models and model lists. toJsonObject walks
 * the declared fields the other way and recurses in the same manner. Every method first asks
 * PatchProxy with its own key, and a non-null result replaces the rest of the method body.
 * Failures on a single field are logged and skipped, so callers get a partly filled result rather
 * than an exception.
 */
package com.android.ttcjpaysdk.base.json;

import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基于反射的 {@link CJPayJsonModel} 与 JSON 之间的转换类
 * 从JSON解析时只支持public的域
 */

public class CJPayJsonParser {
    public static ChangeQuickRedirect patchRedirect;

    private static final String LOG_TAG = "CJPayJsonParser";

    @Nullable
    public static <T extends CJPayJsonModel> T fromJsonString(String json, Class<T> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, clz}, null, patchRedirect, true, "778f11139747267f379d25716dfe960b");
        if (result != null) {
            return (T) result.result;
        }
        T t = null;

        // Text that JSONObject cannot parse is logged and yields a default-valued instance from
        // createInstance instead of null; for example, "not json" for a model with a no-arg
        // constructor returns an object whose fields all hold their defaults.
        try {
            JSONObject object = new JSONObject(json);
            t = fromJsonObject(object, clz);
        } catch (Exception e) {
            Log.d(LOG_TAG, clz.getName() + " Parser error: ", e);
            t = createInstance(clz);
        }

        return t;
    }

    @Nullable
    public static <T extends CJPayJsonModel> T fromJsonObject(JSONObject object, Class<T> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object, clz}, null, patchRedirect, true, "60058c57f5ba26a2b685aecc4da3eac2");
        if (result != null) {
            return (T) result.result;
        }
        // The instance is created before the null and field checks, so a null object or a class
        // with no public fields still returns a default-valued instance; only a failed constructor
        // gives null.
        T t = createInstance(clz);
        if (t == null) {
            return t;
        }
        if (object == null) {
            return t;
        }

        // getFields returns only public fields, inherited ones included, so private or
        // package-level fields are never filled from JSON.
        Field[] fields = getPublicFields(clz);
        if (fields == null || fields.length <= 0) {
            return t;
        }

        for (Field field : fields) {
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }

            try {
                field.setAccessible(true);
                Class<?> type = field.getType();
                // opt returns the boxed JSON value and field.set unwraps and widens it: an Integer
                // fits an int or long field, but a Double for an int field throws
                // IllegalArgumentException, which the catch below logs while the field keeps its
                // default.
                if (type.isPrimitive()) {
                    // base type
                    Object value = object.opt(field.getName());
                    if (isValidValue(value)) {
                        field.set(t, value);
                    }
                } else {
                    Object value = null;
                    // The element type is read from the field's generic signature, so a raw List
                    // field fails the ParameterizedType cast, is logged, and is left unset.
                    if (List.class.isAssignableFrom(type)) {
                        // List
                        List list = new ArrayList();
                        Type fieldType = field.getGenericType();
                        ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                        Class<CJPayJsonModel> subClz = (Class) parameterizedType.getActualTypeArguments()[0];
                        JSONArray jsonArray = object.optJSONArray(field.getName());
                        if (isValidValue(jsonArray)) {
                            // Each JSONObject element becomes a subClz model, and any other
                            // element, such as a string or number, is added unconverted, so a
                            // List<String> field fills as well. Null and JSONObject.NULL elements
                            // are dropped: [{"a":1}, null, "x"] yields two entries.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray jsonArray1 = object.optJSONArray(field.getName());
                                if (isValidValue(jsonArray1)) {
                                    JSONObject subJson = jsonArray1.optJSONObject(i);
                                    if (isValidValue(subJson)) {
                                        // optJSONObject
                                        CJPayJsonModel subT = fromJsonObject(subJson, subClz);
                                        if (isValidValue(subT)) {
                                            list.add(subT);
                                        }
                                    } else {
                                        // opt
                                        Object subT = jsonArray1.opt(i);
                                        if (isValidValue(subT)) {
                                            list.add(subT);
                                        }
                                    }
                                }
                            }
                            // The field is set only when the key holds an array, so a missing key
                            // leaves whatever the constructor assigned.
                            field.set(t, list);
                        }
                    } else if (Map.class.isAssignableFrom(type)) {
                        // Every value is stored through optString whatever its JSON type, so
                        // {"n":1,"b":true} becomes "n" to "1" and "b" to "true"; the field's
                        // declared type arguments are not consulted.
                        Map map = new HashMap();
                        JSONObject jsonObject = object.optJSONObject(field.getName());
                        if (isValidValue(jsonObject)) {
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String stringValue = jsonObject.optString(key);
                                map.put(key, stringValue);
                            }
                            field.set(t, map);
                        }
                    } else if (String.class.isAssignableFrom(type)) {
                        // opt keeps the JSON type, so a number under a String field's key makes
                        // field.set throw, and the field stays unset.
                        value = object.opt(field.getName());
                        if (isValidValue(value)) {
                            field.set(t, value);
                        }
                    } else if (JSONObject.class.isAssignableFrom(type)) {
                        value = object.opt(field.getName());
                        if (isValidValue(value)) {
                            field.set(t, value);
                        }
                    } else if (CJPayJsonModel.class.isAssignableFrom(type)) {
                        // A nested model may arrive as a JSON object or as a string holding JSON;
                        // the string form goes through fromJsonString, which yields a default
                        // instance when the text does not parse.
                        value = object.opt(field.getName());
                        if (isValidValue(value) && value instanceof JSONObject) {
                            CJPayJsonModel subT = fromJsonObject((JSONObject) value, (Class<CJPayJsonModel>) (Class) type);
                            if (isValidValue(subT)) {
                                field.set(t, subT);
                            }
                        } else if (isValidValue(value) && value instanceof String) {
                            CJPayJsonModel subT = fromJsonString((String) value, (Class<CJPayJsonModel>) (Class) type);
                            if (isValidValue(subT)) {
                                field.set(t, subT);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, clz.getName() + " Parser error: fieldName = " + field.getName(), e);
            }
        }

        return t;
    }

    @Nullable
    public static <T extends CJPayJsonModel> JSONObject toJsonObject(T t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, null, patchRedirect, true, "a310547ad63866652ff6b40056c5aadd");
        if (result != null) {
            return (JSONObject) result.result;
        }
        // Returns null both for a null model and for a class that declares no fields at all.
        if (t == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        Class<? extends CJPayJsonModel> clazz = t.getClass();
        // getDeclaredFields covers every access level but only this class, so fields inherited
        // from a superclass are not written.
        Field[] fields = getDeclaredFieldsOf(clazz);
        if (fields == null || fields.length == 0) {
            return null;
        }

        // Each field has its own try, so a field that throws, for example a null List field, is
        // logged and left out, and the fields after it are still written.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // CJPayIgnore is checked only here, on output; fromJsonObject does not look at it,
                // so an ignored public field is still read from JSON.
                if (field.getAnnotation(CJPayIgnore.class) != null) {
                    continue;
                }
                Class type = field.getType();
                Object value = field.get(t);
                String fieldName = field.getName();
                if (type.isPrimitive() || type.equals(String.class)) {
                    object.put(fieldName, value);
                } else if (List.class.isAssignableFrom(type)) {
                    Type fieldType = field.getGenericType();
                    ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                    Class subClz = (Class) parameterizedType.getActualTypeArguments()[0];
                    // Model elements are converted one by one with toJsonObject. Only model lists
                    // and List<String> are written; a List<Integer> has Integer.class as subClz,
                    // which is not primitive, so that field is left out.
                    if (CJPayJsonModel.class.isAssignableFrom(subClz)) {
                        JSONArray jsonArray = new JSONArray();
                        List<? extends CJPayJsonModel> models = (List<? extends CJPayJsonModel>) value;
                        for (CJPayJsonModel model : models) {
                            jsonArray.put(toJsonObject(model));
                        }
                        object.put(fieldName, jsonArray);
                    } else if (subClz.isPrimitive() || subClz.equals(String.class)) {
                        // List<primitive type> or List<String>
                        JSONArray jsonArray = new JSONArray();
                        for (Object e : (List) value) {
                            jsonArray.put(e);
                        }
                        object.put(fieldName, jsonArray);
                    }
                } else if (Map.class.isAssignableFrom(type)) {
                    Type fieldType = field.getGenericType();
                    ParameterizedType parameterizedType = (ParameterizedType) fieldType;
                    Type[] typeArguments = parameterizedType.getActualTypeArguments();
                    Type argumentType0 = typeArguments[0];
                    Type argumentType1 = typeArguments[1];
                    // type of Map is Map<String, String>
                    if (argumentType0.equals(String.class) && argumentType1.equals(String.class)) {
                        JSONObject jsonObject = new JSONObject();
                        Map<String, String> map = (Map<String, String>) value;
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        // An empty map adds no key at all rather than an empty object.
                        if (jsonObject.keys().hasNext()) {
                            object.put(fieldName, jsonObject);
                        }
                    }
                } else if (CJPayJsonModel.class.isAssignableFrom(type)) {
                    // sub object
                    object.put(fieldName, toJsonObject((CJPayJsonModel) value));
                } else if (JSONObject.class.isAssignableFrom(type)) {
                    // JSONObject fields are copied as the same instance, not converted.
                    object.put(fieldName, value);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, clazz.getName() + " Parser error: fieldName = " + field.getName(), e);
            }
        }

        return object;
    }

    /**
     * Treats null, JSONObject.NULL and anything whose toString is "null" as missing, including the
     * JSON string "null"; so {"name":"null"} leaves a String field unset.
     */
    private static boolean isValidValue(Object value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, "6e7291593323b5a227647a093aa51825");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (value == null || "null".equals(value.toString())) {
            return false;
        }

        return true;
    }

    /**
     * Returns null instead of throwing when reflection fails, which fromJsonObject handles the
     * same way as a class with no public fields.
     */
    private static <T extends CJPayJsonModel> Field[] getPublicFields(Class<T> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz}, null, patchRedirect, true, "2f8669c4673a8bd8fd80ff70fabe5385");
        if (result != null) {
            return (Field[]) result.result;
        }
        Field[] fields = null;
        try {
            fields = clz.getFields();
        } catch (Exception e) {
            Log.e(LOG_TAG, clz.getName() + " Parser error: ", e);
        }
        return fields;
    }

    /**
     * A null return here makes toJsonObject return null.
     */
    private static <T extends CJPayJsonModel> Field[] getDeclaredFieldsOf(Class<T> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz}, null, patchRedirect, true, "d996bcf7127e1a6b5e771f55335e2dfd");
        if (result != null) {
            return (Field[]) result.result;
        }
        Field[] fields = null;
        try {
            fields = clz.getDeclaredFields();
        } catch (Exception e) {
            Log.e(LOG_TAG, clz.getName() + " Parser error: ", e);
        }
        return fields;
    }

    /**
     * newInstance needs a reachable no-argument constructor; otherwise the exception is logged and
     * null comes back, which fromJsonObject passes on to its caller.
     */
    private static <T extends CJPayJsonModel> T createInstance(Class<T> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz}, null, patchRedirect, true, "56de738d5309b7c4835e81ca9eca1efe");
        if (result != null) {
            return (T) result.result;
        }
        T t = null;
        try {
            t = clz.newInstance();
        } catch (Exception e) {
            Log.e(LOG_TAG, clz.getName() + " Parser error: ", e);
        }
        return t;
    }
}
