/*
 * Passes the response string through unchanged as the parsed result.
 */
package com.brilatec.ui.http.parsers;

import cn.velvatra.framework.http.AbstractRequest;

public class StringParser implements AbstractRequest.Parser<String, String> {
    @Override
    public String parse(AbstractRequest<String> request, String response) {
        return response;
    }
}
