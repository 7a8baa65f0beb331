package me.lorlador.free;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** The older screens' REST API client. Its base URL is the setting "restclient.url". */
public class RestClient {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String path, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(System.getProperty("restclient.url", "https://api.example") + path, params, responseHandler);
	}
}
