/*
 * Requests the chat room list with an empty JSON param and addressSeedKey, turns each element of
 * the reply's "roomList" array into a YIRoom through jsonToModel, and then tells the screen named
 * by type. responseHandler does the parsing and the dispatch inside httpclient.execute, on the
 * thread that calls run. Every failure, whether a request error or bad JSON, is only logged, so no
 * screen is told and a LOGIN caller never moves on.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.delivery.model.YIRoom;
import com.evroria.util.OOUtil;
import com.lanrobex.Buddy_list;
import com.lanrobex.History;
import com.lanrobex.MainActivity;
import com.lanrobex.Evroria_Address_Popup;
import com.lanrobex.Organization;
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
 * Fetches the chat room list, stores it in EvroriaConstance.roomList and notifies the screen
 * named by type.
 */
public class OOReqRoomList implements Runnable{
	
	/**
	 * Each response appends to this list without clearing it. EvroriaConstance.roomList is set to
	 * this same list object.
	 */
	ArrayList<YIRoom> roomList = new ArrayList<YIRoom>();
	
	
	//응답을 전달할 화면 구분
	private String type = "";
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getServerDomain()
	{
		return serverDomain;
	}
	public void setServerDomain(String serverDomain)
	{
		this.serverDomain = serverDomain;
	}
	public String getAddressSeedKey()
	{
		return addressSeedKey;
	}
	public void setAddressSeedKey(String addressSeedKey)
	{
		this.addressSeedKey = addressSeedKey;
	}
	public ResponseHandler<String> getResponseHandler()
	{
		return responseHandler;
	}
	
	
	private String serverDomain    = "";
	private String addressSeedKey  = "";
	
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        @Override
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException
        {
        	// The body is parsed here and also returned to execute, which discards it.
        	final String responseBody = OOUtil.parsingData(response.getEntity().getContent());
			try {
				JSONObject 	   orgJson  = new JSONObject(responseBody);
				// Throws JSONException if the reply is not an object with a roomList array.
				JSONArray 	   roomAry  = orgJson.getJSONArray("roomList");
				JSONObject     jSORoom  = new JSONObject();
				
				int cnt = roomAry.length();
				// Example: a first reply with 3 rooms and a second with 2 leave 5 entries, because
				// each reply is added after the ones already held.
				for(int i = 0; i < cnt; i++){
					jSORoom = roomAry.getJSONObject(i);
					YIRoom yiRoom = new YIRoom();
					yiRoom.jsonToModel(jSORoom);
					roomList.add(yiRoom);
				}
				// Published before any notification, so the receiving handlers can read
				// EvroriaConstance.roomList.
				EvroriaConstance.roomList = roomList;
				
				// The message carries no data. Receivers read the rooms from
				// EvroriaConstance.roomList.
				Message msg = new Message();
				// "MAIN" and "CHAT" get no notification, and any type not matched below gets none
				// either.
				if(type.equals("MAIN"))
				{
				}else if(type.equals("CHAT"))
				{
				}else
				{
					// Matching is exact and case-sensitive. "ORG_", "Address", "HIST" and "BUDDY"
					// send the empty message to that screen's handler, while "LOGIN" calls
					// moveMainMenu(false) directly.
					if(type.equals("ORG_"))
					{
						((Organization)Organization.mContext).RoomListhandler.sendMessage(msg);
					}else if(type.equals("Address"))
					{
						((Evroria_Address_Popup)Evroria_Address_Popup.mContext).roomListHandler.sendMessage(msg);
					}else if(type.equals("HIST"))
					{
						((History)History.g_mContext).handler.sendMessage(msg);

					}else if(type.equals("LOGIN"))
					{
						((MainActivity)MainActivity.mContext).moveMainMenu(false);
					}else if(type.equals("BUDDY"))
					{
						((Buddy_list)Buddy_list.g_mContext).roomListHandler.sendMessage(msg);
					}
				}

	        }catch(JSONException e){
	        	// A parse error skips the assignment to EvroriaConstance.roomList and all
	        	// notifications. Rooms parsed before the error stay in roomList.
	        	Log.e("OOReqRoomList : " ,e.toString());
	        }
            return responseBody;
        }
    };
	
	@Override
	public void run()
	{
		String url = "";
		// The URL comes from EvroriaConstance.OOM_domain, not from serverDomain.
		url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.getRoomList";
		try {
			// JSON Object 생성
			JSONObject jParam = new JSONObject();
			// JSONObject을 이용한 웹서비스 호출
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey));
			// The param is the empty object "{}", so only addressSeedKey shapes the request.
			valuePairs.add(new BasicNameValuePair("param", jParam.toString()));
	
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(valuePairs, HTTP.UTF_8);
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(entityRequest, url);
			httpclient.execute(httpPost, responseHandler);
			
			//세션정보 쿠키에 저장
			if (MainActivity.mContext != null)
			{
				// Cookies are saved only after the handler has finished the dispatch.
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
		}catch(ConnectTimeoutException e) {
			// Timeouts and other failures are all only logged, so no screen is told and
			// moveMainMenu is not called.
			Log.e("OOReqRoomList : ", e.toString());
		}catch(SocketTimeoutException e) {
			Log.e("OOReqRoomList : ", e.toString());
		}catch(Exception e) {
			Log.e("OOReqRoomList : ", e.toString());
		}
	}
}
