/*
 * Shows one announcement text fetched over HTTP. onCreate binds the views, makes the image a close
 * button, sets the cairo font on both texts and starts a GET to the URL stored under
 * getAnnouncement in the data preferences. HttpClient calls back on its worker thread, so each
 * callback moves to the UI thread, either to put the body into textview1 or, through
 * _requestFailed, to toast the reason.
 */
package com.selneza;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class AnnouncementActivity extends AppCompatActivity {
	
	private TextView title;
	private TextView textview1;
	private ImageView imageview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.announcement);
		title = findViewById(R.id.title);
		textview1 = findViewById(R.id.textview1);
		imageview1 = findViewById(R.id.imageview1);
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
		// When getAnnouncement is unset the URL is empty; new URL rejects it with a
		// MalformedURLException, which is an IOException, so the toast shows that error.
		HttpClient.makeGetRequest(getSharedPreferences("data", Activity.MODE_PRIVATE).getString("getAnnouncement", ""), new HttpClient.HttpCallback() {
			@Override
			public void onResponse(final String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textview1.setText(result);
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
	
	/**
	 * Both failure callbacks end here, e.g. status 404 becomes "Request failed: HTTP 404".
	 */
	public void _requestFailed(final String _reason) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SketchwareUtil.showMessage(getApplicationContext(), "Request failed: ".concat(_reason));
			}
		});
	}
}
