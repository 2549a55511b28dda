package com.android.ttcjpaysdk.base.json;

/**
 * 所有使用{@link CJPayJsonParser#fromJsonObject(org.json.JSONObject, Class)} 或者
 * {@link CJPayJsonParser#fromJsonString(String, Class)} 和
 * {@link CJPayJsonParser#toJsonObject(CJPayJsonModel)}方法的类都需要实现。
 * 字段名必须与json的字段名一样
 */
public interface CJPayJsonModel {
}
