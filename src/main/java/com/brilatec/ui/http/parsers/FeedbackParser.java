/*
 * Returns the raw response string unchanged as the parse result.
 */
package com.brilatec.ui.http.parsers;

import cn.velvatra.framework.http.AbstractRequest;

public class FeedbackParser implements AbstractRequest.Parser<String, String> {
    @Override
    public String parse(AbstractRequest<String> request, String response) {
        return response;
    }
}
