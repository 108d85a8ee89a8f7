package com.talnevik.bleuniplugin.convert;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the JSON that the modules reply with. Code 1 marks success.
 */
public class HXBLEStatusCodeAdapter {

    public static JSONObject jsonResult(int code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        return json;
    }
}
