/*
 * Posts a restore request for a list of content keys into one cabinet, and on success tells no
 * screen. run sends cabinetKey, jobkindId and the key array as JSON with addressSeedKey.
 * responseHandler only checks that the reply parses as a JSON object and signals
 * Main_Cabinet_list's timeoutHandler when it does not. Cookies are saved afterwards when
 * MainActivity.mContext is set, and request failures also go to timeoutHandler.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.handler.EvroriaConstance;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that restores the listed contents into cabinetKey. It always posts to
 * EvroriaConstance.OOM_domain, since this class takes no server domain.
 */
public class OOReqRestoreContents implements Runnable {
	private String cabinetKey = "";
	/**
	 * Defaults to an empty list, which sends an empty contentsKeyList array.
	 */
	private ArrayList<Integer> contentsKeyList = new ArrayList<Integer>();
	private String addressSeedKey = "";
	private String jobkindId = "";

	public String getCabinetKey() {
		return cabinetKey;
	}

	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	public ArrayList<Integer> getContentsKeyList() {
		return contentsKeyList;
	}

	public void setContentsKeyList(ArrayList<Integer> contentsKeyList) {
		this.contentsKeyList = contentsKeyList;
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

	/**
	 * Sends no success message, so callers get no completion signal when the restore works.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			final String responseBody = OOUtil.parsingData(response.getEntity()
					.getContent());
			// 응답이 JSON 형식인지 확인
			try {
				// The parsed object is thrown away. A reply that is a JSON array or plain text
				// fails here and is reported like a timeout.
				JSONObject orgJson = new JSONObject(responseBody);
			} catch (JSONException e) {
				Log.e("OOReqRestoreContents : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}

			return responseBody;
		}
	};

	@Override
	public void run() {
		String url = "";
		url = EvroriaConstance.OOM_domain
				+ "/evroria/seedaddr/seedaddr.restoreContents";

		try {
			// JSON Object 생성
			JSONObject jParam = new JSONObject();
			JSONArray jContentsKeyList = new JSONArray(contentsKeyList);
			// cabinetKey is sent as a JSON string unchanged, so unlike the remove request no
			// integer parsing can fail here.
			jParam.put("cabinetKey", cabinetKey);
			jParam.put("jobkindId", jobkindId);
			jParam.put("contentsKeyList", jContentsKeyList);

			// JSONObject을 이용한 웹서비스 호출
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("addressSeedKey",
					addressSeedKey));
			valuePairs.add(new BasicNameValuePair("param", jParam.toString()));

			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
					valuePairs, HTTP.UTF_8);
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(entityRequest, url);
			// Blocks until the handler has checked the reply, and the returned body is not used.
			httpclient.execute(httpPost, responseHandler);
			
			//세션정보 쿠키에 저장
			if (MainActivity.mContext != null)
			{
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
		}catch(ConnectTimeoutException e){
			Log.e("OOReqRestoreContents ConnectTimeoutException: " ,e.toString());
			// Timeouts notify the cabinet list screen only when g_mContext is set.
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch(SocketTimeoutException e){
			Log.e("OOReqRestoreContents SocketTimeoutException: " ,e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch(Exception e){
			// Any other failure, for example from building the JSON or from the cookie step, also
			// goes to timeoutHandler.
			Log.e("OOReqRestoreContents Exception: " ,e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
	}
}
