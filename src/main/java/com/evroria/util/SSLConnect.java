package com.evroria.util;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens a connection to the server when the app is set to use SSL, with the platform's normal
 * certificate checks.
 */
public class SSLConnect {

	/**
	 * Connects to url and closes the connection again. A null or non-https url does nothing. A
	 * failure to connect is only logged; the caller goes on either way.
	 */
	public void postHttps(String url, int connectTimeout, int readTimeout) {
		if (url == null || !url.toLowerCase().startsWith("https://")) {
			return;
		}

		HttpsURLConnection conn = null;
		try {
			conn = (HttpsURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.connect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
