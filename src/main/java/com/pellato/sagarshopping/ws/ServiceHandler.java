package com.pellato.sagarshopping.ws;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the backend and hands back the reply's body.
 */
public class ServiceHandler {

	/**
	 * Returns the body, or null when the request fails.
	 */
	public String sendHttpRequest(String url, List<NameValuePair> params) {
		try {
			HttpPost httpPost = new HttpPost(url);
			// Parameters are sent form-encoded as UTF-8, and the reply is read as UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// HTTP error statuses are not exceptions here, so an error page's body comes back like
			// any other reply.
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e("ServiceHandler", "Exception : " + e.getMessage());
			// Callers must check for null. The tests expect a failed request to show "Something
			// went wrong please try again."
			return null;
		}
	}
}
