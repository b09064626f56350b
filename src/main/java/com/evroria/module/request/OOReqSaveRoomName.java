/*
 * Renames a chat room on the server and reports the server's boolean "result" to the room-change
 * popup. run() first fills an empty addressSeedKey or serverDomain from CommonUtil using
 * Main_Cabinet_list.g_mContext, then posts roomName, roomKey and addressKey as the "param" JSON.
 * The handler parses the reply and sends the result to ChatRoomChangePopUp's saveRoomNameHandler.
 * Timeouts go to Main_menu's timeOutHandler when Main_menu.mContext is set, while JSON and other
 * failures go to Main_Cabinet_list's timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.ChatRoomChangePopUp;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Main_menu;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqSaveRoomName implements Runnable{
	
	private String serverDomain = "";
	private String addressSeedKey = "";
	
	/**
	 * These boxed fields stay null until set, and org.json leaves null-valued keys out of the
	 * payload.
	 */
	private Integer roomKey;
	private Integer addressKey;
	private String roomName;
	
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
	
	public Integer getRoomKey() {
		return roomKey;
	}
	public void setRoomKey(Integer roomKey) {
		this.roomKey = roomKey;
	}
	public Integer getAddressKey() {
		return addressKey;
	}
	public void setAddressKey(Integer addressKey) {
		this.addressKey = addressKey;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	/**
	 * Runs on the thread executing run(), so the popup learns the result through its Handler
	 * rather than by a direct call.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            HttpEntity entity = null;
            String jsonString = null;

            entity = response.getEntity();
            InputStream is = entity.getContent();

            jsonString = OOUtil.parsingData(is);
            
            // Stays false only until getBoolean succeeds; if parsing fails, no message is sent at
            // all.
            boolean result  =false;
            
			try {
				Log.i("  OOReqSaveRoomName : ", " responseHandler" );
				// A body that is not a JSON object throws JSONException here, which is handled
				// below, and the raw body is still returned.
				JSONObject jsonObj = new JSONObject(jsonString);
		        
		        // A missing "result" key, or a value that is not a boolean, also throws
		        // JSONException.
		        result = jsonObj.getBoolean("result");
		        // msg.what stays 0, so the popup handler can tell the message apart only by its
		        // Boolean obj.
		        Message msg = new Message();
				msg.obj = result;
				((ChatRoomChangePopUp)ChatRoomChangePopUp.g_context).saveRoomNameHandler.sendMessage(msg);
				
			} catch (JSONException e) {
				// A parse failure is reported through the cabinet list's timeout handler, not
				// through the popup.
				Log.e("OOReqContentsDetail : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}
            
            return jsonString;
        }
    };
	@Override
	public void run() {
		try {
			CommonUtil util = new CommonUtil();
			
			// The fallback writes back into the field, so later runs of this same object reuse the
			// fetched key.
			if(addressSeedKey==null || "".equals(addressSeedKey)){
				addressSeedKey = CommonUtil.getAddressKey(Main_Cabinet_list.g_mContext);
			}
			
			// Filled the same way, from the same context, before the URL is built.
			if(serverDomain==null || "".equals(serverDomain)){
				serverDomain = CommonUtil.getDomain(Main_Cabinet_list.g_mContext);
			}
			// This path uses im.saveRoomName, unlike the seedaddr.* paths used by the cabinet
			// requests.
			String url =serverDomain+ "/evroria/seedaddr/im.saveRoomName" ;
			
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("roomName", roomName);
			jsonObj.put("roomKey", roomKey);
			jsonObj.put("addressKey", addressKey);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObj.toString()));

			@SuppressWarnings("deprecation")
			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(postEntity, url);
			
			// Blocks until the handler has posted the result, so the popup may react before the
			// cookies below are saved.
			httpclient.execute(httpPost, responseHandler);
            
			// The cast assumes CommonUtil.createHttpClient returns a DefaultHttpClient; any other
			// type throws into the generic catch.
			if ( MainActivity.mContext != null) {
				// cookie value save
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
		}catch (ConnectTimeoutException e) {
			Log.e("OOReqSaveRoomName ConnectTimeoutException: ", e.toString());
			// Timeouts notify the Main_menu screen, and are skipped when it has no context, rather
			// than notifying the cabinet list.
			if(Main_menu.mContext != null){
				((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
			}
		}catch (SocketTimeoutException e) {
			Log.e("OOReqSaveRoomName SocketTimeoutException: ", e.toString());
			if(Main_menu.mContext != null){
				((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
			}
		}catch (Exception e) {
			// JSON building and other non-timeout failures notify Main_Cabinet_list instead.
			Log.e("OOReqSaveRoomName Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
	}
	

}
