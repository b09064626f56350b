/*
 * Fetches the buddy and group lists for addressSeedKey, builds YIGroup and YIBuddy models from the
 * reply, and posts the parsed JSON object to Buddy_list's buddyListHandler. run() posts an empty
 * JSON param together with the key, then hands the response to responseHandler. The handler first
 * starts an OOReqRoomList request on a new thread with the same domain and key, and only then
 * parses the body. The models are appended to the instance fields buddyList and groupList. On a
 * network or other exception, the screen receives a message whose obj is null.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YIGroup;
import com.evroria.util.OOUtil;
import com.lanrobex.Buddy_list;
import com.lanrobex.MainActivity;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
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

public class OOReqBuddyList implements Runnable {
	/**
	 * Filled by responseHandler and never cleared, so a second run on the same instance appends to
	 * the entries from the first.
	 */
	List<YIBuddy> buddyList = new ArrayList<YIBuddy>();
	List<YIGroup> groupList = new ArrayList<YIGroup>();

	/**
	 * 변 수
	 */
	private String serverDomain = "";
	private String addressSeedKey = "";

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

	// responseHandler
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			String strRespone = "";
			// 1. 대화방 목록 요청을 쓰레드에서 실행
			OOReqRoomList ooReqRoomList = new OOReqRoomList();
			ooReqRoomList.setAddressSeedKey(addressSeedKey);
			ooReqRoomList.setServerDomain(serverDomain);
			new Thread(ooReqRoomList).start();

			StatusLine statusLine = response.getStatusLine();
			HttpEntity httpEntity = response.getEntity();

			// parsing
			strRespone = OOUtil.parsingData(httpEntity.getContent());
			// Stays null if the body is not valid JSON, and the screen then receives a null obj.
			// If the object parses but groupList or buddyList is missing, both arrays are fetched
			// before the loops, so no models are added and the parsed object is still sent.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strRespone);
				JSONArray jsonArrayforGroup = jsonObject
						.getJSONArray("groupList");
				JSONArray jsonArrayforbuddy = jsonObject
						.getJSONArray("buddyList");
				JSONObject jsonObjectforGroup = new JSONObject();
				JSONObject jsonObjectforBuddy = new JSONObject();

				// 그룹 설정
				for (int i = 0; i < jsonArrayforGroup.length(); i++) {
					jsonObjectforGroup = jsonArrayforGroup.getJSONObject(i);
					YIGroup group = new YIGroup();
					group._JsonToModel(jsonObjectforGroup);
					groupList.add(group);
				}
				// 버디 설정
				for (int i = 0; i < jsonArrayforbuddy.length(); i++) {
					jsonObjectforBuddy = jsonArrayforbuddy.getJSONObject(i);
					YIBuddy buddy = new YIBuddy();
					buddy._JsonToModel(jsonObjectforBuddy, false);
					buddyList.add(buddy);
				}

				Log.i("OOReqBuddyList", "OOReqBuddyList  서버 전송 끝 ===================== "
						+ "SIZE[:" + strRespone.length() + "]");
			} catch (JSONException e) {
				Log.e("OOReqBuddyList : ", e.toString());
			}

			JSONArray jsonArray = new JSONArray();

			// UI호출처리하면서 JsonObject 전달
			Message msg = new Message();
			// The send below assumes Buddy_list.g_mContext holds a live Buddy_list;
			// sendEmptyResult checks for null first.
			msg.obj = jsonObject;
			((Buddy_list) Buddy_list.g_mContext).buddyListHandler
					.sendMessage(msg);

			return strRespone;
		}

	};

	/**
	 * Produces the same null-obj message that a non-JSON reply gives, and does nothing when no
	 * Buddy_list screen is registered.
	 */
	private void sendEmptyResult() {
		if (Buddy_list.g_mContext == null)
			return;
		Message msg = new Message();
		msg.obj = null;
		((Buddy_list) Buddy_list.g_mContext).buddyListHandler
				.sendMessage(msg);
	}

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	@Override
	public void run() {
		String url = serverDomain + "/evroria/seedaddr/im.getBuddyList"; // 어디서
																			// 받을지

		try {
			// Only the addressSeedKey field carries request data; the param is always the empty
			// object {}.
			JSONObject jsonObject = new JSONObject();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey",
					addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObject
					.toString()));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			HttpClient httpClient = CommonUtil.createHttpClient();
			httpClient.execute(CommonUtil.createHttpPost(entity, url),
					responseHandler);
			// Runs only if the handler did not throw. A null MainActivity.mContext skips saving
			// the cookies.
			if (MainActivity.mContext != null)
				CommonUtil.saveSharedPreferencesCookies(
						((DefaultHttpClient) httpClient).getCookieStore()
								.getCookies(), MainActivity.mContext);

			Log.i("OOReqBuddyList", "OOReqBuddyList  서버 전송 시작 =====================");
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqBuddyList ConnectTimeoutException: ", e.toString());
			sendEmptyResult();
		} catch (SocketTimeoutException e) {
			Log.e("OOReqBuddyList SocketTimeoutException: ", e.toString());
			sendEmptyResult();
		} catch (Exception e) {
			// Failures are logged and Buddy_list gets a message carrying null.
			Log.e("OOReqBuddyList : ", e.toString());
			e.printStackTrace();
			sendEmptyResult();
		}

	}

}
