/*
 * Turns a response string into a HomeADBeans.HomeADBeansRequestData, using the one Gson that
 * SingletonFactory keeps for the class. Malformed JSON surfaces as Gson's exception.
 */
package com.brilatec.ui.http.parsers;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.util.SingletonFactory;

import com.google.gson.Gson;
import com.brilatec.ui.beans.HomeADBeans;

/**
 * Decodes the device registration reply.
 */
public class ADParser implements AbstractRequest.Parser<HomeADBeans.HomeADBeansRequestData, String> {
    @Override
    public HomeADBeans.HomeADBeansRequestData parse(AbstractRequest<HomeADBeans.HomeADBeansRequestData> request, String response) {
        return SingletonFactory.getInstance(Gson.class).fromJson(response, HomeADBeans.HomeADBeansRequestData.class);
    }
}
