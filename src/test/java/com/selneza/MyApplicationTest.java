/*
 * Checks the settings asset and how MyApplication seeds the data preferences from it. Robolectric
 * creates MyApplication before each test, so the first assertions see the values a fresh install
 * would have. Calling onCreate again then acts as a later start over stored values.
 */
package com.selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void jsonReaderLoadsTheSettingsAsset() {
        // The asset holds one settings object, so the list has one map.
        List<HashMap<String, Object>> settings = new JsonReader().loadJSONFromAsset(RuntimeEnvironment.getApplication());
        assertEquals(1, settings.size());
        assertEquals("http://127.0.0.1:8765/heroes.json", settings.get(0).get("getCategory1"));
        assertEquals("DOWNLOAD", settings.get(0).get("btnTxt"));
    }

    @Test
    public void startFillsMissingSettingsKeepsStoredOnesAndSetsIsA11() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences data = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals("true", data.getString("isA11", ""));
        // Seeded from the asset because nothing was stored before the first start.
        assertEquals("http://127.0.0.1:8765/skins/", data.getString("getlistSkins", ""));
        assertFalse("no ad setting ships", data.contains("NSB_ADMOB_INT_IMG") || data.contains("NSB_DIRECT_AD"));

        // One change for each rule: a stored getCategory1 must survive, the removed btnTxt must be
        // seeded again, and isA11 must be overwritten regardless.
        data.edit().putString("getCategory1", "http://127.0.0.1:9999/heroes.json").remove("btnTxt").putString("isA11", "false").commit();
        // Reruns the seeding over the same preferences without starting a new process.
        app.onCreate();
        assertEquals("http://127.0.0.1:9999/heroes.json", data.getString("getCategory1", ""));
        assertEquals("DOWNLOAD", data.getString("btnTxt", ""));
        assertEquals("true", data.getString("isA11", ""));
    }
}
