/*
 * Joins the caller to a list of cabinets in one POST. Each OOCabinet becomes an accessCabinetList
 * entry with joinYn and showYn true and tagColorKey 0, and jobkindId goes in as defaultJobkindId.
 * The response handler reads the body and asks Main_Cabinet_list to reload its cabinet list.
 * Cookies are then saved when MainActivity.mContext is set, and failures post to
 * Main_Cabinet_list's timeoutHandler.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.OOCabinet;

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

public class OOReqSaveJoinCabinet implements Runnable{

	private String serverDomain ="";
	private String addressSeedKey ="";
	private String jobkindId="";
	/**
	 * The setter stores the caller's list reference; an empty list sends an empty array, and a
	 * null list throws at size() into the generic catch.
	 */
	private List<OOCabinet> cabinetList = new ArrayList<OOCabinet>();

	public List<OOCabinet> getCabinetList() {
		return cabinetList;
	}
	public void setCabinetList(List<OOCabinet> cabinetList) {
		this.cabinetList = cabinetList;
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
	
	/**
	 * Runs on the thread executing run(), inside execute, before the cookies are saved.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            HttpEntity entity = null;
            String jsonString = null;

            // The status is not kept, so the reload happens for any status code once the body is
            // read.
            response.getStatusLine();
            entity = response.getEntity();
            InputStream is = entity.getContent();

            // OOUtil.parsingData consumes the stream; if it throws, the reload is skipped and the
            // exception leaves execute.
            jsonString = OOUtil.parsingData(is);
            
            ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).requestCabinetList();
            
            return jsonString;
        }
    };
    
    public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		try {
			String url = serverDomain + "/evroria/seedaddr/seedaddr.saveJoinCabinet" ;
			JSONObject jsonObj = new JSONObject();
			@SuppressWarnings("unused")
			JSONObject tmpObj = new JSONObject();
			JSONArray jArray = new JSONArray();
			
			// Each cabinet yields one entry in list order; for example, two cabinets with keys "7"
			// and "9" give two objects with cabinetKey 7 and 9.
			for(int i=0; i<cabinetList.size();i++){
				OOCabinet  cabinet = cabinetList.get(i);
				JSONObject object = new JSONObject();
				
				// Integer.parseInt on any non-numeric key throws and abandons the whole request,
				// not just that entry.
				object.put("cabinetKey",  Integer.parseInt(cabinet.getCabinetKey()) );
				// These three values are fixed for every entry; only cabinetKey and
				// shareCabinetKey come from the cabinet.
				object.put("tagColorKey",  0 );
				object.put("joinYn",  true );
				object.put("shareCabinetKey",  cabinet.getShareCabinetKey() );
				object.put("showYn",  true );
				
				jArray.put(object);
			}
			
			// With an empty cabinetList the server receives "accessCabinetList":[].
			jsonObj.put("accessCabinetList", jArray);
			// The job kind goes in under "defaultJobkindId" here, not "jobkindId" as in the other
			// save requests.
			jsonObj.put("defaultJobkindId", jobkindId);
			
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObj.toString()));

			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(postEntity, url);
			
			// Blocks until the handler returns, so the list reload is requested before the cookies
			// are stored.
			httpclient.execute(httpPost, responseHandler);
			
			// The cast assumes createHttpClient returns a DefaultHttpClient; anything else throws
			// into the generic catch.
			if ( MainActivity.mContext != null) {
				// cookie value save
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
				
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts are logged and post to timeoutHandler like other exceptions.
			Log.e("OOReqSaveJoinCabinet ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (SocketTimeoutException e) {
			// Caught before Exception, as Java requires for a subclass catch.
			Log.e("OOReqSaveJoinCabinet SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (Exception e) {
			// Also receives NumberFormatException from the loop and JSONException from building
			// the payload.
			Log.e("OOReqSaveJoinCabinet Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} 		
	}

}
