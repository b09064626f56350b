/*
 * Loads a page of chat history for one room, counted from a given chat key, and delivers it to the
 * chat screen as YIChat objects. A caller sets the domain, seed key, room key, starting chat key
 * and the nextYn flag, then runs the object; run blocks on the HTTP call. run posts roomKey,
 * fromChatKey and nextYn as a JSON param. responseHandler converts chatHistoryList into a list and
 * sends it to Chat's handler. Failures are only logged, so the chat screen gets no message when
 * the request or parsing fails.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.delivery.model.YIChat;
import com.evroria.util.OOUtil;
import com.lanrobex.Chat;
import com.lanrobex.MainActivity;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqChatHistoryFromCreDate implements Runnable{
	// Server Domain
	private String serverDomain = "";
	// Address SeedKey
	private String addressSeedKey = "";

	// 직종 id
	private String jobkindId = "";
	// chat roomKey
	private String roomKey = "";

	/**
	 * Chat key the history is counted from. It is sent as a JSON number and is 0 by default.
	 */
	private int fromChatKey = 0;

	private boolean nextYn = false;
	
	public boolean getNextYn() {
		return nextYn;
	}

	public void setNextYn(boolean nextYn) {
		this.nextYn = nextYn;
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

	public String getRoomKey() {
		return roomKey;
	}

	public void setRoomKey(String roomKey) {
		this.roomKey = roomKey;
	}

	public int getFromChatKey() {
		return fromChatKey;
	}

	public void setFromChatKey(int fromChatKey) {
		this.fromChatKey = fromChatKey;
	}

	public void run() {
		String srvUrl = this.getServerDomain()+"/evroria/seedaddr/im.getChatHistoryFromChatKey";
		
		try {
			// Json 형식으로 param 만들기
			JSONObject jsonHeader = new JSONObject();
	   		// roomKey is sent as a JSON string, fromChatKey as a number and nextYn as a boolean,
	   		// e.g. roomKey "7", fromChatKey 120, nextYn false.
	   		jsonHeader.put("roomKey",roomKey);
	   		jsonHeader.put("fromChatKey", fromChatKey);
	   		jsonHeader.put("nextYn", nextYn);

			// Post parameter 셋팅
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	   		nameValuePair.add(new BasicNameValuePair("addressSeedKey",this.getAddressSeedKey()));
	   		nameValuePair.add(new BasicNameValuePair("param",jsonHeader.toString()));
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);

			// Http client create
			HttpClient client = CommonUtil.createHttpClient();
			// Http post
			client.execute(CommonUtil.createHttpPost(entityRequest, srvUrl), responseHandler);

			// execute has already run responseHandler by now. Cookies are persisted only if the
			// main activity context is set.
			if (MainActivity.mContext != null) {
				CookieStore cookies = ((DefaultHttpClient) client).getCookieStore();
				// 세션쿠키저장
				CommonUtil.saveSharedPreferencesCookies(cookies.getCookies(), MainActivity.mContext);
			}
		}catch (ConnectTimeoutException cte) {
			// Timeouts are only logged, and no screen is notified.
			Log.e("OOReqChatHistoryFromCreDate ConnectTimeoutException: ",cte.toString());
		} catch (SocketTimeoutException ste) {
			Log.e("OOReqChatHistoryFromCreDate SocketTimeoutException: ",ste.toString());	
		}catch (Exception e)
		{
			Log.e("OOReqChatHistoryFromCreDate : ",e.toString());	
		}
	}

	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
	    	HttpEntity entity = response.getEntity();
	    	InputStream is = entity.getContent();
	        String result = OOUtil.parsingData(is);

    		try {
    	   		JSONObject jsonResult = new JSONObject(result);
    	   		// A reply without a chatHistoryList array throws JSONException and is only logged,
    	   		// so nothing reaches the chat screen.
    	   		JSONArray jsonChatList = jsonResult.getJSONArray("chatHistoryList");
    			JSONObject jsondata = new JSONObject();
    			
    			//각 요소들을 받아올 list 선언
    			List<YIChat> listChat_old = new ArrayList<YIChat>();
    			
    			int lentgh = jsonChatList.length();
    			
    			for (int j = 0; j < lentgh; j++) 
    			{
    				jsondata = jsonChatList.getJSONObject(j);
    				YIChat yiChat = new YIChat();
    				// Each element is mapped into a new YIChat, keeping the server's order.
    				yiChat.jsonToModel(jsondata);
    	    		listChat_old.add(yiChat);
    			}

    			// 메세지 핸들러로 전송
    			Message msg = new Message();
    			// The list reaches the chat screen as Message.obj through the handler of the
    			// activity held in Chat.mContext.
    			msg.obj = listChat_old;
    			//old msg 는 1로 보냄
    			msg.what = 1;

				((Chat) Chat.mContext).handler.sendMessage(msg);

    		} catch (JSONException e) {
    			Log.e("OOReqChatHistoryFromCreDate : ", e.toString());
    		}

            // The raw body is returned to execute, where run ignores it.
            return result;
        }
    };
}
