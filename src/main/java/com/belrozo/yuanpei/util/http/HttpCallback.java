/*
 * Receives a request's outcome: either the response body or an error message.
 */
package com.belrozo.yuanpei.util.http;

public interface HttpCallback {

    void onSuccess(String result);

    void onFailure(String error);
}
