/*
 * Collects request parameters into both a key-sorted TreeMap and an OkHttp form builder, so the
 * same values can go out as a form body, as a JSON body, or with a "key" signature; each add call
 * writes to both stores.
 */
package com.p.lib.common.http;

import com.google.gson.Gson;
import com.p.lib.util.MD5;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostParam {


    private static final String REQ_KEY = "REQ_KEY_PLACEHOLDER";
    private TreeMap<String, Object> params = new TreeMap();
    private FormBody.Builder builder = new FormBody.Builder();

    public static PostParam build() {
        return new PostParam();
    }

    public PostParam() {
    }

    public PostParam add(String key, Object value) {

        params.put(key, value);
        builder.add(key, String.valueOf(value));
        return this;
    }


    public TreeMap<String, Object> getParams() {
        return params;
    }

    public FormBody getPostParams() {

        return builder.build();
    }

    public String getValue(String key) {
        // A missing key yields the text "null", because String.valueOf receives a null object.
        return String.valueOf(params.get(key));
    }


    public RequestBody getPostParamsJson() {

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }

    /**
     * Signs by joining every value in ascending key order, each followed by "#", then REQ_KEY, and
     * storing the lowercased MD5.getMD5 digest under "key" in this same map; for {b=2, a=1} the
     * hashed text is "1#2#" followed by REQ_KEY.
     */
    public TreeMap<String, Object> getParamsAddKey() {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getValue() + "#");
        }
        sb.append(REQ_KEY);
        params.put("key", MD5.getMD5(sb.toString()).toLowerCase());
        return params;
    }


    /**
     * Builds the same digest but adds it only to the form body, so params gets no "key" entry.
     */
    public RequestBody getPostParamsAddKey() {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getValue() + "#");
        }
        sb.append(REQ_KEY);
        builder.add("key", MD5.getMD5(sb.toString()).toLowerCase());
        return builder.build();
    }

}
