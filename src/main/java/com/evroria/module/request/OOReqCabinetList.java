/*
 * Fetches the cabinet menu for one job kind from the server and turns it into a flat list of
 * OOCabinet entries for the screen. A caller sets the domain, seed key, job kind and flags through
 * the setters, then calls run(). run() posts the request and passes responseHandler to
 * HttpClient.execute, so parsing happens inside that call on the same thread. The handler merges
 * up to four JSON arrays into cabinetList in a fixed order, filters some entries and posts the
 * list in a Message to one of three handlers chosen by composeYn and chatYn. Failures are logged
 * and reported by an empty message to a timeout handler, except a JSON error while composeYn is
 * set, which is only logged.
 */
package com.evroria.module.request;

import android.content.Context;
import android.os.Bundle;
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
 * 메뉴 리스트를 요청하는 Class
 *
 */
public class OOReqCabinetList implements Runnable{
    /**
     * Receives the finished list when composeYn is false; the constructor fills it and
     * setHandlerCabinetList can replace it.
     */
    private Handler handlerCabinetList = null;
    /**
     * Rebuilt as a new list on each response and passed as Message.obj, so the receiver holds this
     * same list object.
     */
    private List<OOCabinet> cabinetList = null;

    private String serverDomain = "";
    private String addressSeedKey = "";
    private String jobkindId = "";

    /**
     * When true, the result goes with what=1 to a Chat or FileUploadPopUp dialog handler instead
     * of handlerCabinetList, and JSON errors are not reported to Main_Cabinet_list.
     */
    private boolean composeYn = false;
    /**
     * Read only when composeYn is true; true picks Chat, false picks FileUploadPopUp.
     */
    private boolean chatYn = false;
    /**
     * Compared in run() against the literal string "true"; any other value, including the default
     * empty string, selects the first menu URL.
     */
    private String useCompMenuYn = "";

    /**
     * Requires Main_Cabinet_list.g_mContext to hold a Main_Cabinet_list: a null reference throws
     * NullPointerException and any other type throws ClassCastException.
     */
    public OOReqCabinetList() {
        handlerCabinetList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handlerCabinetList;
    }
    /**
     * @return useCompMenuYn
     */
    public String getUseCompMenuYn() {
        return useCompMenuYn;
    }
    /**
     * @param useCompMenuYn : set useCompMenuYn
     */
    public void setUseCompMenuYn(String useCompMenuYn) {
        this.useCompMenuYn = useCompMenuYn;
    }

    /**
     * @return handlerCabinetList
     */
    public Handler getHandlerCabinetList() {
        return handlerCabinetList;
    }
    /**
     * @param handlerCabinetList : set handlerCabinetList
     */
    public void setHandlerCabinetList(Handler handlerCabinetList) {
        this.handlerCabinetList = handlerCabinetList;
    }
    /**
     * @return chatYn
     */
    public boolean isChatYn() {
        return chatYn;
    }
    /**
     * @param chatYn : set chatYn
     */
    public void setChatYn(boolean chatYn) {
        this.chatYn = chatYn;
    }
    /**
     * @return composeYn
     */
    public boolean isComposeYn() {
        return composeYn;
    }
    /**
     * @param composeYn : set composeYn
     */
    public void setComposeYn(boolean composeYn) {
        this.composeYn = composeYn;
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
     * Response 정의
     */
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        // Called by HttpClient.execute with the server reply; it reads the whole body as a string,
        // builds and dispatches cabinetList, and returns the raw body, which run() ignores.
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
            Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 end =====================");
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            String resultJson= OOUtil.parsingData(instream);
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                // Required key: if menuCabinetList is absent or not an array, getJSONArray throws
                // JSONException, control jumps to the outer catch and no list is sent.
                JSONArray menuCabinetList = jsonObject.getJSONArray("menuCabinetList");
                JSONArray tempMyCategoryList = null;
                JSONArray tempJoinCategoryList = null;
                JSONArray tempshareCategoryList = null;

                //JSON.parsing error날경우 exception 발생함
                try{
                    // The three category arrays are optional; a missing one stays null and its
                    // loop below is skipped.
                    tempMyCategoryList = jsonObject.getJSONArray("myCategoryList");
                }
                catch(Exception e){
                    //nothing
                }
                try{
                    tempJoinCategoryList = jsonObject.getJSONArray("joinCategoryList");
                }
                catch(Exception e){
                    //nothing
                }
                try{
                    tempshareCategoryList = jsonObject.getJSONArray("shareCategoryList");
                }
                catch(Exception e){
                    //nothing
                }
                //-------------------------------------------------------------------------------------------
                JSONObject tempJSONObject = new JSONObject();
                // Entries are appended in this order: shared categories, menu cabinets, personal
                // categories, the optional DALL entry, then joined categories.
                cabinetList = new ArrayList<OOCabinet>();
                OOCabinet tempCabinet = null;

                if(tempshareCategoryList != null){
                    for (int i = 0; i < tempshareCategoryList.length(); i++) {
                        // Each element is parsed in its own try, so one bad entry is logged and
                        // skipped while the rest are still added.
                        try{
                            tempJSONObject = tempshareCategoryList.getJSONObject(i);
                            tempCabinet = new OOCabinet();
                            tempCabinet.jsonToModelCategory(tempJSONObject, true, true); //잉보 셋팅

                            //전사사원은 공유 캐비넷을 최상단에 위치
                            if(!"001".equals(tempCabinet.getCategoryId()))   //전사사원 제거
                                cabinetList.add(tempCabinet);
                        }
                        catch(Exception te){
                            Log.e("OOReqCabinetList ::tempshareCategoryList ", te.toString());
                        }
                    }
                }


                for(int i=0; i<menuCabinetList.length(); i++){
                    try{
                        tempJSONObject = menuCabinetList.getJSONObject(i);
                        tempCabinet = new OOCabinet();

                        //모바일에서 사용하지 않는 양식함은 제외
                        JSONObject cabinet = tempJSONObject.getJSONObject("cabinet");
                        String cabinetCode = cabinet.getString("systemCabinetCode");

                        // Menu cabinets with any of these seven system codes are dropped; an entry
                        // with no cabinet object or no systemCabinetCode throws and is skipped by
                        // the catch below.
                        if(cabinetCode != null && (cabinetCode.equals("ADUD") || cabinetCode.equals("AMUD") || cabinetCode.equals("ACUD")
                            || cabinetCode.equals("AAUD") || cabinetCode.equals("APUD") || cabinetCode.equals("AFUD") || cabinetCode.equals("ACNV"))){
                        }else{
                            tempCabinet.jsonToModel(tempJSONObject, true); //잉보 셋팅
                            cabinetList.add(tempCabinet);
                        }
                        //-------------------------------------------------------------------------------------

                    }catch(Exception ec){
                        Log.e("OOReqCabinetList ::systemCabinetCode ", ec.toString());
                    }
                }

                //개인 상자
                if(tempMyCategoryList != null){
                    for(int i=0; i<tempMyCategoryList.length(); i++){
                        try{
                            tempJSONObject = tempMyCategoryList.getJSONObject(i);

                            tempCabinet = new OOCabinet();
                            tempCabinet.jsonToModelCategory(tempJSONObject, false, false); //잉보 셋팅

                            if(!"001".equals(tempCabinet.getCategoryId()))   //전사사원 제거
                                cabinetList.add(tempCabinet);
                        }
                        catch(Exception te){
                            Log.e("OOReqCabinetList ::tempMyCategory ", te.toString());
                        }
                    }
                    // This block sits inside the myCategoryList check, so a reply without that
                    // array never gets the DALL entry, even for APPR or COMP.
                    if ( "APPR".equals(getJobkindId()) || "COMP".equals(getJobkindId()) ) {
                        //부서문서함 추가
                        OOCabinet cabinet = new OOCabinet();

                        cabinet.setCabinetName("부서문서함");
                        cabinet.setSystemCabinetCode("DALL");
                        // The synthetic entry carries job kind APPR even when the request was made
                        // for COMP.
                        cabinet.setJobkindId("APPR");
                        cabinet.setJoinYn(false);
                        //현재 시간을 Integer 범위로 줄여 임시 키로 사용
                        int key = (int)(System.currentTimeMillis() % Integer.MAX_VALUE);
                        cabinet.setCabinetKey(String.valueOf(key));
                        cabinet.setNewStickerYn("false");
                        cabinetList.add( cabinet);
                    }
                }

                //공유상자 참여
                if(tempJoinCategoryList != null){
                    for(int i=0; i<tempJoinCategoryList.length(); i++){
                        try{
                            tempJSONObject = tempJoinCategoryList.getJSONObject(i);
                            tempCabinet = new OOCabinet();
                            tempCabinet.jsonToModelCategory(tempJSONObject, true, false); //잉보 셋팅

                            //휴지통은 표시하지 않음
                            if(!"ACB_".equals(tempCabinet.getSystemCabinetCode()) && !"001".equals(tempCabinet.getCategoryId()))
                                cabinetList.add(tempCabinet);

                        }
                        catch(Exception te){
                            Log.e("OOReqCabinetList ::tempJoinCategory ", te.toString());
                        }
                    }
                }

                // Reads serverCompanyKey from the private "pref" preferences of the
                // Main_Cabinet_list context, with an empty-string default, so when nothing is
                // stored this block is skipped.
                if("1012".equals(((Main_Cabinet_list)Main_Cabinet_list.g_mContext).getSharedPreferences("pref", Context.MODE_PRIVATE).getString("serverCompanyKey", ""))){
                    if(cabinetList!=null){
                        // Walks backward and stops at the first hit, so only the last entry coded
                        // APMY or DAR_ is removed; for a list ending [APMY, X, DAR_] only DAR_
                        // goes and APMY stays.
                        for(int i=cabinetList.size()-1;i>=0;i--){
                            if("APMY".equals(cabinetList.get(i).getSystemCabinetCode())||"DAR_".equals(cabinetList.get(i).getSystemCabinetCode())){
                                cabinetList.remove(i);
                                break;
                            }
                        }
                    }
                }

                // Message.obj carries the list and the Bundle carries the requested job kind under
                // the key jobkindId.
                Message msg = new Message();
                msg.obj = cabinetList;

                //myjoblist 여부 판단
                Bundle bundle =new Bundle();
                bundle.putString("jobkindId", getJobkindId());
                msg.setData(bundle);

                // In list mode the message keeps what=0; in compose mode what=1 marks it for the
                // dialog handler.
                if(!composeYn){
                    handlerCabinetList.sendMessage(msg);
                }else{
                    msg.what=1;
                    if(chatYn){
                        ((Chat)Chat.mContext).dialog_handler.sendMessage(msg);
                    }else{
                        ((FileUploadPopUp)FileUploadPopUp.g_mContext).dialog_handler.sendMessage(msg);
                    }
                }
                // SIZE reports the character length of the raw reply, not the number of cabinets.
                Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 끝 ===================== SIZE[:"+ resultJson.length() +"]");
            } catch (JSONException e) {
                Log.e("OOReqCabinetList ::responseHandler ", e.toString());
                // In compose mode a parse error is only logged and no handler is notified.
                if(!composeYn){
                    ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
                }
            }
            return resultJson;
        }
    };
    /**
     * @return responseHandler
     */
    public ResponseHandler<String> getResponseHandler() {
        return responseHandler;
    }

    @Override
    public void run() {
        Log.i("  OOReqCabinetList : "," run ");
        // The request goes to one of two endpoints under serverDomain; with the default empty
        // domain the URL has no host.
        String url = serverDomain + "/evroria/seedaddr/seedaddr.getMenuListWithCategory";
        if("true".equals(useCompMenuYn)){
            url = serverDomain + "/evroria/seedaddr/seedaddr.getMenuListWithCategoryCompany";
        }
        JSONObject object  = null;

        try {
            object 				= new JSONObject();
            // The form carries addressSeedKey plus a param field holding this JSON text, for
            // example {"jobkindId":"APPR"}, encoded as UTF-8.
            object.put("jobkindId", getJobkindId());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            BasicNameValuePair  param1     	 = new BasicNameValuePair("addressSeedKey",getAddressSeedKey());
            BasicNameValuePair  param2     	 = new BasicNameValuePair("param",object.toString());

            nameValuePairs.add(param1);
            nameValuePairs.add(param2);

            Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 start 1 =====================");
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8);
            HttpClient httpClient							= CommonUtil.createHttpClient();
            Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 start 2 =====================");

            // execute runs responseHandler before it returns, so the list is already dispatched
            // when the cookie step runs; an IOException raised while reading the body propagates
            // to the catches below.
            httpClient.execute(CommonUtil.createHttpPost(urlEncodedFormEntity, url), responseHandler);
            Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 start 3 =====================");
            //쿠기 유지
            if(MainActivity.mContext!=null) {
                // Cookies are copied to shared preferences only when MainActivity.mContext is set;
                // the cast expects CommonUtil.createHttpClient to return a DefaultHttpClient, and
                // a ClassCastException would land in the generic catch.
                CookieStore cs = ((DefaultHttpClient) httpClient).getCookieStore();
                List<Cookie> cookies = cs.getCookies();
                CommonUtil.saveSharedPreferencesCookies(cookies,MainActivity.mContext);
            }
            Log.i("OOReqCabinetList", "OOReqCabinetList  서버 전송 start 4 =====================");

            //-----------------------------------------------------------------------------------------------------
        } catch (ConnectTimeoutException ect) {
            Log.e("OOReqCabinetList ConnectTimeoutException: ", ect.toString());
            // Both timeout kinds notify Main_menu whatever composeYn is, and only when its context
            // is set.
            if(Main_menu.mContext!=null) ((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
        } catch (SocketTimeoutException ste) {
            Log.e("OOReqCabinetList SocketTimeoutException: ", ste.toString());
            if(Main_menu.mContext!=null) ((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
        }
        catch (Exception e) {
            Log.e("OOReqCabinetList Exception: ", e.toString());
            e.printStackTrace();
            // Any other failure is reported to Main_Cabinet_list in list mode or to
            // Compose_Contents in compose mode.
            if(!composeYn){
                ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
            }
            else{
                ((Compose_Contents)Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
            }
        }
    }//run end
}
