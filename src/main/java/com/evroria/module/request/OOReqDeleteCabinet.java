/*
 * Deletes a cabinet category on the server, then reloads the cabinet list in Main_Cabinet_list.
 * Callers set the keys and flags through the setters and call run(), which posts them as a JSON
 * param together with addressSeedKey. responseHandler reads the body and asks Main_Cabinet_list to
 * request its cabinet list again.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OOReqDeleteCabinet implements Runnable {

	private String serverDomain = "";	// 서버도메인
	private String addressSeedKey = "";	// 고유 시드키
	private String jobkindId = "";
	/**
	 * The default "" cannot be parsed as an integer, so cabinetKey and categoryKey must both be
	 * set to integer text or run() fails before sending.
	 */
	private String cabinetKey = "";
	/**
	 * Sent as a JSON boolean under joinYn.
	 */
	private Boolean joinYn = false;
	private String categoryKey = "";
	/**
	 * Null unless set. org.json removes a key put with a null value, so the request then carries
	 * no shareCabinetKey.
	 */
	private Integer shareCabinetKey;

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public Integer getShareCabinetKey() {
		return shareCabinetKey;
	}

	public void setShareCabinetKey(Integer shareCabinetKey) {
		this.shareCabinetKey = shareCabinetKey;
	}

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

	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}

	public String getCabinetKey() {
		return cabinetKey;
	}

	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	public Boolean getJoinYn() {
		return joinYn;
	}

	public void setJoinYn(Boolean joinYn) {
		this.joinYn = joinYn;
	}

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	/**
	 * Neither the status nor the body affects the outcome. Any reply that reaches here triggers
	 * requestCabinetList on the thread running run().
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
			response.getStatusLine();
 
			String result = OOUtil.parsingData(response.getEntity().getContent());

			// 성공이라 가정하고 refresh
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).requestCabinetList();
			return result;
		}
	};


	@Override
	public void run() {
		String url = this.serverDomain + "/evroria/seedaddr/seedaddr.deleteCabinetCategory";
		try {
			JSONObject json = new JSONObject();

			// Both keys go out as JSON numbers, so "12" becomes 12.
			json.put("cabinetKey", new Integer(this.cabinetKey));
			json.put("categoryKey", Integer.parseInt(this.categoryKey));
			json.put("joinYn", joinYn);
			json.put("jobkindId", jobkindId);
			json.put("shareCabinetKey", shareCabinetKey);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
			
			//엔코딩후 서버 전송!
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
 
			HttpClient client =  CommonUtil.createHttpClient();
			// Blocks until responseHandler has triggered the refresh. Cookies are saved
			// afterwards, and only when MainActivity.mContext is set.
			client.execute(CommonUtil.createHttpPost(entity,url),responseHandler);
			
			if (MainActivity.mContext != null) {
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}

		} catch (ConnectTimeoutException e) {
			// Timeouts post to Main_Cabinet_list's timeoutHandler. Other errors are only logged,
			// and no refresh happens.
			Log.e("OOReqDeleteCabinet ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqDeleteCabinet SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("OOReqDeleteCabinet Exception: ", e.toString());
		}
	}	// End of RUN
}
