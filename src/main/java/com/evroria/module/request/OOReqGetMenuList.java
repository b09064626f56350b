/*
 * Loads the menu cabinets for one jobkindId and hands them to Main_Cabinet_list's dialog_handler
 * as a list of OOCabinet. Callers set serverDomain, addressSeedKey and jobkindId, then call run(),
 * which posts jobkindId as the JSON param. responseHandler turns each menuCabinetList entry into
 * an OOCabinet. Parse failures and request errors post an empty message to Main_Cabinet_list's
 * timeoutHandler.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqGetMenuList implements Runnable {
	
	/**
	 * Replaced by a new list on each successful response. The message carries this same list
	 * object, and getCabinetlist() returns it afterwards.
	 */
	ArrayList<OOCabinet> cabinetlist = new ArrayList<OOCabinet>();
	private String serverDomain = "";	// 서버도메인
	private String jobkindId = "";
	private String addressSeedKey = "";	// 고유 시드키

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

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	/**
	 * HttpClient.execute calls this synchronously, so the dialog message is sent before run()
	 * saves cookies.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
 
			// This call sits outside the try, so anything it throws leaves execute() and is
			// handled by run()'s catches.
			String result = OOUtil.parsingData(response.getEntity().getContent());
			try {
				JSONArray menuCabinetlist;
				// A reply without menuCabinetList throws JSONException, and then no dialog message
				// is sent. An empty array still sends an empty list.
				menuCabinetlist = new JSONObject(result).getJSONArray("menuCabinetList");
				JSONObject docobject = new JSONObject();

				cabinetlist= new ArrayList<OOCabinet>();
				for (int i = 0; i < menuCabinetlist.length(); i++) {
					JSONObject cabinetObj = menuCabinetlist.getJSONObject(i);
					OOCabinet ooCabinet = new OOCabinet();

					// Each entry is converted with the flag true and added in reply order.
					ooCabinet.jsonToModel(cabinetObj,true);
					cabinetlist.add(ooCabinet);
				}
				
				Message msg=new Message();
				msg.obj = cabinetlist;
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).dialog_handler.sendMessage(msg);
				
			} catch (JSONException e) {
				Log.e("OOReqGetCommentList : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}

			return result;
		}
	};


	@Override
	public void run() {
		Log.i("  OOReqGetMenuList : ", " run ");
		String url = this.serverDomain + "/evroria/seedaddr/seedaddr.getMenuListByJobkindId";
		try {
			JSONObject json = new JSONObject();

			// This is the only request parameter besides addressSeedKey.
			json.put("jobkindId", jobkindId);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

			//엔코딩후 서버 전송!
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			HttpClient client =  CommonUtil.createHttpClient();
			// Blocks until the list is dispatched. Cookies are then saved when
			// MainActivity.mContext is set.
			client.execute(CommonUtil.createHttpPost(entity,url),responseHandler);
			
			if (MainActivity.mContext != null) {
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}

		} catch (ConnectTimeoutException e) {
			// Every error path in run() signals the same timeoutHandler on Main_Cabinet_list.
			Log.e("OOReqGetMenuList ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqGetMenuList SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("OOReqGetMenuList Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
	}	// End of RUN
}
