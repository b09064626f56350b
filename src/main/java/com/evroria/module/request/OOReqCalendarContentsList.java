/*
 * Fetches one month of calendar contents for a single cabinet from the server and hands the parsed
 * list to the cabinet list screen. A caller sets the domain, seed key, cabinet key, year and month
 * (and optionally start number, search keys and flags) through the setters, then runs the object.
 * run builds a JSON param and posts it form-encoded. The synchronous responseHandler turns the
 * reply into MobContents objects and sends them to Main_Cabinet_list.handlerCalendar. Timeouts and
 * other failures are reported through a screen's timeoutHandler instead of being thrown.
 */
package com.evroria.module.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Compose_Contents;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.MobContents;

import common.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqCalendarContentsList implements Runnable{

	/**
	 * Paging offset. 0 is sent as is, and any other value is sent one higher.
	 */
	private int startnum = 0;
	
	private Handler handlerContentsList = null;
	
	protected Runnable calendarUpdater;
	
	String jobkindId = null;
	// 캐비넷 Key
	String cabinetKey = null;
	// 캐비넷 contatcts list
	List<MobContents> contentsList;
	// Contents param 
	MobContents ooContents;
	private String addressSeedKey = "";
	private String serverDomain = "";
	private boolean composeYn = false;
	// Chatting
	private boolean chatYn = false;

	// 검색 key
	private JSONArray jsonSearchKeyList = null;

	/**
	 * Year and month are decimal strings. run parses both with Integer.parseInt, so they must be
	 * numeric, and month is 1-based ("4" means April).
	 */
	private String year = null;
	private String month = null;
	/**
	 * When true the calendar message is sent with what=1; otherwise what stays 0.
	 */
	private boolean firstCalendarView = false;
	
	
	public boolean isFirstCalendarView() {
		return firstCalendarView;
	}


	public void setFirstCalendarView(boolean firstCalendarView) {
		this.firstCalendarView = firstCalendarView;
	}


	public String getYear() {
		return year;
	}


	public void setYear(String year) {
		this.year = year;
	}


	public String getMonth() {
		return month;
	}


	public void setMonth(String month) {
		this.month = month;
	}


	public boolean isChatYn() {
		return chatYn;
	}


	public void setChatYn(boolean chatYn) {
		this.chatYn = chatYn;
	}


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
	 * Does all its work on the calling thread. The HTTP call blocks until responseHandler has
	 * parsed the reply and posted it, so this belongs on a worker thread.
	 */
	public void run()
	{
		// server 접속
		String srvUrl = this.getServerDomain()+"/evroria/seedaddr/seedaddr.getCalendarContentsList";
		
		try
		{
	   		//파라미터를 json형식으로 묶어서 서버에 전송
			JSONObject addKey = new JSONObject();
			
			List<Integer> tmp = new ArrayList<Integer>(); 
			// cabinetKey must be a decimal integer string. A null or non-numeric key throws here
			// and lands in the generic catch below. The server receives it as a one-element list,
			// e.g. [12].
			tmp.add(new Integer(cabinetKey));
			JSONArray tmpList = new JSONArray(tmp);
			addKey.put("cabinetKeyList", tmpList);
			// Page size is sent as the string "1000", not as a JSON number.
			addKey.put("perPage", "1000");
			
			// Example: startnum 0 sends "0", and startnum 20 sends "21".
			if(startnum == 0)
			{
				addKey.put("startNum", ""+startnum);
			}else
			{
				addKey.put("startNum", ""+(startnum+1));
			}
			
			Date d = new Date();
			
			d.setYear(Integer.parseInt(year));
			// The day goes first, so today's 31st can't roll a 30-day month into the next one.
			d.setDate(1);
			// The month string is 1-based and Date months are 0-based, so "4" becomes 3 (April).
			d.setMonth(Integer.parseInt(month)-1);
			
			
			new CommonUtil();
			Calendar cal= Calendar.getInstance(); 
			cal.setTime (d);
			
			// Number of days in the month the Date now points at, e.g. 30 for April. It closes the
			// default date range below.
			int nMaxDay= cal.getActualMaximum (Calendar. DATE);
			
			Log.i("OOReqCalendarContentsList","YEAR :: "+Integer.parseInt(year));
			Log.i("OOReqCalendarContentsList","MONTH :: "+Integer.parseInt(month));
			Log.i("OOReqCalendarContentsList","nMaxDay :: "+nMaxDay);
			
			// A caller-supplied search list is sent unchanged. Otherwise a single dispDate range
			// covering the whole month is built.
			if(jsonSearchKeyList != null)
			{
				addKey.put("searchKeyList", jsonSearchKeyList);
			}else
			{
				// The built list is stored in the field. Running the same instance again therefore
				// sends this first range rather than rebuilding it for a new year or month.
				jsonSearchKeyList = new JSONArray();
				JSONObject searchKey = new JSONObject();
				searchKey.put("searchKey", "dispDate");
				// The range runs from day 01 to the last day as formatted by
				// CommonUtil.numbrtToString. For example, year "2024" and month "04" give
				// 2024-04-01~2024-04- followed by the formatted 30.
				searchKey.put("searchValue", year+"-"+month+"-01~"+year+"-"+month+"-"+CommonUtil.numbrtToString(nMaxDay));
				jsonSearchKeyList.put(searchKey);
				
				addKey.put("searchKeyList", jsonSearchKeyList);
			}
	   		
	   		Log.i("OOReqCalendarContentsList", "OOReqCalendarContentsList  param :: "+addKey.toString());
	   		
	   		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	   		nameValuePair.add(new BasicNameValuePair("addressSeedKey",this.getAddressSeedKey()));
	   		// Only two form fields go out: the seed key, and the whole JSON object as a string
	   		// under param.
	   		nameValuePair.add(new BasicNameValuePair("param",addKey.toString()));
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);

			// Http connect
			HttpClient client = CommonUtil.createHttpClient();
			// execute calls responseHandler before returning, so the list has already been posted
			// to the screen when the cookies are saved below.
			client.execute(CommonUtil.createHttpPost(entityRequest, srvUrl), responseHandler);

			// Cookies from this client's store are persisted for later requests only when the main
			// activity context exists.
			if (MainActivity.mContext != null) {
				CookieStore cookies = ((DefaultHttpClient) client).getCookieStore();
				// 세션쿠키저장
				CommonUtil.saveSharedPreferencesCookies(cookies.getCookies(), MainActivity.mContext);

			}
			Log.i("OOReqCalendarContentsList","OOReqCalendarContentsList  서버 전송 start =====================");
		}catch (ConnectTimeoutException cte) 
		{
			Log.e("OOReqCalendarContentsList ConnectTimeoutException: ",cte.toString());
			// Timeouts notify Main_Cabinet_list only if its context is set; otherwise nothing is
			// sent.
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	}catch (SocketTimeoutException ste) 
    	{
    		Log.e("OOReqCalendarContentsList SocketTimeoutException: ",ste.toString());
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	}catch (Exception e)
		{
			// Timeouts above notify Main_Cabinet_list. Other failures notify a screen: CALE always goes to
			// Main_Cabinet_list, otherwise composeYn picks Compose_Contents.
			Log.e("OOReqCalendarContentsList Exception: ",e.toString());	
			
			// 직종별로 구분하여 처리
			if(jobkindId.equals("CALE"))
			{
				
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}else 
			{
				if(!composeYn)
				{
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}else
				{
					// 컨텐츠 작성 화면의 타임아웃 핸들러로 전송
					((Compose_Contents) Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
				}
			}
		}
       }

    /**
     * Created at construction, so run can pass it to execute even though it is declared later. It
     * reads the whole body, rebuilds contentsList and posts it. The raw body is returned to
     * execute, where run ignores it.
     */
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException 
        {
        	response.getStatusLine();
        	HttpEntity entity = response.getEntity();
        	InputStream is = entity.getContent();
            String result = OOUtil.parsingData(is);
           System.out.println("result 길이 : "+result.getBytes().length);
            
    		// Each response gets a new list, so a later response does not change the list already
    		// handed to the screen.
    		contentsList = new ArrayList<MobContents>();
    		String pageTypeList = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_pageTypeList;
    		
    		try 
    		{
    	        JSONObject jsonResult = new JSONObject(result);
    	        // A reply without a contentsList array throws JSONException and is reported as a
    	        // timeout below.
    	        JSONArray jsonContentsList = jsonResult.getJSONArray("contentsList");
    	        
    	        JSONObject jsonobject = new JSONObject();
    	        
    	        JSONObject jsonContentsListData = new JSONObject();
    	        Log.i("받아온 갯수2",jsonContentsList.length()+"개 입니다2.");
    			for (int j = 0; j < jsonContentsList.length(); j++) 
    			{
    				jsonContentsListData = jsonContentsList.getJSONObject(j);
    					
    				ooContents = new MobContents();
    				// Each element is mapped using jobkindId, so ooContents ends up holding the
    				// last element converted.
    				ooContents.json_contents_calendar(jsonContentsListData,jobkindId);
    				contentsList.add(ooContents);
    			}
    			Message msg = new Message();
    			msg.obj = contentsList;
    			
    			// Message.what defaults to 0, so the screen sees 1 only for the first calendar
    			// view.
    			if(firstCalendarView)msg.what=1;
    			
    			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).handlerCalendar.sendMessage(msg);

    			Log.i("OOReqCalendarContentsList","OOReqCalendarContentsList  서버 전송 end =====================" +
    					" SIZE[:" + result.length() + "]");
    		} catch (JSONException e) {
    			// Malformed JSON is reported to the cabinet list screen through the same timeout
    			// handler as network failures.
    			Log.e("OOReqCalendarContentsList : ",e.toString());
    			
    			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				
    		}
            return result;
        }
    };
}
