/*
 * Sends a new cabinet ordering to the server and, on a JSON reply, pushes a caller-supplied
 * cabinet list back to Main_Cabinet_list. The caller fills cabinetPriorityList, cabinetList,
 * jobkindId, serverDomain and addressSeedKey through the setters and then calls run(). run()
 * serializes the priorities, posts them and lets responseHandler check the reply inside
 * HttpClient.execute. The reply's content is used only to confirm that it parses as a JSON object.
 * Failures are logged and sent to Main_Cabinet_list's timeoutHandler, but the two timeout paths do
 * so only when that context is set.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOCabinetPriority;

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
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메뉴 순서를 서버에 보내주는 Class
 *
 */
public class OOReqCabinetPriority implements Runnable{

    private String serverDomain = "";
    private String addressSeedKey="";
    /**
     * Source of the request body: each element becomes one object with cabinetKey and priority, in
     * list order.
     */
    private ArrayList<OOCabinetPriority> cabinetPriorityList = new ArrayList<OOCabinetPriority>();
    /**
     * Never sent to the server; after a valid reply this exact list is posted to
     * handlerCabinetList, so the receiver gets whatever setCabinetList supplied, or an empty list
     * by default.
     */
    private List<OOCabinet> cabinetList= new ArrayList<OOCabinet>();
    private String jobkindId= "";

    /**
     * @return cabinetList
     */
    public List<OOCabinet> getCabinetList() {
        return cabinetList;
    }
    /**
     * @param cabinetList : set cabinetList
     */
    public void setCabinetList(List<OOCabinet> cabinetList) {
        this.cabinetList = cabinetList;
    }

    /**
     * @return jobkindId
     */
    public String getJobkindId() {
        return jobkindId;
    }
    /**
     * @param jobkindId : set jobkindId
     */
    public void setJobkindId(String jobkindId) {
        this.jobkindId = jobkindId;
    }

    /**
     * @return serverDomain
     */
    public String getServerDomain() {
        return serverDomain;
    }
    /**
     * @param serverDomain : set serverDomain
     */
    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }
    /**
     * @return addressSeedKey
     */
    public String getAddressSeedKey() {
        return addressSeedKey;
    }
    /**
     * @param addressSeedKey : set addressSeedKey
     */
    public void setAddressSeedKey(String addressSeedKey) {
        this.addressSeedKey = addressSeedKey;
    }
    /**
     * @return cabinetPriorityList
     */
    public ArrayList<OOCabinetPriority> getCabinetPriorityList() {
        return cabinetPriorityList;
    }
    /**
     * @param cabinetPriorityList : set cabinetPriorityList
     */
    public void setCabinetPriorityList(
            ArrayList<OOCabinetPriority> cabinetPriorityList) {
        this.cabinetPriorityList = cabinetPriorityList;
    }

    /**
     * Response 정의
     */
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        // The body is read fully and parsed into a JSONObject that is never inspected, so any
        // valid JSON object counts as success.
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            String resultJson= OOUtil.parsingData(instream);
            try {
                //응답이 JSON 형식인지 확인
                JSONObject jsonObject = new JSONObject(resultJson);
                Message msg = new Message();
                // The message carries only the list, with no what code and no Bundle.
                msg.obj = cabinetList;
                ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handlerCabinetList.sendMessage(msg);
                Log.i("OOReqCabinetPriority", "OOReqCabinetPriority  서버 전송 end ===================== SIZE[:"+ resultJson.length() +"]");
            } catch (JSONException e) {
                // A reply that is not a JSON object goes to the same timeoutHandler used for
                // network failures.
                Log.e("OOReqCabinetPriority : ", e.toString());
                ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
            }
            return resultJson;
        }
    };

    @Override
    public void run() {
        String url = serverDomain +"/evroria/seedaddr/common.saveCabinetPriorityList";
        JSONObject object  = null;
        JSONArray  categoryArray =null;
        try {
            object 				= new JSONObject();
            categoryArray 		= new JSONArray();
            JSONObject tempJSONObject = new JSONObject();
            OOCabinetPriority tempCabinetPriority = new OOCabinetPriority();

            // An empty priority list still sends a request, with an empty cabinetList array.
            for(int i=0; i<cabinetPriorityList.size(); i++){
                tempJSONObject = new JSONObject();
                tempCabinetPriority = cabinetPriorityList.get(i);
                tempJSONObject.put("cabinetKey", tempCabinetPriority.getCabinetKey());
                tempJSONObject.put("priority", tempCabinetPriority.getPriority());

                categoryArray.put(tempJSONObject);
            }

            // The param field ends up as one object with the keys cabinetList and jobkindId,
            // alongside the separate addressSeedKey form field.
            object.put("cabinetList", categoryArray);
            object.put("jobkindId", jobkindId);


            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            BasicNameValuePair  param1     	 = new BasicNameValuePair("addressSeedKey",addressSeedKey);
            BasicNameValuePair  param2     	 = new BasicNameValuePair("param",object.toString());

            nameValuePairs.add(param1);
            nameValuePairs.add(param2);

            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8);

            HttpClient httpClient							= CommonUtil.createHttpClient();

            // execute calls responseHandler before returning; an IOException while reading the
            // body is caught below.
            httpClient.execute(CommonUtil.createHttpPost(urlEncodedFormEntity, url), responseHandler);

            //쿠기 유지
            if(MainActivity.mContext!=null) {
                // Cookies are saved only when MainActivity.mContext is set, and the cast expects
                // createHttpClient to return a DefaultHttpClient.
                CookieStore cs = ((DefaultHttpClient) httpClient).getCookieStore();
                List<Cookie> cookies = cs.getCookies();
                CommonUtil.saveSharedPreferencesCookies(cookies,MainActivity.mContext);
            }
            Log.i("OOReqCabinetPriority", "OOReqCabinetPriority  서버 전송 start =====================");
            //-----------------------------------------------------------------------------------------------------
        } catch (ConnectTimeoutException ect) {
            // Connect and socket timeouts are logged and, like every other failure,
            // trigger timeoutHandler.
            Log.e("OOReqCabinetPriority ConnectTimeoutException: ", ect.toString());
            // Timeouts notify Main_Cabinet_list only when its context is set.
            if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        } catch (SocketTimeoutException ste) {
            Log.e("OOReqCabinetPriority SocketTimeoutException: ", ste.toString());
            if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Every other exception, including a ClassCastException from the cookie cast, ends
            // here and is sent to timeoutHandler.
            Log.e("OOReqCabinetPriority Exception: ", e.toString());
            ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        }
    }//run end

}
