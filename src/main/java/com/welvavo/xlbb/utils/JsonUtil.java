/*
 * Parses a JSON string into an instance of the given class with fastjson's JSON.parseObject.
 */
package com.welvavo.xlbb.utils;

import com.alibaba.fastjson.JSON;

/**
 * json数据解析成对象
 */
public class JsonUtil {
    public static <T> T getEntityByJson(String jsonStr,Class<T> entityCls){
        return JSON.parseObject(jsonStr,entityCls);
    }   
}
