package com.pelvofen.httpclient.abs;

import android.app.Application;

import com.pelvofen.httpclient.client.HttpClient;

/**
 * The application that owns the HttpClient the requests of its activities go through.
 */
public abstract class AbsHttpContext extends Application {

	public abstract HttpClient getHttpClient();
}
