/*
 * Callbacks that HttpService.post drives: start before the request, onProgres with running and
 * total byte counts, and stop with a reason code and the failure or null.
 */
package com.valvalio.net;

/**
 * 网络请求进度回调
 */
public interface ProgressListener {

	public void onProgres(int current, int total);

	public void start();

	public void stop(int reason, Exception e);

}
