/*
 * Fetches the detail of one address-book entry from the server on a background thread and passes
 * the parsed result to the cabinet list screen. A caller sets serverDomain, addressSeedKey,
 * contentsKey and returnGubun, then runs the instance. run posts a form, and client.execute calls
 * the shared responseHandler on the same thread; the handler parses the reply and picks the target
 * handler from returnGubun. Any failure, including a reply without an addressDetail object, sends
 * an empty message to timeoutHandler on Main_Cabinet_list.g_mContext, so that context must already
 * be set.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.OOAddressDetail;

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

public class OOReqAddressDetail implements Runnable {
	
	/**
	 * Collects parsed details across responses on this instance; nothing here clears it, so
	 * running the same instance twice delivers a list with two entries.
	 */
	List<OOAddressDetail> ooaddressDetail = new ArrayList<OOAddressDetail>();
	OOAddressDetail addressDetail = new OOAddressDetail();
	
	String jobkindId = "";
	String cabinetKey = "";
	private String serverDomain = "";
	private String addressSeedKey = "";
	String contentsKey = "";
	/**
	 * Routing key read by responseHandler: "USE_MAIL" and "MENUBTN" each select their own handler,
	 * and any other value, including the default empty string, goes to handler_detail.
	 */
	String returnGubun = "";
	
	public String getReturnGubun() {
		return returnGubun;
	}
	public void setReturnGubun(String returnGubun) {
		this.returnGubun = returnGubun;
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
	public String getContentsKey() {
		return contentsKey;
	}
	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}
	
	/**
	 * Runs inside client.execute on the caller's thread, so the result is dispatched before run
	 * saves cookies. A JSONException is handled here and never reaches run's catch blocks, while
	 * an IOException from reading the body propagates to run.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String line = null;
			response.getStatusLine();
			
			line = OOUtil.parsingData(response.getEntity().getContent());
			
			try {
				JSONObject json = new JSONObject(line);
				JSONObject addrDetail = json.getJSONObject("addressDetail");
				
				// Replaces the shared field so that each reply is added to the list as its own
				// object.
				addressDetail = new OOAddressDetail();
				
				addressDetail.json_address_detail(addrDetail);
				ooaddressDetail.add(addressDetail);
				Message msg = new Message();
				msg.obj = ooaddressDetail;
				// Deliver the result to the handler matching the caller
				if( "USE_MAIL".equals( returnGubun ) ) {
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).useMailAddressHander.sendMessage(msg);
				} else if( "MENUBTN".equals( returnGubun ) ) {
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).menusettingAddressHander.sendMessage(msg);
				} else {
					// Only the default route sets what to 3; the USE_MAIL and MENUBTN messages
					// keep what at 0.
					msg.what = 3;
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handler_detail.sendMessage(msg);
				}

				Log.i("OOReqAddressDetail","OOReqAddressDetail  서버 전송 끝 ===================== SIZE[:" + line.length() +"]" );
				return line;
				
			} catch(JSONException e) {
				Log.e("OOReqAddressDetail : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				return line;
			}
			
		}
		
	};
	
	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}
	
	@Override
	public void run() {
		String urlString = serverDomain + "/evroria/seedaddr/seedaddr.getAddressDetail";
		
		try {
			JSONObject param = new JSONObject();
			// contentsKey must hold a decimal integer. The default "" makes parseInt throw
			// NumberFormatException, which the generic catch turns into a timeoutHandler message
			// before any request is sent.
			param.put("contentsKey", Integer.parseInt(contentsKey));
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
	        nameValuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey)); 
	        nameValuePairs.add(new BasicNameValuePair("param", param.toString())); 
	        UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
	        
			HttpClient client = CommonUtil.createHttpClient();
			client.execute( CommonUtil.createHttpPost(entity,urlString),responseHandler );
			
			// Cookies are stored only when MainActivity.mContext exists, and only after the
			// response handler has already dispatched the result.
			if( MainActivity.mContext != null ){
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
			Log.i("OOReqAddressDetail","OOReqAddressDetail  서버 전송 시작 =====================");
	        
		} catch (ConnectTimeoutException e) {
			// Both timeout types are caught ahead of the generic Exception so they are logged
			// under their own tags; they signal timeoutHandler only when g_mContext is non-null.
			Log.e("OOReqAddressDetail ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqAddressDetail SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("OOReqAddressDetail : ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
		
	}
}
