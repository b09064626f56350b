/*
 * Posts the folded or unfolded state of one category to the server and gives no result back to any
 * screen. run() wraps categoryKey and foldYn in a JSON "param" field beside addressSeedKey and
 * executes the POST. The handler returns the parsed body, or null when reading it fails. Timeouts
 * are dropped and other exceptions are only logged.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;

import common.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class OOReqSaveCategoryStatus implements Runnable {

	private String serverDomain = "";
	private String addressSeedKey = "";
	/**
	 * A boxed Integer that stays null until set; org.json's put with a null value leaves the key
	 * out, so an unset key is omitted from the payload.
	 */
	private Integer categoryKey;
	/**
	 * Serialized as JSON true or false; if it is left null, the "foldYn" key is omitted the same
	 * way.
	 */
	private Boolean foldYn;

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}

	public String getAddressSeedKey() {
		return addressSeedKey;
	}

	public void setAddressSeedKey(String addressSeedKey) {
		this.addressSeedKey = addressSeedKey;
	}

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	public Integer getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(Integer categoryKey) {
		this.categoryKey = categoryKey;
	}

	public Boolean getFoldYn() {
		return foldYn;
	}

	public void setFoldYn(Boolean foldYn) {
		this.foldYn = foldYn;
	}

	/**
	 * Does not check the status line and notifies no screen; the body is read only so the
	 * connection is consumed.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			String jsonString = null;

			// Any exception while reading is swallowed here, so the handler returns null instead
			// of failing execute.
			try {
				InputStream is = entity.getContent();

				jsonString = OOUtil.parsingData(is);

			} catch (Exception e) {
				;
			}

			return jsonString;
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// serverDomain is concatenated as is, so it must carry the scheme and host without a
		// trailing slash.
		String url = serverDomain + "/evroria/seedaddr/seedaddr.saveCategoryStatus";

		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("categoryKey", categoryKey);
			jsonObj.put("foldYn", foldYn);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObj.toString()));

			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			// Unlike the save requests that refresh a screen, this one saves no cookies after the
			// call.
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(postEntity, url);

			// Timeouts thrown here are caught and dropped without a log line; other exceptions are
			// only logged, and no screen is told in either case.
			httpclient.execute(httpPost, responseHandler);

		} catch (ConnectTimeoutException e) {
		} catch (SocketTimeoutException e) {
		} catch (Exception e) {
			// Covers JSON, encoding and I/O failures; the request is simply abandoned.
			Log.e("OOReqSharedCabinetList Exception: ", e.toString());
		}
	}

}
