/*
 * Asks the server to cancel the approval decision on one contents item, identified by contentsKey.
 * run posts the key as a JSON param together with the seed key and saves the session cookies. The
 * reply passes through responseHandler, which parses the boolean result field. Only connect and
 * socket timeouts are reported to the cabinet list screen; every other failure is just logged.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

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
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqCancelApproval implements Runnable {

	// Server Domain
	private String serverDomain = "";

	// Address SeedKey
	private String addressSeedKey = "";

	// 전자결재key
	private String contentsKey = "";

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

	public String getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}

	public void run() {
		
		String srvUrl = this.getServerDomain()+"/evroria/seedaddr/seedaddr.cancelDetermineApproval";
		
		try {
			// contentsKey must be a decimal integer string. Integer.parseInt throws on anything
			// else, including the default empty string, and the generic catch only logs it. The
			// server receives a number, e.g. {"contentsKey":57}.
			JSONObject jsonHeader = new JSONObject();

			//전자 결재 key
			jsonHeader.put("contentsKey", Integer.parseInt(contentsKey));

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("addressSeedKey",this.getAddressSeedKey()));
	   		nameValuePair.add(new BasicNameValuePair("param",jsonHeader.toString()));
				
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);

			HttpClient client = CommonUtil.createHttpClient();

			// Blocks until responseHandler has read and parsed the reply.
			client.execute(CommonUtil.createHttpPost(entityRequest,srvUrl), responseHandler);

			// Session cookies are saved only when the main activity context is set.
			if (MainActivity.mContext != null) {
				CookieStore cookies = ((DefaultHttpClient) client).getCookieStore();

				CommonUtil.saveSharedPreferencesCookies(cookies.getCookies(),MainActivity.mContext);
			}

		} catch (ConnectTimeoutException cte) {
			Log.e("OOReqCancelApproval ConnectTimeoutException: ", cte.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException ste) {
			Log.e("OOReqCancelApproval SocketTimeoutException: ", ste.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// Any failure other than a timeout, such as a bad contentsKey or a network error, is
			// logged and swallowed. No screen learns about it.
			Log.e("OOReqCancelApproval Exception: ", e.toString());
			e.printStackTrace();
		}
	}

	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = OOUtil.parsingData(is);
			
			try 
			{ 
				// A body that is not JSON, or has no boolean result field, is logged. The raw body
				// is returned either way.
				JSONObject jsonResult = new JSONObject(result);
				Message msg = new Message();
				msg.obj = jsonResult.getBoolean("result");

			} catch (JSONException e) {
				Log.e("OOReqCancelApproval : ", e.toString());
				e.printStackTrace();
			}

			return result;
		}
	};
}
