/*
 * Searches the directory by user name over HTTP and passes the matching users to the
 * NewOrganization screen. The caller sets serverDomain, addressSeedKey and userName, then calls
 * run() on a worker thread. run() posts a form request, and the client calls responseHandler
 * before execute returns. The handler turns the "userList" JSON array into YICategoryBuddy entries
 * and sends one Message to searchUserByNameHandler, whether or not a JSONException occurred. After
 * that, run() stores the client's cookies if MainActivity.mContext is set.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YICategoryBuddy;
import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.NewOrganization;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이름으로 사용자 검색 요청.<br>
 * 사용자리스트 응답.<br>   
 */
public class OOReqSearchUserByName implements Runnable{
	/**
	 * Prefix of the request URL; run() appends a path beginning with "/evroria" and adds no
	 * separator.
	 */
	private String serverDomain = "";
	/**
	 * Sent unchanged as the addressSeedKey form field.
	 */
	private String addressSeedKey = "";
	/**
	 * Placed into the "param" JSON under the key userName.
	 */
	private String userName = "";
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	/**
	 * Returns the same handler instance that run() uses, so any response passed to it also posts
	 * to searchUserByNameHandler.
	 */
	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	
	final  ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			Message message = null;
			String json = "";
			JSONArray userList = null;
			ArrayList<YICategoryBuddy> userArray = null;
			// The whole body is read to text first, so it can be parsed and also returned through
			// execute.
			json = OOUtil.parsingData(response.getEntity().getContent());
			
			
			try{
				
				JSONObject jobj = new JSONObject(json);
				userList = jobj.getJSONArray("userList");
				// Created only after "userList" is found; if the body is not JSON or lacks that
				// key, this line is skipped and the Message carries null.
				userArray = new ArrayList<YICategoryBuddy>();
				
				for(int i = 0; i < userList.length(); i++){

					JSONObject inner = userList.getJSONObject(i);
					
					JSONArray phList = inner.getJSONArray("phoneList");
					String mobilePhone;
					String companyPhone;
										
					if(phList != null && phList.length() > 0)
					{
						// Both start empty, so a user with no "M" or "C" entry gets "" for that
						// number; if several entries share a type the last one wins, and other
						// phoneType values are ignored.
						mobilePhone = "";
						companyPhone = "";
						for(int j = 0; j < phList.length(); j++)
						{
							JSONObject phObj = phList.getJSONObject(j);
							
							if("M".equals(phObj.getString("phoneType")))
							{
								mobilePhone = CommonUtil.checkNullString(phObj.getString("phoneNumber"));
							}
							else if("C".equals(phObj.getString("phoneType")))
							{
								companyPhone = CommonUtil.checkNullString(phObj.getString("phoneNumber"));
							}
						}
					}
					else
					{
						companyPhone = "";
						mobilePhone = "";
					}
					
					
					
					// The display name joins lastName and firstName with no space ("Kim" + "Minsu"
					// gives "KimMinsu"), and the subtitle is posName + "/" + departmentName, e.g.
					// "Manager/Sales". A missing key throws JSONException, which ends the loop and
					// keeps the users added so far.
					userArray.add(new YICategoryBuddy(
						0, 
						1, 
						inner.getString("lastName")+inner.getString("firstName"), 
						"", 
						"", 
						inner.getString("addressImageUrl"),
						inner.getString("userStatus"), 
						inner.getString("posName")+"/"+inner.getString("departmentName"), 
						inner.getString("addressKey"), 
						1, 
						true , 
						inner.getString("email"), 
						companyPhone,
						mobilePhone,
						inner.getString("departmentName")));

					YIBuddy buddy = new YIBuddy();
					buddy._JsonToModel(inner,true);
					
				}

				// Logs the body length in characters, not the number of users.
				Log.i("OOReqSearchUserByName", "OOReqSearchUserByName" + "  서버 전송 끝 ===================== SIZE[:" + json.length() + "]");

			}catch(JSONException je){
				
				Log.e("OOReqSearchUserByName : ", je.toString());
			
			}

			// Sent after the try block, so a JSON error still delivers what was parsed: null or a
			// partial list. If NewOrganization.g_mContext is null, the call throws out of the
			// handler and through execute into run()'s last catch.
			message = new Message();
			message.obj = userArray;
			((NewOrganization)NewOrganization.g_mContext).searchUserByNameHandler.sendMessage(message);
			
			return json;
		}
	};
	
    public void run() {
    	String urlStr = "";
    	ArrayList<BasicNameValuePair> params = null;
		UrlEncodedFormEntity entityRequest = null;
		JSONObject searchObj = null;

		// 이름으로 사용자 검색
		urlStr = serverDomain + "/evroria/seedaddr/im.searchUserByName";
	
		try{
			// 파라미터 조립 Start
			searchObj = new JSONObject();
			
			// With userName "Lee" the "param" field is {"userName":"Lee"}.
			searchObj.put("userName", this.userName);
			
			params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			params.add(new BasicNameValuePair("param", searchObj.toString()));
			entityRequest = new UrlEncodedFormEntity(params, "UTF-8");
			// 파라미터 조립 End
		    
			HttpClient httpClient = CommonUtil.createHttpClient();
		
			// execute blocks until the handler has finished, so the screen is notified before the
			// cookies are saved and before the log below is written.
			httpClient.execute(CommonUtil.createHttpPost(entityRequest, urlStr),responseHandler);
			
			// 쿠키 정보 저장
			if(MainActivity.mContext != null){
				// The cast assumes createHttpClient returns a DefaultHttpClient; any other type
				// throws ClassCastException, which the last catch logs.
				CommonUtil.saveSharedPreferencesCookies(
						((DefaultHttpClient)httpClient)
						.getCookieStore()
						.getCookies(),
						
						MainActivity.mContext);
			}
			
			Log.i("OOReqSearchUserByName", "OOReqSearchUserByName" + "  서버 전송 시작 =====================");
	
		}catch(ConnectTimeoutException ce){
			
			// Timeouts are only logged and searchUserByNameHandler gets no Message, so the screen
			// receives nothing for a failed request.
			Log.e("OOReqSearchUserByName ConnectTimeoutException: ", ce.toString());
		}catch(SocketTimeoutException se){
			
			Log.e("OOReqSearchUserByName SocketTimeoutException: ", se.toString());
		} catch (Exception e){
			
			Log.e("OOReqSearchUserByName : ", e.toString());
			e.printStackTrace();
		}

	}
}
