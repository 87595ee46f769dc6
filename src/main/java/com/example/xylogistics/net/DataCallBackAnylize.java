/*
 * Implementers receive a result string via onSuccess, or an error string via onError.
 */
package com.example.xylogistics.net;

public interface DataCallBackAnylize {

    void  onSuccess(String result);

    void onError(String error);






}
