/*
 * Lets the user pick how the app gets access to a package's folder under Android/data: a Storage
 * Access Framework folder grant, or Shizuku. Two option rows set the Permission flag and swap
 * their styling, onResume restores that choice from the "SAF" preference, and the grant button
 * sends control to _getPermission or _shizukuDialog. The SAF path opens the system folder picker
 * at a built initial uri. onActivityResult then saves the granted tree uri and a derived document
 * uri in the "sp" preferences and records the outcome as "SAF" in "data". _iFile must run before
 * any picker request, because it fills iFiles, the target package that the requests and results
 * compare against.
 */
package com.selneza;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.inx.util.InxUtil;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SwitchPermissionActivity extends AppCompatActivity {
	
	/**
	 * Passed with both picker requests. onActivityResult never compares it; it handles every
	 * result by its result code and by the returned uri.
	 */
	private static final int NEW_FOLDER_REQUEST_CODE = 43;
	
	private String package_name = "";
	/**
	 * Package id of the target app whose Android/data folder is requested, chosen by _iFile from
	 * the installed packages.
	 */
	private String iFiles = "";
	private String description = "";
	private String buttonTxt = "";
	private boolean isDisplaying = false;
	/**
	 * Selected access method as a flag: 0 means the SAF picker, 1 means the Shizuku dialog. The
	 * two option rows and onResume set it, and the grant button reads it.
	 */
	private double Permission = 0;
	
	private Uri muri;
	private Uri uri2;
	private Uri muri2;
	private DocumentFile mfile;
	private DocumentFile mfile1;
	/**
	 * Picker intent reused by _askPermission. onActivityResult reads its flags back to choose
	 * which grant to persist.
	 */
	private Intent i = new Intent();
	/**
	 * Shared ACTION_VIEW intent for the tutorial and store links. Each click sets its action and
	 * data again before starting it.
	 */
	private Intent in = new Intent();
	
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout bg;
	private LinearLayout linear5;
	private LinearLayout linear_SAF;
	private LinearLayout linear6;
	private LinearLayout linear_SHIZUKU;
	private LinearLayout linear7;
	private LinearLayout linear_grantPermission;
	private ImageView imageview1;
	private TextView textview_category_name;
	private TextView textview1;
	private ImageView imageview2;
	private ImageView img_saf;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private ImageView imageview3;
	private ImageView img_shizuku;
	private TextView textview6;
	private TextView textview7;
	private TextView textview8;
	
	private SharedPreferences data;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.switch_permission);
		// Views are bound here before initializeLogic runs, because that method styles them and
		// attaches click handlers to them.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		
		// An empty test-device list, so the ad request configuration marks no device as a test
		// device.
		List<String> testDeviceIds = Arrays.asList();
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		textview1 = findViewById(R.id.textview1);
		bg = findViewById(R.id.bg);
		imageview1 = findViewById(R.id.imageview1);
		textview_category_name = findViewById(R.id.textview_category_name);
		linear5 = findViewById(R.id.linear5);
		textview3 = findViewById(R.id.textview3);
		linear_SAF = findViewById(R.id.linear_SAF);
		linear6 = findViewById(R.id.linear6);
		textview6 = findViewById(R.id.textview6);
		linear_SHIZUKU = findViewById(R.id.linear_SHIZUKU);
		linear7 = findViewById(R.id.linear7);
		linear_grantPermission = findViewById(R.id.linear_grantPermission);
		textview2 = findViewById(R.id.textview2);
		imageview2 = findViewById(R.id.imageview2);
		img_saf = findViewById(R.id.img_saf);
		textview4 = findViewById(R.id.textview4);
		textview5 = findViewById(R.id.textview5);
		imageview3 = findViewById(R.id.imageview3);
		img_shizuku = findViewById(R.id.img_shizuku);
		textview7 = findViewById(R.id.textview7);
		textview8 = findViewById(R.id.textview8);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		// Selecting the SAF row shows its tick, fills this row with purple and white text, and
		// reduces the other row to an outline. onResume repeats the same styling for a stored SAF
		// choice.
		linear_SAF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				img_saf.setVisibility(View.VISIBLE);
				img_shizuku.setVisibility(View.GONE);
				
				{
					// Radius 90 with a 2 px purple stroke and a transparent fill draws an outlined
					// pill for the row that is not selected.
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
					{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
						{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 2, 0xFF8E24AA, 
					0x00000000); linear_SHIZUKU.setBackground(SketchUi);
				}
				
				{
					// The stroke width is 0, so the red stroke color is never drawn and the row
					// shows only the solid purple fill.
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
					{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
						{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 0, 0xFFD50000, 
					0xFF8E24AA); linear_SAF.setBackground(SketchUi);
				}
				
				textview4.setTextColor(0xFFFFFFFF);
				textview7.setTextColor(0xFF8E24AA);
				_Icon_Colour(img_saf, "#FFFFFF");
				Permission = 0;
			}
		});
		
		// Mirror of the SAF handler: the Shizuku row gets the filled style and Permission becomes
		// 1.
		linear_SHIZUKU.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				img_saf.setVisibility(View.GONE);
				img_shizuku.setVisibility(View.VISIBLE);
				
				{
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
					{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
						{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 2, 0xFF8E24AA, 
					0x00000000); linear_SAF.setBackground(SketchUi);
				}
				
				{
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
					{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
						{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 0, 0xFFD50000, 
					0xFF8E24AA); linear_SHIZUKU.setBackground(SketchUi);
				}
				
				textview4.setTextColor(0xFF8E24AA);
				textview7.setTextColor(0xFFFFFFFF);
				_Icon_Colour(img_shizuku, "#FFFFFF");
				Permission = 1;
			}
		});
		
		linear_grantPermission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Permission == 0) {
					_getPermission();
				}
				else {
					_shizukuDialog();
				}
			}
		});
	}
	
	private void initializeLogic() {
		// A status bar color of "#8E24AA" goes through _NavStatusBarColor's "#" handling
		// unchanged, so it parses as opaque purple.
		_NavStatusBarColor("#8E24AA", "#FFFFFF");
		textview_category_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		textview8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
		{
			android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
			{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
				{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(60, 2, 0xFF000000, 
			0xFF8E24AA); linear_grantPermission.setBackground(SketchUi);
		}
		{
			android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
			{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
				{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(20, 4, 0xFF8E24AA, 
			0x80FFFFFF); bg.setBackground(SketchUi);
		}
		_Icon_Colour(imageview2, "#8E24AA");
		_Icon_Colour(imageview3, "#8E24AA");
		_Icon_Colour(imageview1, "#FFFFFF");
		// Runs before anything reads iFiles: both the picker uri in _askPermission and the result
		// check in onActivityResult depend on it.
		_iFile();
		package_name = getPackageName();
		// setScale(1, 10) sets the scale type and the press amount of the push-down animation. The
		// click then opens a tutorial video through the shared intent.
		PushDownAnim.setPushDownAnimTo(imageview2)
		.setScale(1, 10)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The same intent in serves every link of this screen. Each click sets the action and
				// data again before starting.
				in.setAction(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://youtu.be/1OS3hErQfSY?si=_PgnIGZ-VwaF2cRq"));
				startActivity(in);
			}
		});
		PushDownAnim.setPushDownAnimTo(imageview3)
		.setScale(1, 10)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				in.setAction(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://youtu.be/fYLE7ZD9-iw?si=ELjFeM37MvlHc4ej"));
				startActivity(in);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent _data) {
		super.onActivityResult(requestCode, resultCode, _data);
		// Any non-OK result, for example a cancelled picker, is treated as a denial and stored as
		// "SAF" false, and the screen stays open.
		if (resultCode == Activity.RESULT_OK) {
			if (_data != null) {
				muri = _data.getData();
				// The returned tree uri is compared in decoded form, so "%2F" becomes "/" and the
				// package id can match. A folder for this app's own package is saved under fixed
				// keys, and one for the target package under keys suffixed with iFiles.
				if (Uri.decode(muri.toString()).contains(package_name)) {
					// i still carries both grant flags added in _askPermission, so the mask keeps
					// read and write and the persisted grant covers both.
					final int takeFlags = i.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver().takePersistableUriPermission(muri, takeFlags);
					sp.edit().putString("FOLDER_URI", muri.toString()).commit();
					// A throwaway file is created inside the granted tree only to learn the
					// document uri form of the folder. The file is deleted right after its uri is
					// saved.
					mfile = DocumentFile.fromTreeUri(this, muri);
					mfile1 = mfile.createFile("*/*", "test.file");
					uri2 = mfile1.getUri();
					// strip the trailing "test.file" to keep the folder's document uri
					sp.edit().putString("PACKAGE _DATA_URI", uri2.toString().substring(0, uri2.toString().length() - 9)).commit();
					try {
						// A missing file at deletion time is ignored, because the folder uri was
						// already saved.
						DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), uri2);
					} catch (FileNotFoundException e) {}
				}
				else {
					if (Uri.decode(muri.toString()).contains(iFiles)) {
						final int takeFlags2 = i.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						getContentResolver().takePersistableUriPermission(muri, takeFlags2);
						sp.edit().putString("FOLDER_URI_".concat(iFiles), muri.toString()).commit();
						mfile = DocumentFile.fromTreeUri(this, muri);
						mfile1 = mfile.createFile("*/*", "test.file");
						uri2 = mfile1.getUri();
						// "test.file" has 9 characters. Cutting 9 from the end leaves the uri
						// ending at the encoded separator just before the file name.
						sp.edit().putString("DIRECT_FOLDER_URI_".concat(iFiles), uri2.toString().substring(0, uri2.toString().length() - 9)).commit();
						try {
							DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), uri2);
						} catch (FileNotFoundException e) {}
					}
					else {
						// A folder that matches neither package is refused. "SAF" is stored as
						// false and finishAffinity closes every activity of this task.
						SketchwareUtil.showMessage(getApplicationContext(), "Invalid Path ");
						data.edit().putString("SAF", "false").commit();
						finishAffinity();
						return;
					}
				}
			}
			// Also reached when RESULT_OK arrives with no data, because the path checks above are
			// then skipped.
			SketchwareUtil.showMessage(getApplicationContext(), "Permission sucess!! ");
			data.edit().putString("SAF", "true").commit();
			finish();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Permission denied!! ");
			data.edit().putString("SAF", "false").commit();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A missing value reads as "", and parseBoolean gives false for it, so the Shizuku option
		// is shown as selected until a SAF grant succeeds.
		if (Boolean.parseBoolean(data.getString("SAF", ""))) {
			img_saf.setVisibility(View.VISIBLE);
			img_shizuku.setVisibility(View.GONE);
			
			{
				android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
				{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
					{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 2, 0xFF8E24AA, 
				0x00000000); linear_SHIZUKU.setBackground(SketchUi);
			}
			
			{
				android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
				{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
					{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 0, 0xFFD50000, 
				0xFF8E24AA); linear_SAF.setBackground(SketchUi);
			}
			
			textview4.setTextColor(0xFFFFFFFF);
			textview7.setTextColor(0xFF8E24AA);
			_Icon_Colour(img_saf, "#FFFFFF");
			Permission = 0;
		}
		else {
			img_saf.setVisibility(View.GONE);
			img_shizuku.setVisibility(View.VISIBLE);
			
			{
				android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
				{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
					{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 2, 0xFF8E24AA, 
				0x00000000); linear_SAF.setBackground(SketchUi);
			}
			
			{
				android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable() 
				{ public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _solidColor) 
					{ setCornerRadius(_round); setStroke(_stroke, _strokeColor); setColor(_solidColor); return this; } }.getIns(90, 0, 0xFFD50000, 
				0xFF8E24AA); linear_SHIZUKU.setBackground(SketchUi);
			}
			
			textview4.setTextColor(0xFF8E24AA);
			textview7.setTextColor(0xFFFFFFFF);
			_Icon_Colour(img_shizuku, "#FFFFFF");
			Permission = 1;
		}
	}
	
	/**
	 * Issues two picker requests with the same intent and request code. The first opens at this
	 * app's own data folder, the second at the target package's folder. onActivityResult tells
	 * them apart by the package id inside the returned uri.
	 */
	public void _askPermission(final View _view) {
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		i.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
		// The initial uri is the external storage provider's tree and document form of
		// primary:Android/data/<package>, with ":" and "/" percent-encoded, so the picker opens
		// directly at that folder.
		muri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2F".concat(package_name));
		i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, muri);
		startActivityForResult(i, NEW_FOLDER_REQUEST_CODE);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		i.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
		muri2 = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2F".concat(iFiles));
		i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, muri2);
		startActivityForResult(i, NEW_FOLDER_REQUEST_CODE);
	}
	
	
	/**
	 * Checks the document uri saved by an earlier grant before asking again. A readable and
	 * writable folder ends the screen as a success without showing the picker.
	 */
	public void _getPermission() {
		muri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2F".concat(package_name));
		try {
			uri2 = Uri.parse(sp.getString("PACKAGE _DATA_URI", ""));
			mfile = DocumentFile.fromTreeUri(this, uri2);
			// A folder that is already readable and writable counts as granted; any other opens the
			// picker again.
			if (mfile.canWrite() && mfile.canRead()) {
				SketchwareUtil.showMessage(getApplicationContext(), "Permission sucess!! ");
				data.edit().putString("SAF", "true").commit();
				finish();
			}
			else {
				_askPermission(linear1);
			}
		} catch (Exception e) {
			_askPermission(linear1);
		}
	}
	
	
	/**
	 * Installed check used by the Shizuku dialog. It asks for package info with no flags, and a
	 * NameNotFoundException means the package is absent.
	 */
	public boolean _isAppInstalled(final String _packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(_packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	
	/**
	 * Picks the first installed package in a fixed order of three ids. If none is installed but
	 * the store app is, the first id is used anyway. If neither applies, iFiles keeps its previous
	 * value.
	 */
	public void _iFile() {
		final boolean playstore = appInstalledOrNot("com.android.vending");
		final boolean mlbb = appInstalledOrNot("com.mobile.legends");
		final boolean hwag = appInstalledOrNot("com.mobilelegends.hwag");
		final boolean mlbbm = appInstalledOrNot("com.vng.mlbbvn");
		if (mlbb) {
			iFiles = "com.mobile.legends";
		}
		else {
			if (hwag) {
				iFiles = "com.mobilelegends.hwag";
			}
			else {
				if (mlbbm) {
					iFiles = "com.vng.mlbbvn";
				}
				else {
					if (playstore) {
						iFiles = "com.mobile.legends";
					}
				}
			}
		}
	}
	/**
	 * Same lookup as _isAppInstalled but with GET_ACTIVITIES. Only whether the lookup throws
	 * matters to the result.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	
	/**
	 * The text and second button depend on whether Shizuku is installed ("Open") or not
	 * ("Download"). The isDisplaying guard stops a second sheet from stacking while one is on
	 * screen.
	 */
	public void _shizukuDialog() {
		if (_isAppInstalled("moe.shizuku.privileged.api")) {
			description = "Error Found! Shizuku is Not Running! Please Click \"Open\" and Run your Shizuku app, Shizuku App allows IMOBA TOOLS to access the Storage Android/Data without using SAF(Storage Acess Framework) permission method.\n\nIf you dont know how to Run/Start Shizuku please click the \"Tutorial\"";
			buttonTxt = "Open";
		}
		else {
			description = "Hello user Good day, Due to Android 11-12-13-14 Storage Security the Android/Data Folder can't access by SAF(Storage Access Framework) Permission, to access the permission Download the \"Shizuku\" App from Playstore by click the DOWNLOAD button below, Shizuku App allows IMOBA TOOLS to access the Storage Android/Data without using SAF permission method.\n\nIf you dont know how to use Shizuku please click the \"Tutorial\"\n\nShizuku Features\n\n*Easy to Inject\n\n*Fast Unzipping \"No Unziping Dialog\"\n\n*Working All Android Version";
			buttonTxt = "Download";
		}
		if (!isDisplaying) {
			final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
			View bottomSheetView;
			bottomSheetView = getLayoutInflater().inflate(R.layout.shizukud, null);
			bottomSheetDialog.setContentView(bottomSheetView);
			// The sheet container is made transparent so that the rounded background drawn on the
			// inflated layout shows through.
			FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet); bottomSheet.setBackgroundResource(android.R.color.transparent);
			TextView t1 = bottomSheetView.findViewById(R.id.t1);
			TextView t2 = bottomSheetView.findViewById(R.id.t2);
			TextView b1 = bottomSheetView.findViewById(R.id.b1);
			TextView b2 = bottomSheetView.findViewById(R.id.b2);
			TextView b3 = bottomSheetView.findViewById(R.id.b3);
			ImageView i1 = bottomSheetView.findViewById(R.id.i1);
			LinearLayout bg = bottomSheetView.findViewById(R.id.bg);
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.NORMAL);
			b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			b3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			t1.setText("Shuzuku Permission");
			t2.setText(description);
			b1.setText("Tutorial");
			b2.setText(buttonTxt);
			_rippleRoundStroke(bg, "#212122", "#212122", 15, 0, "#000000");
			_rippleRoundStroke(b1, "#212122", "#212122", 15, 2, "#8E24AA");
			_rippleRoundStroke(b2, "#8E24AA", "#52ef78", 15, 0, "#000000");
			_rippleRoundStroke(b3, "#212122", "#212122", 15, 2, "#8E24AA");
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					in.setAction(Intent.ACTION_VIEW);
					in.setData(Uri.parse("https://youtu.be/Owr76hcUaFo?si=RJsfnteEIQrSyI9C"));
					startActivity(in);
					bottomSheetDialog.dismiss();
					isDisplaying = false;
				}
			});
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Open starts the installed Shizuku app; Download opens its store page.
					in.setAction(Intent.ACTION_VIEW);
					in.setData(Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api"));
					Intent open = getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
					startActivity(open != null ? open : in);
					bottomSheetDialog.dismiss();
					isDisplaying = false;
				}
			});
			// Cancel by tapping outside or pressing back is disabled, so every exit goes through a
			// button handler that resets isDisplaying.
			bottomSheetDialog.setCancelable(false);
			b3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					isDisplaying = false;
					bottomSheetDialog.dismiss();
				}
			});
			// The sheet is shown only when the "isA11" preference reads true and Shizuku is either
			// not running or not installed. In every other case nothing appears and isDisplaying
			// stays false.
			if (Boolean.parseBoolean(data.getString("isA11", ""))) {
				if (!InxUtil.isRunning() || !_isAppInstalled("moe.shizuku.privileged.api")) {
					bottomSheetDialog.show();
					isDisplaying = true;
				}
			}
		}
	}
	
	
	/**
	 * Builds a rounded, stroked background wrapped in a ripple. The ripple color comes from a
	 * one-entry ColorStateList whose empty state set matches every state. The stroke color is
	 * normalised to a single leading "#", so "8E24AA" and "#8E24AA" both parse.
	 */
	public void _rippleRoundStroke(View _view, String _focus, String _pressed, double _round, double _stroke, String _strokeColor) {
		    android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float) _round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * SRC_IN keeps the drawable's alpha and replaces its colors, so only the icon's opaque pixels
	 * take the given color. It throws when the ImageView has no drawable.
	 */
	public void _Icon_Colour(final ImageView _imageview, final String _color) {
		_imageview.getDrawable().setColorFilter(Color.parseColor(_color), PorterDuff.Mode.SRC_IN);
	}
	
	
	/**
	 * FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
	 * setStatusBarColor and setNavigationBarColor only take effect when the window draws its own
	 * bar backgrounds.
	 */
	public void _NavStatusBarColor(final String _statusColor, final String _navColor) {
		Window window = this.getWindow(); 
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		window.setStatusBarColor(Color.parseColor("#" + _statusColor.replace("#", "")));
		window.setNavigationBarColor(Color.parseColor("#" + _navColor.replace("#", "")));
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Returns a value in the inclusive range: for 1 to 6, nextInt(6) gives 0 to 5, and adding 1
	 * gives 1 to 6. A max below min gives a non-positive bound, and nextInt then throws
	 * IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current display density, for example 16 dp at density 2.0
		// gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	public void _GLOBAL_VAR() {}
}
