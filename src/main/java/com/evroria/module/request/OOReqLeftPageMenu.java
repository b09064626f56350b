/*
 * Runnable that asks the server for the left-side page menu and hands the result to the cabinet
 * list screen. Before the runnable starts, the caller sets serverDomain, addressSeedKey, pageType,
 * actType and contentsKey. run() posts addressSeedKey and a JSON "param" to serverDomain's
 * getLeftPageMenu endpoint. On success, the "leftPageMenu" string goes to Main_Cabinet_list's
 * leftBtnHandler. A JSON error or any failure from run() instead sends an empty message to that
 * screen's timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.OOCabinet;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 좌측 페이지 메뉴 조회 
 */
public class OOReqLeftPageMenu implements Runnable {
	/**
	 * List exposed through getter and setter.
	 */
	ArrayList<OOCabinet> cabinetlist = new ArrayList<OOCabinet>();
	
	/**
	 * Base URL for this request, set by the caller instead of read from the global constant; ""
	 * leaves only the path.
	 */
	private String serverDomain = "";
	private String jobkindId = "";
	private String addressSeedKey = "";
	
	private String actType     = "";
	private String pageType    = "";
	/**
	 * Must hold a decimal integer, because run() parses it; the default "" cannot be parsed.
	 */
	private String contentsKey = "";
	

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}

	public ArrayList<OOCabinet> getCabinetlist() {
		return cabinetlist;
	}

	public void setCabinetlist(ArrayList<OOCabinet> cabinetlist) {
		this.cabinetlist = cabinetlist;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}

	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}

	public String getAddressSeedKey() {
		return addressSeedKey;
	}

	public void setAddressSeedKey(String addressSeedKey) {
		this.addressSeedKey = addressSeedKey;
	}


	/**
	 * Runs on the request thread inside execute() and reports to the cabinet screen through its
	 * handlers, which deliver the message to the thread they are bound to.
	 */
	final ResponseHandler<String> responseHandler = 
			new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			// The raw body is returned whatever the outcome.
			String responseParser = OOUtil.parsingData(response.getEntity().getContent());
			try
			{
				JSONObject json = new JSONObject(responseParser);
				// getString throws JSONException if the key is missing, which sends control to the
				// timeout path instead of the menu path.
				String leftPageMenu = json.getString("leftPageMenu");

				// The message carries the menu exactly as the server sent it, as a string.
				Message leftBtnMsg = new Message();
				leftBtnMsg.obj = leftPageMenu;
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).leftBtnHandler.sendMessage(leftBtnMsg);
			}
			catch( JSONException  e)
			{
				// A bad reply is reported to the screen through the same timeoutHandler used for
				// network timeouts.
				Log.e("OOReqLeftPageMenu : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}
			return responseParser;
		}
	};
	

	
	@Override
	public void run() {

		String getLeftPageMenuUrl = serverDomain+"/evroria/seedaddr/seedaddr.getLeftPageMenu";
		try {
			
			JSONObject param = new JSONObject();
			param.put("pageType", pageType); 		// 페이지 타입
			param.put("actType", actType); 			// 액션 타입
			// contentsKey "42" is sent as the number 42; an empty or non-numeric value throws
			// NumberFormatException, which ends in the generic catch and the timeout message.
			param.put("contentsKey", Integer.parseInt(contentsKey)); // 컨텐츠 키 
			
			List <NameValuePair> postDataList = new ArrayList <NameValuePair>();
			postDataList.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			postDataList.add(new BasicNameValuePair("param",param.toString()));
			
			UrlEncodedFormEntity param_entity=new UrlEncodedFormEntity(postDataList, "UTF-8");
			
			HttpClient httpClient =  CommonUtil.createHttpClient();
			// Synchronous; the handler has already sent the menu or timeout message by the time
			// this returns.
			httpClient.execute(CommonUtil.createHttpPost( param_entity, getLeftPageMenuUrl), responseHandler);
			
			// Session cookies are kept only when MainActivity has a live context.
			if( MainActivity.mContext != null){
				CommonUtil.saveSharedPreferencesCookies( ( (DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext );
			}
			
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqGetWithMeList ConnectTimeoutException: ", e.toString());
			// The timeout branches send their message only when the cabinet screen context is
			// non-null.
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (SocketTimeoutException  e){
			Log.e("OOReqGetWithMeList SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// Every other failure, including a bad contentsKey, also ends in timeoutHandler.
			Log.e("OOReqGetWithMeList Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}		

	}

}
