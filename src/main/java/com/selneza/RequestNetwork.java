/*
 * Holds no state: the constructor ignores its Activity, and RequestListener declares tagged
 * response and error callbacks.
 */
package com.selneza;

import android.app.Activity;

import java.util.HashMap;

public class RequestNetwork {
	
	public RequestNetwork(Activity _activity) {
	}
	
	public interface RequestListener {
		void onResponse(String _tag, String _response, HashMap<String, Object> _headers);
		
		void onErrorResponse(String _tag, String _message);
	}
}
