/*
 * Fetches one page of contents for a cabinet from the server and hands the parsed MobContents list
 * to a screen through an Android Handler message. Callers fill the request through the setters,
 * then call run(), which builds a JSON param string, form-encodes it with addressSeedKey and posts
 * it with responseHandler. The handler parses contentsList, attaches the matching
 * memberDisplayList entry on sent-list pages, and picks the target handler from reloadYn,
 * relationPopYn, jobkindId, composeYn and chatYn. Failures post an empty message to a timeout
 * handler on one of the screens.
 */
package com.evroria.module.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Chat;
import com.lanrobex.Compose_Contents;
import com.lanrobex.FileUploadPopUp;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Main_menu;
import com.lanrobex.Relation_Contents_List;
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
import org.json.JSONObject;

public class OOReqContentsList implements Runnable {
	
	/**
	 * Paging offset. run() sends 0 as "0" and any other value n as n + 1, so startnum 20 goes out
	 * as startNum "21".
	 */
	private int startnum = 0;	// 페이징
	/**
	 * This is the target for the parsed list when no other routing flag applies. Both constructors
	 * overwrite it with the handler held by Main_Cabinet_list.
	 */
	private Handler handlerContentsList = null;	// 핸들러
	/**
	 * Drives several branches. "CALE" asks for 100 rows and routes to the calendar handler, "FILE"
	 * allows the onlyImageYn filter, and "ADDR" reads the contents key from the "address" object.
	 * run() rewrites "COMP" to "APPR" in this field itself.
	 */
	String jobkindId = null;	// 잡종류
	/**
	 * Replaced by a new list on each response and passed as the message object, so a later
	 * response builds its own list rather than refilling this one.
	 */
	List<MobContents> contentsList;
	/**
	 * Must hold integer text. run() wraps it with new Integer, so null or non-numeric text throws
	 * before any request is sent and ends in the generic catch.
	 */
	String cabinetKey = null;	// 캐비넷 KEY
	String contentsAuthcardKey = null;
	private String addressSeedKey = "";	// 고유 시드키
	private String serverDomain = "";	// 서버도메인
	/**
	 * When true, a successful list goes to Chat or FileUploadPopUp instead of handlerContentsList,
	 * and sent-list matching is skipped. A non-calendar parse failure then also notifies
	 * Compose_Contents.
	 */
	private boolean composeYn = false;
	/**
	 * Consulted only when composeYn is true: true routes the list to Chat, false to
	 * FileUploadPopUp.
	 */
	private boolean chatYn = false;
	private boolean relationPopYn = false;	// 연관홈 팝업 화면
	
	private boolean onlyImageYn = false;

	/**
	 * Reaches the receiver as msg.arg1 = 1; when false, arg1 keeps the Message default of 0.
	 */
	private boolean cleanContentsListYn = false;	// contentsList 초기화 할건지 여부
	private JSONArray jsonSearchKeyList = null;
	private String orderKey = "";
	private String orderType = "";
	/**
	 * Selects the getCompContentsList endpoint instead of searchContentsList; the parameters sent
	 * are the same either way.
	 */
	private boolean detpAllDocYn = false; // 팀전체문서
	/**
	 * Only the exact string "Y" counts, and it outranks every other routing flag by sending the
	 * list to webifhandlerContentsList.
	 */
	String reloadYn = "N";
	/**
	 * Sent unchanged as pageType. Response handling reads Main_Cabinet_list's g_pageTypeList
	 * instead of this field.
	 */
	String pageType = "";
	/**
	 * Sent as searchSystemCabinetCodeList only when non-null.
	 */
	JSONArray systemCabinetCodeList = null;	

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	
	public boolean isDetpAllDocYn() {
		return detpAllDocYn;
	}

	public void setDetpAllDocYn(boolean detpAllDocYn) {
		this.detpAllDocYn = detpAllDocYn;
	}

	public JSONArray getSystemCabinetCodeList() {
		return systemCabinetCodeList;
	}

	public void setSystemCabinetCodeList(JSONArray systemCabinetCodeList) {
		this.systemCabinetCodeList = systemCabinetCodeList;
	}

	public String getContentsAuthcardKey() {
		return contentsAuthcardKey;
	}

	public void setContentsAuthcardKey(String contentsAuthcardKey) {
		this.contentsAuthcardKey = contentsAuthcardKey;
	}

	public boolean isCleanContentsListYn() {
		return cleanContentsListYn;
	}

	public void setCleanContentsListYn(boolean cleanContentsListYn) {
		this.cleanContentsListYn = cleanContentsListYn;
	}

	public boolean isOnlyImageYn() {
		return onlyImageYn;
	}

	public void setOnlyImageYn(boolean onlyImageYn) {
		this.onlyImageYn = onlyImageYn;
	}

	public boolean isRelationPopYn() {
		return relationPopYn;
	}

	public void setRelationPopYn(boolean relationPopYn) {
		this.relationPopYn = relationPopYn;
	}

	public String getReloadYn() {
		return reloadYn;
	}

	public void setReloadYn(String reloadYn) {
		this.reloadYn = reloadYn;
	}
	
	public boolean isChatYn() {
		return chatYn;
	}

	public void setChatYn(boolean chatYn) {
		this.chatYn = chatYn;
	}
	
	/**
	 * Reassigned to a fresh MobContents for each array item, so every list entry is a distinct
	 * object.
	 */
	MobContents ooContents;
	
	protected Runnable calendarUpdater;
	
	public JSONArray getJsonSearchKeyList() {
		return jsonSearchKeyList;
	}

	public void setJsonSearchKeyList(JSONArray jsonSearchKeyList) {
		this.jsonSearchKeyList = jsonSearchKeyList;
	}

	public boolean isComposeYn() {
		return composeYn;
	}

	public void setComposeYn(boolean composeYn) {
		this.composeYn = composeYn;
	}

	public int getStartnum() {
		return startnum;
	}

	public void setStartnum(int startnum) {
		this.startnum = startnum;
	}

	public Handler getHandlerContentsList() {
		return handlerContentsList;
	}

	public void setHandlerContentsList(Handler handlerContentsList) {
		this.handlerContentsList = handlerContentsList;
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

	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	/**
	 * Leaves jobkindId null and pageType empty. jobkindId.equals is called in the response and
	 * error paths, so setJobkindId must be called before run(). Both constructors need
	 * Main_Cabinet_list.g_mContext to already hold a Main_Cabinet_list.
	 */
	public OOReqContentsList() {
		this.handlerContentsList = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).handlerContentsList;
		this.calendarUpdater = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).calendarUpdater;
	}
	
	public OOReqContentsList(String jobkindId,String pageType) {
		this.jobkindId = jobkindId;
		this.pageType = pageType;
		this.handlerContentsList = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).handlerContentsList;
		this.calendarUpdater = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).calendarUpdater;
	}

	/**
	 * HttpClient.execute calls this on the thread running run() and returns the raw body it gives
	 * back. Any exception while parsing or routing is caught here and signals Main_Cabinet_list's
	 * timeoutHandler; for non-calendar compose requests it also signals Compose_Contents' handler.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
			response.getStatusLine();
 
			// This call sits outside the try below, so anything it throws leaves execute() and
			// lands in run()'s catches.
			String result = OOUtil.parsingData(response.getEntity().getContent());
			Log.i("OOReqContentsList", "OOReqContentsList  서버 전송 END 1 =====================");
			contentsList = new ArrayList<MobContents>();
			
			String pageTypeList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_pageTypeList;
			try {

				JSONObject contentobject = new JSONObject(result);
				JSONArray contentsarray = contentobject.getJSONArray("contentsList");

				// Defaults to an empty array, so the matching loop below runs zero times when the
				// page is not sentList or the reply lacks memberDisplayList. That lookup failure
				// is swallowed.
				JSONArray memberDisplayList = new JSONArray();
				if(pageTypeList!= null){
					if(pageTypeList.equals("sentList")) {
						try{
							memberDisplayList = contentobject.getJSONArray("memberDisplayList");
						}catch(Exception e){
							// 아무것도 안함
						}
					}
				}
				JSONObject docobject = new JSONObject();
				JSONObject memberDisplayObj = new JSONObject();
				
				Log.i("받아온 개수2", contentsarray.length() + "개 입니당.");
				int i;
				for (i = 0; i < contentsarray.length(); i++) {

					docobject = contentsarray.getJSONObject(i);
					ooContents = new MobContents();
					
					if(pageTypeList!= null){
						// Member display data is attached only on sent-list pages outside compose
						// mode; every other item passes null.
						if(pageTypeList.equals("sentList") && (!OOReqContentsList.this.composeYn)) {
							//memberDisplayList랑 컨덴츠키랑 비교해서 넣어준다.
							JSONObject matchedObj = null;
							for (int j = 0; j < memberDisplayList.length(); j++) {

								JSONObject recvObj;
								// ADDR items carry their contentsKey under "address", all others
								// under "contents". A missing object throws and drops the whole
								// list.
								if(jobkindId.equals("ADDR")){
									recvObj = docobject.getJSONObject("address");
								}else{
									recvObj = docobject.getJSONObject("contents");
								}
								memberDisplayObj = memberDisplayList.getJSONObject(j);
								// Stops at the first matching contentsKey. With no match,
								// the item gets no member display data (null).
								if(recvObj.getString("contentsKey").equals(memberDisplayObj.getString("contentsKey"))){
									matchedObj = memberDisplayObj;
									break;
								}
							}
							ooContents.json_contents(docobject, jobkindId, matchedObj);
						}else{
							ooContents.json_contents(docobject, jobkindId, null);
						}
					}else{
						ooContents.json_contents(docobject, jobkindId, null);
					}
					contentsList.add(ooContents);
				}

				Message msg=new Message();
				msg.obj=contentsList;
				
				if(OOReqContentsList.this.cleanContentsListYn){
					msg.arg1=1;
				}
				
				// Routing priority runs reloadYn "Y", then relationPopYn, then jobkindId "CALE",
				// then composeYn with chatYn, then handlerContentsList. For example, a CALE
				// request with relationPopYn true goes to Relation_Contents_List, not to the
				// calendar.
				if("Y".equals(reloadYn)){					
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).webifhandlerContentsList.sendMessage(msg);
				}else if(OOReqContentsList.this.relationPopYn){
					// 연관홈 팝업
					((Relation_Contents_List)Relation_Contents_List.g_mContext).contents_handler.sendMessage(msg);
				}else if(jobkindId.equals("CALE")){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handlerCalendar.sendMessage(msg);				 
				}else{
					if(!OOReqContentsList.this.composeYn){
						handlerContentsList.sendMessage(msg);
					}else{
						if(OOReqContentsList.this.chatYn){
							((Chat)Chat.mContext).contents_handler.sendMessage(msg);
						}else{
							((FileUploadPopUp)FileUploadPopUp.g_mContext).contents_handler.sendMessage(msg);
						}
					}
				}
				
				Log.i("OOReqContentsList", "OOReqContentsList  서버 전송 end ===================== SIZE[:" + result.length()+"]");
			} catch (Exception e) {
				// Reached on JSON errors and on cast or null errors while routing. A failure
				// before routing means no list message is sent.
				Log.e("OOReqContentsList handleResponse: ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				
				if(!jobkindId.equals("CALE") && OOReqContentsList.this.composeYn){
					((Compose_Contents)Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}
			}
			
			// The body returned here is what execute() returns; run() ignores it.
			return result;
		}
	};

	@Override
	public void run() {
		String url = "";
		if(detpAllDocYn){
			url = this.serverDomain + "/evroria/seedaddr/seedaddr.getCompContentsList";
		}else{
			url = this.serverDomain + "/evroria/seedaddr/seedaddr.searchContentsList";
		}
        
		try {
			JSONObject json = new JSONObject();
 
			// CabinetKey json 셋팅
			ArrayList<Integer> sendCabinetKeyList = new ArrayList<Integer>();
			// Exactly one cabinet key is sent, as a one-element JSON array.
			sendCabinetKeyList.add(new Integer(cabinetKey));
			json.put("cabinetKeyList", new JSONArray(sendCabinetKeyList));

			// 달력의 경우 100개까지 가져오도록 한다.
			if("CALE".equals(jobkindId))
				json.put("perPage", "100");
			else
				json.put("perPage", "20");

			// onlyImageYn is sent only for FILE and only when true; otherwise the key is absent.
			if("FILE".equals(jobkindId)){
				if(onlyImageYn)
					json.put("onlyImageYn", this.onlyImageYn);
			}
			
			// Overwrites the field itself, so the response handler and any reuse of this object
			// see "APPR".
			if ("COMP".equals(jobkindId))
				jobkindId = "APPR";
			
			json.put("jobkindId", jobkindId);
			json.put("pageType", pageType);

			if (startnum == 0)
				json.put("startNum", "" + startnum);
			else
				json.put("startNum", "" + (startnum + 1));
			
			if(jsonSearchKeyList != null)
				json.put("searchKeyList",jsonSearchKeyList);
			if(systemCabinetCodeList != null)
				json.put("searchSystemCabinetCodeList", systemCabinetCodeList);
			// Skipped when null or empty.
			if(contentsAuthcardKey != null && !"".equals(contentsAuthcardKey)){
				json.put("contentsAuthcardKey",contentsAuthcardKey);
			}	

			// orderType and orderKey default to "", so they are sent as empty strings unless a
			// caller set them to null.
			if(orderType != null)
				json.put("orderType",orderType);
			if(orderKey!=null)
				json.put("orderKey",orderKey);

			// The server receives two form fields: addressSeedKey and the JSON text as param.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", json.toString()));
			Log.i("OOReqContentsList", "OOReqContentsList  서버 전송 start 1 =====================");
			//엔코딩후 서버 전송!
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			
			HttpClient client =  CommonUtil.createHttpClient();
			// execute() blocks until responseHandler has parsed and dispatched the list, so the
			// cookies below are saved after delivery.
			client.execute(CommonUtil.createHttpPost(entity,url),responseHandler);
			
			// Cookies are persisted only when MainActivity.mContext is set.
			if (MainActivity.mContext != null) {
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}

			Log.i("OOReqContentsList", "OOReqContentsList  서버 전송 start 2 =====================");
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqContentsList ConnectTimeoutException: ", e.toString());
			if(Main_menu.mContext != null)
				((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
		} catch (SocketTimeoutException e) {
			Log.e("OOReqContentsList SocketTimeoutException: ", e.toString());
			if(Main_menu.mContext != null)
				((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("OOReqContentsList Exception: ", e.toString());
			// Calendar requests always report to Main_Cabinet_list. Other requests report to
			// Compose_Contents in compose mode and to Main_Cabinet_list otherwise.
			if (jobkindId.equals("CALE")) {
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			} else {
				if(!this.composeYn)	{
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}else{
					((Compose_Contents)Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}
			}
		}
	}	// End of RUN

}
