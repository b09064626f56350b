/*
 * Shares one cabinet with a list of addresses and hands that list back to the share dialog. run()
 * turns each OOAddress into a shareCabinetList entry that carries the same cabinetKey, accessKind
 * "A", the address key, its auth info and its share key. It adds defaultCabinetKey and jobkindId,
 * then posts the JSON as "param" beside addressSeedKey. The handler reads the body and sends the
 * request's own address list to Share_Dialog's dialog_handler with what 1. Cookies are saved when
 * MainActivity.mContext is set, and failures post to Main_Cabinet_list's timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Share_Dialog;
import com.lanrobex.model.org.OOShareCabinet;
import com.lanrobex.param.OOAddress;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class OOReqSaveShareCabinet implements Runnable{
	
	private String serverDomain ="";
	private String addressSeedKey ="";
	private String jobkindId="";
	/**
	 * Parsed with Integer.parseInt for defaultCabinetKey and for every entry, so the "" default
	 * makes run() fail before any request is sent.
	 */
	private String cabinetKey = "";
	/**
	 * Serves both as the payload source and as the object handed back to the dialog; the setter
	 * stores the caller's reference.
	 */
	private ArrayList<OOAddress> share_cabinetlist = new ArrayList<OOAddress>();
	private ArrayList<OOShareCabinet> share_cabinetDetail = new ArrayList<OOShareCabinet>();
	
	public ArrayList<OOShareCabinet> getShare_cabinetDetail() {
		return share_cabinetDetail;
	}
	public void setShare_cabinetDetail(ArrayList<OOShareCabinet> share_cabinetDetail) {
		this.share_cabinetDetail = share_cabinetDetail;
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
	
	public String getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	public ArrayList<OOAddress> getShare_cabinetlist() {
		return share_cabinetlist;
	}
	public void setShare_cabinetlist(ArrayList<OOAddress> share_cabinetlist) {
		this.share_cabinetlist = share_cabinetlist;
	}
	
	/**
	 * Runs on the thread executing run(), inside execute, before the cookies are saved.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            HttpEntity entity = null;
            String jsonString = null;

            entity = response.getEntity();
            InputStream is = entity.getContent();

            jsonString = OOUtil.parsingData(is);
            
            // The dialog receives the same address list that was sent, whatever the response body
            // says; only a failure to read the body stops the message.
            Message msg = new Message();
            
    		// A plain reference assignment, so the dialog handler works on this very list object
    		// and any change it makes is visible through getShare_cabinetlist.
    		msg.obj = share_cabinetlist;
    		msg.what = 1;
    		
    		((Share_Dialog)Share_Dialog.mContext).dialog_handler.sendMessage(msg);
    		
            return jsonString;
        }
    };
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		String url = serverDomain + "/evroria/seedaddr/seedaddr.saveShareCabinet" ;
		HttpClient httpclient = null;
		
		try {
			
			JSONObject jsonObj = new JSONObject();
			@SuppressWarnings("unused")
			JSONObject tmpObj = new JSONObject();
			JSONArray jArray = new JSONArray();
			
			// For example, cabinetKey "12" and two addresses give two entries, both with
			// cabinetKey 12 and accessKind "A", each carrying its own address, auth info and share
			// key.
			for(int i=0; i<share_cabinetlist.size();i++){
				OOAddress  obj = share_cabinetlist.get(i);
				JSONObject object = new JSONObject();
				
				// Re-parsed on every pass; the value is the same each time, so the parse can only
				// fail on the first pass.
				object.put("cabinetKey",  Integer.parseInt(cabinetKey) );
				object.put("accessKind",  "A");
				object.put("accessKey",  obj.getAddressKey() );
				object.put("accessAuthInfo",  obj.getAccessAuthInfo() );
				object.put("shareCabinetKey",  obj.getShareCabinetKey() );
				
				jArray.put(object);
			}
			

			// Parsed even when share_cabinetlist is empty, so an empty list still needs a numeric
			// cabinetKey and sends "shareCabinetList":[].
			jsonObj.put("defaultCabinetKey", Integer.parseInt(cabinetKey));
			jsonObj.put("shareCabinetList", jArray);
			jsonObj.put("jobkindId", jobkindId);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObj.toString()));

			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(postEntity, url);

			// Blocks until the handler has messaged the dialog.
			httpclient.execute(httpPost, responseHandler);
			
			// The cast assumes CommonUtil.createHttpClient returns a DefaultHttpClient; any other
			// type throws into the generic catch.
			if ( MainActivity.mContext != null) {
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts and other exceptions post to Main_Cabinet_list's
			// timeoutHandler.
			Log.e("OOReqSaveShareCabinet ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (SocketTimeoutException e) {
			Log.e("OOReqSaveShareCabinet SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (Exception e) {
			// Receives NumberFormatException from cabinetKey as well as JSON and I/O errors.
			Log.e("OOReqSaveShareCabinet Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} 		
	}

}
