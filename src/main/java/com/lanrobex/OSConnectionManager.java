/*
 * A lazily created singleton that routes login requests through one shared DefaultHttpClient.
 * doLogin runs the caller's HttpPost on that static client and passes the response to the caller's
 * handler. Because doLogin is synchronized, login calls on the instance run one at a time.
 * Protocol and I/O errors are printed, not rethrown, so callers see no exception.
 */
package com.lanrobex;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class OSConnectionManager {

    private static OSConnectionManager instance = null;
    /**
     * Static and public, so every user of this class shares one client and its connection state,
     * inside or outside doLogin.
     */
    public static HttpClient http = new DefaultHttpClient();

    private OSConnectionManager() {
    }

    /**
     * Synchronized so concurrent first calls still create just one instance.
     */
    public static synchronized OSConnectionManager getInstance() {
        if (instance == null) {
            instance = new OSConnectionManager();
        }

        return instance;
    }

    public void doRequestHandler(String url, String json) {
    }

    /**
     * do Login request method
     */
    public synchronized void doLogin(HttpPost request, ResponseHandler<String> responseHandler) {
        try {
            // The handler's return value is discarded, so the handler itself must act on the
            // response.
            http.execute(request, responseHandler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
