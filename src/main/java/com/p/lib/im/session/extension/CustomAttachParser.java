/*
 * Wraps a message type and its data in one JSON string, e.g. type 1 and {"a":2} give an object
 * with "type":1 and "data":{"a":2}.
 */
package com.p.lib.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息附件的打包：{"type":type,"data":data}
 */
public class CustomAttachParser {

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", data);
        return object.toJSONString();
    }
}
