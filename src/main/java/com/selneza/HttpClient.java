/*
 * Performs a plain GET with HttpURLConnection on a new thread and reports one of three outcomes
 * through HttpCallback: the body as UTF-8 text for a 2xx status, the status code for any other
 * status, or the IOException thrown while connecting or reading.
 */
package com.selneza;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
	
	public interface HttpCallback {
		void onResponse(String result);
		
		void onFailure(IOException error);
		
		void onUnsuccessfulResponse(int code);
	}
	
	/** Runs a GET off the main thread and reports on that thread; callers move to the UI thread themselves. */
	public static void makeGetRequest(final String _url, final HttpCallback _callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(_url).openConnection();
					// Both limits are 15 seconds, so an unresponsive host ends in onFailure with a
					// timeout instead of holding the thread.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					int code = connection.getResponseCode();
					// Example: 404 goes to onUnsuccessfulResponse and the body is never read; 204
					// counts as success and yields an empty string.
					if (code < 200 || code > 299) {
						_callback.onUnsuccessfulResponse(code);
						return;
					}
					try (InputStream in = connection.getInputStream()) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						int read;
						// The body is collected in 8 KB chunks and decoded only at the end, so a
						// multi-byte character split across two reads still decodes correctly.
						while ((read = in.read(buffer)) != -1) {
							body.write(buffer, 0, read);
						}
						_callback.onResponse(body.toString(StandardCharsets.UTF_8.name()));
					}
				} catch (IOException e) {
					_callback.onFailure(e);
				} finally {
					// Runs on every path, including the early return for a non-2xx status.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
