/*
 * Fetches the full record for one content item from the server and routes the parsed result to a
 * handler chosen by the screen that asked for it. The caller sets the content key, job kind,
 * return tag and flags through the setters, then runs the object on a worker thread. run fills a
 * missing domain or seed key from stored settings and posts the request, and the response handler
 * parses the JSON into an OOContentsDetail and sends it as a Message. Parse errors and other
 * failures go to the cabinet list's timeout handler, while connection and socket timeouts go to
 * the main menu's.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Main_menu;
import com.lanrobex.model.org.OOContentsDetail;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqContentsDetail implements Runnable{
	
	/**
	 * Result list handed to the receiving handler as msg.obj; it is created once per object, so
	 * running the same instance again appends to the same list.
	 */
	ArrayList<OOContentsDetail> OOContentsDetail = new ArrayList<OOContentsDetail>();
	String jobkindId = "";
	private String serverDomain = "";
	private String addressSeedKey = "";
	String contentsKey = "";
	/**
	 * Tag naming the screen the request came from; it selects the target handler in the response
	 * handler, and any unrecognised value falls back to the useYn and job-kind checks.
	 */
	String returnGubun = "";
	/**
	 * When true the outgoing message carries arg2 = 1 to mark a temporary save; otherwise arg2
	 * stays 0.
	 */
	boolean ingSaveYn = false;
	boolean useYn = false;
	
	public boolean isIngSaveYn() {
		return ingSaveYn;
	}

	public void setIngSaveYn(boolean ingSaveYn) {
		this.ingSaveYn = ingSaveYn;
	}

	public String getReturnGubun() {
		return returnGubun;
	}

	public void setReturnGubun(String returnGubun) {
		this.returnGubun = returnGubun;
	}

	public boolean isUseYn() {
		return useYn;
	}

	public void setUseYn(boolean useYn) {
		this.useYn = useYn;
	}

	public String getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}

	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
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

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){	
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException 
		{
			String responseBody ="";
			responseBody = OOUtil.parsingData(response.getEntity().getContent());
			
			try{
				Log.i("  OOReqContentsDetail : ", " responseHandler");
				
				// Expects a body shaped like {"contentsDetail": {"contents": {"jobkindId": ...,
				// "contentsKey": ...}, ...}}; a missing key throws JSONException, and the timeout
				// message is sent instead of a result.
				JSONObject jbo = new JSONObject (responseBody);
				JSONObject j_contentsDetail = new JSONObject();
				
				j_contentsDetail = jbo.getJSONObject ( "contentsDetail" );
				Log.i("받아온 갯수2", j_contentsDetail.length()+"개 입니다2.");
				
				JSONObject j_contents = new JSONObject();
				j_contents = j_contentsDetail.getJSONObject ( "contents" );
				
				OOContentsDetail ooContentsDetail_temp = new OOContentsDetail();
				OOContentsDetail ooContentsDetail = new OOContentsDetail();

				// The job kind and content key passed in come from the response's nested contents
				// object, not from this request's fields.
				ooContentsDetail.json_contents_detail(j_contentsDetail, j_contents.getString("jobkindId"), j_contents.getString("contentsKey"));

				OOContentsDetail.add(ooContentsDetail);
				
				Message l_msg = new Message();
				// The whole list is sent, so the receiver sees one entry for each successful parse
				// made by this instance.
				l_msg.obj = OOContentsDetail;

				// 임시저장 유무 
				l_msg.arg2 = 0;
				if(ingSaveYn == true){// 임시저장
					l_msg.arg2 = 1;
				}
				
				// 답변에서 넘어오는 경우
				if("REPLY".equals(returnGubun)){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).replyHander.sendMessage(l_msg);
				}
				// 사용(첨부)에서 넘어오는 경우
				else if("USE_MAIL".equals(returnGubun) || "USE_COP_".equals(returnGubun) || "USE_CALE".equals(returnGubun) ){
					// arg1 encodes the attach source: USE_MAIL gives 1, USE_COP_ gives 2, USE_CALE
					// gives 3; every other branch leaves arg1 at 0.
					if("USE_MAIL".equals(returnGubun))			l_msg.arg1 = 1;
					else if("USE_COP_".equals(returnGubun))		l_msg.arg1 = 2;
					else if("USE_CALE".equals(returnGubun))		l_msg.arg1 = 3;		
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).useHander.sendMessage(l_msg);
				}
				// 답장(전체)에서 넘어오는 경우
				else if("REPLYALL".equals(returnGubun)){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).replyAllHander.sendMessage(l_msg);
				}
				// 메뉴버튼에서 넘어오는 경우 
				else if("MENUBTN".equals(returnGubun)){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).menusettingHander.sendMessage(l_msg);
				}
				//전달에서 넘어오는 경우 
				else if("DELIVER".equals(returnGubun)){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).deliverHander.sendMessage(l_msg);
				}
				//작성 ... 수정에서 넘어오는 경우 
				else if("MODIFY".equals(returnGubun)){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).modifyHander.sendMessage(l_msg);
				}
				//사용(첨부)에서 넘어오는 경우 
				else if(useYn){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handler_compose_detail.sendMessage(l_msg);
				}
				else{
					// Default path: what is 0 for MAIL and 1 for any other job kind. jobkindId
					// starts as "", but a null set through setJobkindId throws
					// NullPointerException here, which escapes the JSONException catch and reaches
					// the general catch in run.
					if(jobkindId.equals("MAIL")){
						l_msg.what = 0;
						((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handler_detail.sendMessage(l_msg);
					}else{
						l_msg.what = 1;
						((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handler_detail.sendMessage(l_msg);
					}
				}
				
	
				Log.i("OOReqContentsDetail", "OOReqContentsDetail" +"  서버 전송 끝 ===================== SIZE[:" + responseBody.length() + "]");

		}
			catch (JSONException e){
				Log.e("OOReqContentsDetail : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}
			return responseBody;
		}	
	};
	
	@Override
	public void run() {
		try {
			CommonUtil cmd = new CommonUtil();
			String sysLoc_cmd = "";
			
			// An empty or null seed key is replaced by the one stored for the cabinet list context
			// before the request is built; the domain follows the same rule below.
			if(addressSeedKey == null || "".equals(addressSeedKey)){
				addressSeedKey = CommonUtil.getAddressKey(Main_Cabinet_list.g_mContext);
			}
			
			if(serverDomain == null || "".equals(serverDomain)){
				serverDomain = CommonUtil.getDomain(Main_Cabinet_list.g_mContext);
			}

			// FILE job kinds make no request: an empty Message, with no obj and what 0, goes
			// straight to the compose handler.
			if("FILE".equals(jobkindId)){
				Message msg = new Message();
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handler_compose_detail.sendMessage(msg);
			} else {
				sysLoc_cmd = serverDomain + "/evroria/seedaddr/seedaddr.getContentsDetail";
				
				JSONObject jsonObjParam = new JSONObject();
				// The param field is a JSON string; for example contentsKey "123" is sent as
				// param={"contentsKey":"123"} next to addressSeedKey, form-encoded as UTF-8.
				jsonObjParam.put("contentsKey", contentsKey);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
				nameValuePairs.add(new BasicNameValuePair("param", jsonObjParam.toString()));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				
		        HttpClient httpClient = CommonUtil.createHttpClient();
		        // execute calls responseHandler on this worker thread, so the handler's messages
		        // are sent before the cookies are saved below.
		        httpClient.execute(CommonUtil.createHttpPost(entity, sysLoc_cmd), responseHandler);
		        
		        if(MainActivity.mContext != null){
					 CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext);
				}
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts go to the main menu's handler and are dropped after logging if that screen
			// has no context; every other exception, including one thrown inside the response
			// handler, goes to the cabinet list's timeout handler.
			Log.e("OOReqContentsDetail ConnectTimeoutException: ", e.toString());
			if(Main_menu.mContext != null){
				((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
			}
	    } catch (SocketTimeoutException e){
	    	Log.e("OOReqContentsDetail SocketTimeoutException: ", e.toString());
	    	if(Main_menu.mContext != null){
				((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
			}
	    }catch (Exception e) {
	    	Log.e("OOReqContentsDetail Exception: ", e.toString());
	    	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
	}
}
