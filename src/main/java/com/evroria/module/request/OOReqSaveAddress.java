/*
 * Sends one address card to the server and reports the outcome to the screens through their
 * handlers. A caller fills the fields with the setters, then runs the object, normally on a thread
 * of its own. run() packs the card into one JSON object and posts it as a URL-encoded form, and
 * responseHandler reads the reply on that same thread. Success needs both HTTP status 200 and a
 * body that parses as JSON. Every other path, including an exception thrown before anything is
 * sent, ends in Main_Cabinet_list.timeoutHandler.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Address_compose;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that posts addressSeedKey and a JSON param holding the address card entered in
 * Address_compose. A contentsKey of 0 saves a new card; any other key saves over that card.
 * An HTTP 200 reply holding JSON sends what = 0 to Address_compose.saveAddressHandler.
 */
public class OOReqSaveAddress implements Runnable {
	
	/**
	 * Prefix of the endpoint built in run(); it has to be set before run, as the empty default
	 * leaves only the path.
	 */
	private String serverDomain = "";
	private String addressSeedKey = "";
	private int nameCardKey = 0;
	private int contentsKey = 0;
	/**
	 * Kept as text but sent as a number: run() parses it with Integer.parseInt, so "17" goes out
	 * as 17.
	 */
	private String cabinetKey = "";
	private String firstName = "";
	private String lastName = "";
	private String phone = "";
	private String email = "";
	private String companyName = "";
	private String posName = "";
	private String departmentName = "";
	/**
	 * Unlike cabinetKey, this key goes into the JSON as a string; it is "0" when never set.
	 */
	private String userImageFileKey = "0";
	
	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}
	public void setAddressSeedKey(String addressSeedKey) {
		this.addressSeedKey = addressSeedKey;
	}
	public void setNameCardKey(int nameCardKey) {
		this.nameCardKey = nameCardKey;
	}
	public void setContentsKey(int contentsKey) {
		this.contentsKey = contentsKey;
	}
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setPosName(String posName) {
		this.posName = posName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public void setUserImageFileKey(String userImageFileKey) {
		this.userImageFileKey = userImageFileKey;
	}
	
	/**
	 * client.execute calls this on the thread running run(); the String it returns is not read by
	 * run().
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String line = null;
			
			// The body is read before the status is checked, so both branches and the final log
			// can use it.
			line = OOUtil.parsingData(response.getEntity().getContent());
			
			try {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// The reply only has to be JSON; none of its keys are read.
					new JSONObject(line);
					
					((Address_compose)Address_compose.mContext).saveAddressHandler.sendEmptyMessage(0);
				} else {
					// Any status other than 200 counts as a failure, even when the body would
					// parse.
					Log.e("OOReqSaveAddress : ", "status " + response.getStatusLine().getStatusCode());
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}
				
				Log.i("OOReqSaveAddress","OOReqSaveAddress  서버 전송 끝 ===================== SIZE[:" + line.length() +"]" );
				return line;
				
			} catch(JSONException e) {
				Log.e("OOReqSaveAddress : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				return line;
			}
			
		}
		
	};
	
	@Override
	public void run() {
		String urlString = serverDomain + "/evroria/seedaddr/seedaddr.saveAddressNameCard";
		
		try {
			JSONObject param = new JSONObject();
			param.put("namecardKey", nameCardKey);
			param.put("contentsKey", contentsKey);
			// A null or non-numeric cabinetKey throws NumberFormatException, which reaches the
			// generic catch and fires timeoutHandler before anything is sent.
			param.put("cabinetKey", Integer.parseInt(cabinetKey));
			param.put("firstName", firstName);
			param.put("lastName", lastName);
			param.put("phoneNumber", phone);
			param.put("email", email);
			param.put("companyName", companyName);
			param.put("posName", posName);
			param.put("departmentName", departmentName);
			param.put("userImageFileKey", userImageFileKey);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
	        nameValuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey)); 
	        nameValuePairs.add(new BasicNameValuePair("param", param.toString())); 
	        // UTF-8 form encoding keeps non-ASCII names and company text intact in the posted
	        // body.
	        UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
	        
			HttpClient client = CommonUtil.createHttpClient();
			// execute blocks until responseHandler has returned, so the handlers have already been
			// signalled when the cookies are saved.
			client.execute( CommonUtil.createHttpPost(entity,urlString),responseHandler );
			
			// Cookies set by the server are copied to shared preferences only while MainActivity's
			// context exists.
			if( MainActivity.mContext != null ){
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
			Log.i("OOReqSaveAddress","OOReqSaveAddress  서버 전송 시작 =====================");
	        
		} catch (ConnectTimeoutException e) {
			// Connection and read timeouts are logged and signal timeoutHandler when
			// Main_Cabinet_list's context is set.
			Log.e("OOReqSaveAddress ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqSaveAddress SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// JSON errors while building param, and I/O errors other than the two timeouts, land
			// here.
			Log.e("OOReqSaveAddress : ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
		
	}
}
