/*
 * Fetches a JSON array of entries, shows each as a name with an image, and on a tap hands that
 * entry's skins to PopupSkinsActivity through the data preferences. onCreate sets the layout, then
 * initialize binds the views and listeners, and initializeLogic sets the title and starts the
 * request. The list stays empty until the response arrives; it is then parsed on the UI thread and
 * given to Listview2Adapter. Subclasses choose which extras are read by setting nameExtra and
 * keyExtra in an instance initializer, which runs before onCreate.
 */
package com.selneza;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list screen that home opens for a hero or a category. ViewherosActivity, CustomSkinsActivity
 * and ListUpgradeActivity are this screen, each reading only the extras its own caller sets:
 * nameExtra holds the title; keyExtra, where a screen has one, names the setting that holds the
 * list's URL, else the list is getlistSkins + the hero or category name + ".json".
 */
public class ExtacategoryActivity extends AppCompatActivity {
	
	/**
	 * Name of the intent extra read for the title and, when keyExtra is null, for the last part of
	 * the URL.
	 */
	protected String nameExtra = "category";
	/**
	 * When non-null, the extra under this name is itself a preferences key, and the string stored
	 * under that key is the whole list URL.
	 */
	protected String keyExtra = null;
	
	/**
	 * Replaced as a whole by each response; the click listener indexes it by row position, so it
	 * has to be the same list the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
	/**
	 * One intent is reused for every tap; only its target class is set, so it carries no extras.
	 */
	private Intent i = new Intent();
	
	private ListView listview2;
	private TextView title;
	private ImageView imageview1;
	
	private SharedPreferences data;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.popup_skins);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		listview2 = findViewById(R.id.listview2);
		title = findViewById(R.id.title);
		imageview1 = findViewById(R.id.imageview1);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				// The tapped entry's skins value is turned back into JSON and committed
				// synchronously before the next screen starts, so skinData is already stored when
				// PopupSkinsActivity is created.
				data.edit().putString("skinData", new Gson().toJson(listMap.get(_position).get("skins"))).commit();
				i.setClass(getApplicationContext(), PopupSkinsActivity.class);
				startActivity(i);
			}
		});
	}
	
	private void initializeLogic() {
		final String name = getIntent().getStringExtra(nameExtra);
		title.setText(name);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		final String url = keyExtra != null
				? data.getString(getIntent().getStringExtra(keyExtra), "")
				: data.getString("getlistSkins", "").concat(Uri.encode(name)).concat(".json");
		HttpClient.makeGetRequest(url, new HttpClient.HttpCallback() {
			@Override
			public void onResponse(final String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Parsing and the adapter swap happen together on the UI thread, so
						// listMap and the shown rows change in one step before another click can
						// read them.
						listMap = new Gson().fromJson(result, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						listview2.setAdapter(new Listview2Adapter(listMap));
					}
				});
			}
			
			@Override
			public void onFailure(final IOException error) {
				_requestFailed(error.toString());
			}
			
			@Override
			public void onUnsuccessfulResponse(final int code) {
				_requestFailed("HTTP " + code);
			}
		});
	}
	
	public void _requestFailed(final String _reason) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SketchwareUtil.showMessage(getApplicationContext(), "Request failed: ".concat(_reason));
			}
		});
	}
	
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// Rows are recycled: a null view is inflated from the category layout, and an old one
			// is refilled, so every field is set again on each call.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.category, null);
			}
			
			final ImageView imageview_image = _view.findViewById(R.id.imageview_image);
			final TextView textview_title = _view.findViewById(R.id.textview_title);
			
			textview_title.setText(_data.get(_position).get("name").toString());
			textview_title.setTextColor(0xFF000000);
			// The img value is parsed as a URI and loaded by Glide into the row's image; name
			// fills the title.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get(_position).get("img").toString())).into(imageview_image);
			
			return _view;
		}
	}
}
