/*
 * Reads the bundled asset data.json and parses its top-level JSON array into a list of
 * string-keyed maps, one per element.
 */
package com.selneza;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonReader {
    public List<HashMap<String, Object>> loadJSONFromAsset(Context context) {
        AssetManager manager = context.getAssets();
        List<HashMap<String, Object>> json = new ArrayList<>();
        try {
            InputStream is = manager.open("data.json");
            InputStreamReader reader = new InputStreamReader(is);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop.
            Type collectionType = new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType();
            json = gson.fromJson(reader, collectionType);
            reader.close();
            is.close();
        } catch (Exception e) {
            // A missing asset or malformed JSON is only logged, so callers get the empty list
            // created above.
            e.printStackTrace();
        }
        return json;
    }
}
