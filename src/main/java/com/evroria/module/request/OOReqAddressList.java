/*
 * Loads one page of address-book entries for the cabinet list screen on a background thread. The
 * caller configures cabinet keys, paging, ordering and optional search keys through setters, then
 * runs the instance. run builds a JSON param string and posts it with addressSeedKey.
 * responseHandler, called inside client.execute, turns addressList into MobContents objects and
 * sends them to handlerContentsList on Main_Cabinet_list.g_mContext. Parsing happens only while
 * searching or when EvroriaConstance.dispDefaultAddressBookUser is set; otherwise an empty list is
 * delivered. Errors end as an empty message to timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;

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

public class OOReqAddressList implements Runnable {
	
	/**
	 * Rebuilt on every response, so a message sent by an earlier run keeps its own list.
	 */
	List<MobContents> contentsList;
	MobContents ooContents;

	/**
	 * Zero-based offset from the caller; run sends it unchanged when it is 0 and adds one
	 * otherwise.
	 */
	private int startnum=0;
	String jobkindId = null;
	String cabinetKey = null;
	private String serverDomain = "";
	private String addressSeedKey = "";
	private String orderKey = "";
	private String orderType = "";
	/**
	 * When non-null it replaces cabinetKey in the request, although run still parses cabinetKey
	 * first.
	 */
	private List<Integer> cabinetKeyList = null;
	private Boolean companyAddressBookYn = false;
	/**
	 * Sent whenever it is non-null, even when empty, but only a non-empty array enables parsing of
	 * the reply.
	 */
	private JSONArray jsonSearchKeyList = null;
	
	public Boolean getCompanyAddressBookYn() {
		return companyAddressBookYn;
	}
	public void setCompanyAddressBookYn(Boolean companyAddressBookYn) {
		this.companyAddressBookYn = companyAddressBookYn;
	}
	public List<Integer> getCabinetKeyList() {
		return cabinetKeyList;
	}
	public void setCabinetKeyList(List<Integer> cabinetKeyList) {
		this.cabinetKeyList = cabinetKeyList;
	}
	public JSONArray getJsonSearchKeyList() {
		return jsonSearchKeyList;
	}
	public void setJsonSearchKeyList(JSONArray jsonSearchKeyList) {
		this.jsonSearchKeyList = jsonSearchKeyList;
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
	public int getStartnum() {
		return startnum;
	}
	public void setStartnum(int startnum) {
		this.startnum = startnum;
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
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String line = null;
			
			line = OOUtil.parsingData(response.getEntity().getContent());
			
			// Created before the try, so the JSONException path also leaves contentsList as a
			// fresh empty list.
			contentsList = new ArrayList<MobContents>();

			try {
				// Parse the list only when searching or when the default address book is shown
				if( (null != jsonSearchKeyList && 0 != jsonSearchKeyList.length()) || EvroriaConstance.dispDefaultAddressBookUser) {
					JSONObject json = new JSONObject(line);
					JSONArray jsonArray = json.getJSONArray("addressList"); 
					
					Log.e("받아온 갯수2", jsonArray.length()+"개 입니다2.");
					JSONObject addrDetail = new JSONObject();
					for( int i = 0 ; i < jsonArray.length() ; i++ ){
						addrDetail = jsonArray.getJSONObject(i);
						
						ooContents = new MobContents();
						// Each array element becomes one entry, in reply order, with "ADDR" and
						// null passed through to MobContents unchanged.
						ooContents.json_contents(addrDetail, "ADDR", null);
						contentsList.add(ooContents);
	
					}
				}

				// msg.what stays 0, and the message is sent whether the list is empty or not.
				Message msg = new Message();
				msg.obj = contentsList;

				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handlerContentsList.sendMessage(msg);
				Log.i("OOReqAddressList","OOReqAddressList  서버 전송 끝 ===================== SIZE[:" + line.length() +"]" );
				return line;
			} catch(JSONException e) {
				Log.e("OOReqAddressList : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				return line;
			}
			
		}
		
	};
	
	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}
	
	public String getOrderKey() {return orderKey;}
	public void setOrderKey(String orderKey) {this.orderKey = orderKey;}
	public String getOrderType() {return orderType;}
	public void setOrderType(String orderType) {this.orderType = orderType;}
	@Override
	public void run() {
		String urlString = serverDomain + "/evroria/seedaddr/seedaddr.searchAddressList";
		try {
			JSONObject param = new JSONObject();
			// cabinetKey is always converted here, so it must be numeric even when cabinetKeyList
			// is supplied. A null or "abc" value throws NumberFormatException, which is caught
			// below, and no request goes out.
			List<Integer> addrList = new ArrayList<Integer>();
			addrList.add(new Integer(cabinetKey));
			JSONArray json2 = null;
			
			if (cabinetKeyList != null) {
				json2 = new JSONArray(cabinetKeyList);
			} else {
				json2 = new JSONArray(addrList);
			}
			
			// Unboxes the Boolean and sends the key only when it is true; false is expressed by
			// leaving the key out.
			if (companyAddressBookYn) {
				param.put("companyAddressBookYn",companyAddressBookYn);
			}
			
			param.put("cabinetKeyList", json2);
			
			// The page size is fixed at 20 and sent as a string.
			param.put("perPage", "20");
			// Ordering is sent only when orderType is non-empty; orderKey alone is ignored.
			if(!"".equals(orderType)){
				param.put("orderType", orderType);
				param.put("orderKey", orderKey);
			}
			
			// Example: startnum 0 sends "0" and startnum 20 sends "21", so a nonzero offset
			// becomes a one-based start.
			if(startnum ==0){
				param.put("startNum",""+startnum);
			}else{
				param.put("startNum",""+(startnum+1));
			}

			if (null != jsonSearchKeyList) {
				param.put("searchKeyList", jsonSearchKeyList);
			}
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
	        nameValuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey)); 
	        nameValuePairs.add(new BasicNameValuePair("param", param.toString())); 
	        UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			
			HttpClient client = CommonUtil.createHttpClient();
			
			// Blocks until the response handler has parsed the reply and sent its message.
			client.execute( CommonUtil.createHttpPost(entity,urlString),responseHandler );
			
			if( MainActivity.mContext != null ){
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
			
			Log.i("OOReqAddressList","OOReqAddressList  서버 전송 시작 =====================");
			
		} catch (ConnectTimeoutException e) {
			// Timeouts are logged and reported to timeoutHandler.
			Log.e("OOReqAddressList SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqAddressList SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// Reached by NumberFormatException from cabinetKey, a JSONException while building
			// param, and IOExceptions from the network or while reading the body.
			Log.e("OOReqAddressList : ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
		
	}
}
