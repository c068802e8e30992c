/*
 * At process start this records in the data preferences whether the device runs API 30 or later,
 * and adds each key from the bundled settings asset that is not yet stored. It then creates the
 * AppOpenManager that getAppOpenManager returns.
 */
package com.selneza;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	
	private AppOpenManager appOpenManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		// Written on every start as "true" or "false", so it always matches the running device,
		// unlike the seeded settings.
		editor.putString("isA11", String.valueOf(Build.VERSION.SDK_INT >= 30));
		// Content settings ship in assets/data.json; a value already stored wins.
		List<HashMap<String, Object>> settings = new JsonReader().loadJSONFromAsset(this);
		if (settings != null) {
			for (HashMap<String, Object> map : settings) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					if (!data.contains(entry.getKey())) {
						// Every value is stored as a string, whatever its JSON type.
						editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
			}
		}
		editor.commit();
		appOpenManager = new AppOpenManager(this);
	}
	
	public AppOpenManager getAppOpenManager() {
		return appOpenManager;
	}
}
