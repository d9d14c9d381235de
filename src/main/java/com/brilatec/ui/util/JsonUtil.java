package com.brilatec.ui.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Reads back the play list and record that the audio service caches as JSON (written with fastjson's
 * JSON.toJSONString). Empty or null text gives null.
 */
public class JsonUtil {

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> json2BeanList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
