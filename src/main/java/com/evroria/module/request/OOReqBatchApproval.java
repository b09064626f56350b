/*
 * Sends one batch approval for a list of content keys and, when the server answers with a status
 * below 300, posts deleteFlag to Main_Cabinet_list's deleteAndRefreshContentsList handler. The
 * caller sets serverDomain, addressSeedKey and contentsKeyList, then runs the object on a worker
 * thread. run() builds a JSON param from the seed key, a fixed approvalStatus of "91" and the key
 * array, and posts it form-encoded. responseHandler reads the body and sends the message. After
 * that, run() saves the client's cookies to shared preferences. Any exception from building,
 * sending or a failing status becomes an empty message to the screen's timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class OOReqBatchApproval implements Runnable {

    private String serverDomain = "";
    private String addressSeedKey = "";

    private String jobkindId = "";
    private String cabinetKey = "";
    /**
     * Sent as msg.obj of the success message, so a value given to setDeleteFlag reaches the screen
     * only if it is set before run() starts.
     */
    private String deleteFlag = "BATCH_APPROVAL";

    public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

    /**
     * 일괄 결재할 컨텐츠 키 목록
     */
    private ArrayList<Integer> contentsKeyList;

    /**
     * get, setters
     */
    public String getJobkindId() {
        return jobkindId;
    }

    public void setJobkindId(String jobkindId) {
        this.jobkindId = jobkindId;
    }

    /**
     * Returns the list object last passed to setContentsKeyList, or null if the setter was never
     * called.
     */
    public List<Integer> getContentsKeyList() {
        return contentsKeyList;
    }

    public void setContentsKeyList(ArrayList<Integer> contentsKeyList) {
        this.contentsKeyList = contentsKeyList;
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

    public String getCabinetKey() {
        return cabinetKey;
    }

    public void setCabinetKey(String cabinetKey) {
        this.cabinetKey = cabinetKey;
    }

    //  responseHandler
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

        @Override
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
            StatusLine statusLine = response.getStatusLine();
            // Any status of 300 or more throws HttpResponseException, which leaves execute() and
            // lands in run()'s generic catch. For example, a 404 sends no delete message, and only
            // timeoutHandler is notified.
            if (statusLine.getStatusCode() >= 300) {
                throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
            }
            HttpEntity httpEntity = response.getEntity();
            String strRespone = "";

            // parsing
            strRespone = OOUtil.parsingData(httpEntity.getContent());

            // UI호출처리하면서 deleteFlag 전달
            Message msg = new Message();

            // This message is sent only for a successful HTTP status. It goes out before run() saves the
            // cookies.
            msg.obj = deleteFlag;
            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).deleteAndRefreshContentsList.sendMessage(msg);
            // The logged size is the character length of the decoded body.
            Log.i("OOReqRemoveContents", "OOReqRemoveContents  서버 전송 end ===================== SIZE[:" + strRespone.length() + "]");
            return strRespone;
        }
    };

    public ResponseHandler<String> getResponseHandler() {
        return responseHandler;
    }

    @Override
    public void run() {
        try {
            // The endpoint is the configured domain with a fixed path appended, so serverDomain
            // has to carry the scheme and host.
            String url = serverDomain + "/evroria/seedaddr/seedaddr.determineBatchApproval";

            // 1. 파라미터 생성
            JSONObject jsonObject = new JSONObject();

            // 2. 컨텐츠 키 목록 추가
            JSONArray jsonarray = new JSONArray(contentsKeyList);
            jsonObject.put("apprAddressKey", addressSeedKey);
            jsonObject.put("approvalStatus", "91");
			jsonObject.put("contentsKeyList", jsonarray);

            // 3. 전송 파라미터 설정
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The seed key travels both as its own form field and inside the JSON param as
            // apprAddressKey. The form body is UTF-8 encoded.
            params.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
            params.add(new BasicNameValuePair("param", jsonObject.toString()));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

            // 4. HTTP Client생성
            HttpClient httpClient = CommonUtil.createHttpClient();

            // 5. 서버전송
            httpClient.execute(CommonUtil.createHttpPost(entity, url), responseHandler);
            // Reached only when the handler returned normally, so cookies are saved only after a
            // successful status. A null MainActivity.mContext skips the saving.
            if (MainActivity.mContext != null)
                CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);

            Log.i("OOReqRemoveContents", "OOReqRemoveContents  서버 전송 start =====================");
        } catch (ConnectTimeoutException e) {
            // Timeouts are logged and notify timeoutHandler, as other exceptions do.
            Log.e("OOReqRemoveContents ConnectTimeoutException: ", e.toString());
            if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        } catch (SocketTimeoutException e) {
            Log.e("OOReqRemoveContents SocketTimeoutException: ", e.toString());
            if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Covers HTTP status errors, JSON and encoding failures, and anything else thrown.
            // This branch expects Main_Cabinet_list.g_mContext to hold a live Main_Cabinet_list.
            Log.e("OOReqRemoveContents Exception: ", e.toString());
            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        }


    }
}
