package com.pelvofen.httpclient;

import android.os.Message;

import com.pelvofen.httpclient.exception.AppPaserException;

import org.json.JSONObject;

/**
 * What a request tells its caller, in this order: onFinish() when it starts, parse(payload) off the
 * main thread, onResult(result) on success, then handleMessage(msg) at the end, with msg.what 200 on
 * success or the error code otherwise.
 */
public interface RequestCallback<T> {

	void onFinish();

	/**
	 * Passed back in msg.arg1 of handleMessage.
	 */
	int getRequestType();

	int getErrorCode();

	/**
	 * Maps a local failure (network or parse) to the msg.what that handleMessage gets.
	 */
	int mapErrorCode(int rawCode);

	void handleMessage(Message msg);

	/**
	 * Called off the main thread with the answer's data object.
	 */
	T parse(JSONObject json) throws AppPaserException;

	void onResult(T result);
}
