/*
 * Asks the server how many contents each cabinet holds and passes a list of [cabinetKey,
 * contentsCount] pairs to Main_Cabinet_list's handlerCabinetCountList. Callers add keys with
 * addCabinet, set the domain and seed key, then run the object. run() copies the keys into a JSON
 * array under cabinetKeyList, posts it with the addressSeedKey, and lets responseHandler parse the
 * contentsCountInCabinet array. Parse failures go to a timeoutHandler chosen by composeYn:
 * Main_Cabinet_list's when it is false, Compose_Contents' when it is true. Network and other
 * exceptions caught in run() go to Main_Cabinet_list's timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Compose_Contents;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.IOException;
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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqCabinetCountList implements Runnable {

	/**
	 * 변 수
	 */
	private String serverDomain = "";
	private String addressSeedKey = "";
	private String jobkindId = "";
	private boolean composeYn = false; // true 일땐 컨텐츠발송 화면의 핸들러로 오류 전달
	private boolean chatYn = false;

	/**
	 * List, ARRAYS
	 */

	private ArrayList<Integer> arrCabinetKeyList = new ArrayList<Integer>(); // 조회할
																				// 캐비닛키
																				// 목록값


	/**
	 * get, setters
	 */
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


	// responseHandler
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			HttpEntity httpEntity = response.getEntity();
			String strRespone = "";

			// parsing
			strRespone = OOUtil.parsingData(httpEntity.getContent());

			// 넘겨 받은 데이터 처리후 UI호출처리하면서 캐비닛별 개수 목록 전달
			JSONArray jsonArray;

			try {
				JSONObject jsonObject = new JSONObject(strRespone);
				// getJSONArray throws JSONException when the field is absent or not an array,
				// which takes the timeout path below.
				jsonArray = jsonObject.getJSONArray("contentsCountInCabinet");

				// Each element is a two-slot array, with index 0 the cabinet key and index 1 its
				// count. A reply entry {cabinetKey:3, contentsCount:7} becomes {3, 7}. An empty
				// reply array yields an empty list, which is still sent.
				ArrayList<Integer[]> contentsCountInCabinet = new ArrayList<Integer[]>();

				try {
					JSONObject jObj = new JSONObject();
					for (int i = 0; i < jsonArray.length(); i++) {

						jObj = jsonArray.getJSONObject(i);
						Integer[] ints = new Integer[2];
						ints[0] = jObj.getInt("cabinetKey");
						ints[1] = jObj.getInt("contentsCount");
						contentsCountInCabinet.add(ints);
					}
					// The message is sent only after every entry has parsed. If any entry lacks
					// either field, the catch below drops the whole list and timeoutHandler is told.
					Message msg = new Message();

					msg.obj = contentsCountInCabinet;
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).handlerCabinetCountList.sendMessage(msg);

				} catch (Exception e) {
					// Rewraps any failure here as JSONException, including a failed cast or send
					// to Main_Cabinet_list. This routes it to the outer catch instead of out of
					// handleResponse.
					throw new JSONException(e.toString());
				}
				Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 끝 ===================== "
						+ "SIZE[:" + strRespone.length() + "]");
			} catch (JSONException e) {
				// Reached when the body is not JSON, has no contentsCountInCabinet array, or an
				// entry fails to parse. The screen is then told through its timeoutHandler.
				Log.e("OOReqCabinetList ::responseHandler ", e.toString());
				if( !composeYn) {
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}else{
					((Compose_Contents) Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}
			}

			// The raw body is returned whether or not parsing succeeded, and run() does not use
			// the return value.
			return strRespone;
		}

	};

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	/**
	 * Keys have to be added before run() copies the list. Null or repeated keys are appended as
	 * given.
	 */
	public void addCabinet(Integer key) {
		arrCabinetKeyList.add(key);
	}

	@Override
	public void run() {

		Log.i("  OOReqCabinetList : ", " run ");
		String url = serverDomain + "/evroria/seedaddr/seedaddr.getContentsKeyListCount";

		try {
			JSONObject jsonObject = new JSONObject();

			// Copies the keys into a new list for the JSON array. Keys 3 and 5 give
			// {cabinetKeyList:[3,5]}, and no keys give an empty array.
			List<Integer> items = new ArrayList<Integer>();
			for (int i = 0; i < arrCabinetKeyList.size(); i++) {
				items.add(arrCabinetKeyList.get(i));
			}
			JSONArray jsonarray = new JSONArray(items);
			jsonObject.put("cabinetKeyList", jsonarray);


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			params.add(new BasicNameValuePair("param", jsonObject.toString() ));



			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			// 4. HTTP Client생성
			HttpClient httpClient = CommonUtil.createHttpClient();

			// 5.서버전송 & 6.캐비닛별 컨텐츠 개수 반환
			httpClient.execute(CommonUtil.createHttpPost(entity, url), responseHandler);
			// Reached whenever handleResponse returned without throwing, which includes replies
			// whose JSON failed to parse. A null MainActivity.mContext skips saving the cookies.
			if (MainActivity.mContext != null)
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);

			// The param is logged after the request has completed, not before it is sent.
			Log.i("OOReqCabinetList ::param ", jsonObject.toString());
			Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 start =====================");
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqCabinetCountList ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqCabinetCountList SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// Main_Cabinet_list.g_mContext must be a live Main_Cabinet_list here. Timeouts above
			// send the same notice.
			Log.e("OOReqCabinetCountList Exception: ", e.toString());
			e.printStackTrace();
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}


	}

}
