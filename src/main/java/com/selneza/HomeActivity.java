package com.selneza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.inx.util.InxUtil;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.tallefen.util.connection;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class HomeActivity extends AppCompatActivity {
	
	private static final int NEW_FOLDER_REQUEST_CODE = 43;
	
	private double randomBanner = 0;
	private String description = "";
	private String buttonTxt = "";
	private String tutorialLinks = "";
	private boolean isDisplaying = false;
	private boolean isClickedOnDownload = false;
	private boolean isDisplaying2 = false;
	private String package_name = "";
	private String iFiles = "";
	private String app_version = "";
	private boolean isDisplaying3 = false;
	
	private ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMap2 = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMap3 = new ArrayList<>();
	private Intent i = new Intent();
	private Intent i3 = new Intent();
	private Intent i4 = new Intent();
	private Intent in = new Intent();
	private Intent itt = new Intent();
	private Calendar c = Calendar.getInstance();
	private Intent i2 = new Intent();
	
	private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
	@Override
	public void onUnityAdsAdLoaded(String placementId) {
	         
	UnityAds.show(HomeActivity.this, placementId, new UnityAdsShowOptions(), showListener);
	}
	
	@Override
	public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
	
	SketchwareUtil.showMessage(getApplicationContext(), placementId.concat(":".concat(error.toString())));
	}};
	
	private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
	@Override
	public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
	
	SketchwareUtil.showMessage(getApplicationContext(), placementId.concat(":".concat(error.toString())));
	}
	
	@Override
	public void onUnityAdsShowStart(String placementId) {
	
	}
	
	@Override
	public void onUnityAdsShowClick(String placementId) {
	
	}
	
	@Override
	public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
		 if (placementId.equals("Rewarded_Android")) {
		
		if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
		 
		_onRewardComplete();
		}  }
		else {
		 
		admobShowIntAd();
		}
	}};
	
	private LinearLayout linear1;
	private LinearLayout linear16;
	private LinearLayout linear17;
	private LinearLayout linear_header;
	private LinearLayout linear_main;
	private LinearLayout linear_banner;
	private LinearLayout linear_footer;
	private ScrollView vscroll1;
	private LinearLayout linear5;
	private LinearLayout linear7;
	private LinearLayout linear_category_head;
	private LinearLayout linear_category;
	private RecyclerView recyclerview1;
	private LinearLayout linear11;
	private RecyclerView recyclerview2;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear14;
	private ImageView imageview1;
	private LinearLayout linear18;
	private TextView textview1;
	private TextView textview5;
	private TextView textview2;
	private TextView textview4;
	private ImageView imageview5;
	private LinearLayout linear_c1;
	private TextView textview_category_tittle;
	private LinearLayout linear_c2;
	private LinearLayout linear12;
	private TextView textview3;
	private LinearLayout linear13;
	private LinearLayout contct;
	private LinearLayout line1;
	private LinearLayout fix;
	private LinearLayout line2;
	private LinearLayout tutor;
	private ImageView imageview2;
	private TextView textview8;
	private ImageView imageview3;
	private TextView textview9;
	private ImageView imageview4;
	private TextView textview10;
	
	private SharedPreferences data;
	private RequestNetwork Sketcify_request;
	private RequestNetwork.RequestListener _Sketcify_request_request_listener;
	private SharedPreferences sp;
	private AlertDialog.Builder d;
	private SharedPreferences s;
	private Uri uri2;
	private InterstitialAd int1;
	private RewardedAd reward;
	private DocumentFile mfile;
	private DocumentFile mfile1;
	private Uri muri2;
	private Uri muri;
	private AdView adView;
	
	private InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		List<String> testDeviceIds = Arrays.asList(new String[0]);
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		initializeLogic();
		admobLoadIntAd(data.getString("NSB_ADMOB_INT_IMG", ""));
		OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");
		OneSignal.getNotifications().requestPermission(false, Continue.none());
		if (!data.getString("NSB_ADSENSE_AD", "").equals("")) {
			openInChromeTab(data.getString("NSB_ADSENSE_AD", ""));
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear16 = findViewById(R.id.linear16);
		linear17 = findViewById(R.id.linear17);
		linear_header = findViewById(R.id.linear_header);
		linear_main = findViewById(R.id.linear_main);
		linear_banner = findViewById(R.id.linear_banner);
		linear_footer = findViewById(R.id.linear_footer);
		vscroll1 = findViewById(R.id.vscroll1);
		linear5 = findViewById(R.id.linear5);
		linear7 = findViewById(R.id.linear7);
		linear_category_head = findViewById(R.id.linear_category_head);
		linear_category = findViewById(R.id.linear_category);
		recyclerview1 = findViewById(R.id.recyclerview1);
		linear11 = findViewById(R.id.linear11);
		recyclerview2 = findViewById(R.id.recyclerview2);
		linear8 = findViewById(R.id.linear8);
		linear9 = findViewById(R.id.linear9);
		linear14 = findViewById(R.id.linear14);
		imageview1 = findViewById(R.id.imageview1);
		linear18 = findViewById(R.id.linear18);
		textview1 = findViewById(R.id.textview1);
		textview5 = findViewById(R.id.textview5);
		textview2 = findViewById(R.id.textview2);
		textview4 = findViewById(R.id.textview4);
		imageview5 = findViewById(R.id.imageview5);
		linear_c1 = findViewById(R.id.linear_c1);
		textview_category_tittle = findViewById(R.id.textview_category_tittle);
		linear_c2 = findViewById(R.id.linear_c2);
		linear12 = findViewById(R.id.linear12);
		textview3 = findViewById(R.id.textview3);
		linear13 = findViewById(R.id.linear13);
		contct = findViewById(R.id.contct);
		line1 = findViewById(R.id.line1);
		fix = findViewById(R.id.fix);
		line2 = findViewById(R.id.line2);
		tutor = findViewById(R.id.tutor);
		imageview2 = findViewById(R.id.imageview2);
		textview8 = findViewById(R.id.textview8);
		imageview3 = findViewById(R.id.imageview3);
		textview9 = findViewById(R.id.textview9);
		imageview4 = findViewById(R.id.imageview4);
		textview10 = findViewById(R.id.textview10);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		Sketcify_request = new RequestNetwork(this);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		s = getSharedPreferences("s", Activity.MODE_PRIVATE);
		d = new AlertDialog.Builder(this);
		
		PushDownAnim.setPushDownAnimTo(imageview5).setScale(1, 5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Boolean.parseBoolean(data.getString("isA11", ""))) {
					itt.setClass(getApplicationContext(), SwitchPermissionActivity.class);
					startActivity(itt);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Permission switch available above Android 10");
				}
			}
		});
		
		_Sketcify_request_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		connection.Tallefen(this, "YOUR_TALLEFEN_PUBLISHER_ID",this);
		_transparent();
		_UI();
		_UInavigasi();
		_removeScollBar(recyclerview1);
		_removeScollBar(recyclerview2);
		_removeScollBar(vscroll1);
		_getRequest(data.getString("getCategory1", ""), 1);
		_getRequest(data.getString("getCategory2", ""), 2);
		_Inx_Scroll_Fade(vscroll1, 20);
		_UnityAds("YOUR_UNITY_GAME_ID", true);
		package_name = getPackageName();
		_iFile();
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo("com.selneza", PackageManager.GET_ACTIVITIES);
			app_version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		textview4.setText("Apps Version ".concat(app_version));
		((MyApplication) getApplication()).getAppOpenManager().showAdIfAvailable(HomeActivity.this);
		_unlock();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		if (_resultCode == Activity.RESULT_OK) {
			if (_data != null) {
				muri = _data.getData();
				if (Uri.decode(muri.toString()).contains(package_name)) {
					final int takeFlags = i.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver().takePersistableUriPermission(muri, takeFlags);
					sp.edit().putString("FOLDER_URI", muri.toString()).commit();
					mfile = DocumentFile.fromTreeUri(this, muri);
					mfile1 = mfile.createFile("*/*",
							"test.file");
					uri2 = mfile1.getUri();
					sp.edit().putString("PACKAGE _DATA_URI", uri2.toString().substring(0,(uri2.toString().length() - 9))).commit();
					try {
						DocumentsContract.deleteDocument( getApplicationContext().getContentResolver(), uri2);
					} catch (java.io.FileNotFoundException e) {
					}
				}
				else {
					if (Uri.decode(muri.toString()).contains(iFiles)) {
						final int takeFlags = i.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						getContentResolver().takePersistableUriPermission(muri, takeFlags);
						sp.edit().putString("FOLDER_URI_".concat(iFiles), muri.toString()).commit();
						mfile = DocumentFile.fromTreeUri(this, muri);
						mfile1 = mfile.createFile("*/*",
								"test.file");
						uri2 = mfile1.getUri();
						sp.edit().putString("DIRECT_FOLDER_URI_".concat(iFiles), uri2.toString().substring(0,(uri2.toString().length() - 9))).commit();
						try {
							DocumentsContract.deleteDocument( getApplicationContext().getContentResolver(), uri2);
						} catch (java.io.FileNotFoundException e) {
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Invalid Path ");
						data.edit().putString("SAF", "false").commit();
						finishAffinity();
						return;
					}
				}
			}
			SketchwareUtil.showMessage(getApplicationContext(), "Permission sucess!! ");
			data.edit().putString("SAF", "true").commit();
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "Permission denied!! ");
			data.edit().putString("SAF", "false").commit();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if ((!InxUtil.isRunning()) && (!Boolean.parseBoolean(data.getString("SAF", "")))) {
			_PermissionAsk();
		}
	}
	
	public void _transparent() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		getWindow().setStatusBarColor(0x00000000);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	}
	
	
	public void _UI() {
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass1.ttf"), Typeface.BOLD);
		textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass1.ttf"), Typeface.BOLD);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
		textview_category_tittle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.BOLD);
		textview8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		textview9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		textview10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		textview4.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _radius, int _color) {
				setCornerRadius(_radius);
				setColor(_color);
				return this;
			}
		}.getIns(10, 0xFFFFFDFC));
	}
	
	
	public void _removeScollBar(final View _view) {
		_view.setVerticalScrollBarEnabled(false);
		_view.setHorizontalScrollBarEnabled(false);
	}
	
	
	public void _getRequest(final String _url, final double _TAG) {
		HttpClient.makeGetRequest(_url, new HttpClient.HttpCallback() {
			@Override
			public void onResponse(String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (_TAG == 1) {
							listMap = new Gson().fromJson(result, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							_setDataHorizontal();
						}
						if (_TAG == 2) {
							// The second category list is built in; the fetched response is not used here
							listMap3 = new Gson().fromJson("[\n{\n    \"id\": \"24\",\n    \"name\": \"UPGRADE SKIN\",\n    \"premium\": \"true\",\n    \"img\": \"https://assets.example/NBS/NBS_SKINS.png\"\n  },\n{\n    \"id\": \"22\",\n    \"name\": \"TRAIL ANIMATION\",\n    \"premium\": \"false\",\n    \"img\": \"https://assets.example/NBS/NBS_CUSTOM.png\"\n  },\n  {\n    \"id\": \"2\",\n    \"name\": \"Recall Animations\",\n    \"img\": \"https://assets.example/NBS/NBS_RECALL.png\"\n  },\n{\n    \"id\": \"23\",\n    \"name\": \"PAINTED SKIN\",\n    \"img\": \"https://assets.example/NBS/NBS_PAINTED.png\"\n  },\n  {\n    \"id\": \"20\",\n    \"name\": \"RESPAWN ANIMATION\",\n    \"img\": \"https://assets.example/NBS/NBS_SPAWN.png\"\n  },\n  {\n    \"id\": \"18\",\n    \"name\": \"ELIMINATED BATTLE\",\n    \"img\": \"https://assets.example/NBS/NBS_ELIMINATED.png\"\n  },\n  {\n    \"id\": \"1\",\n    \"name\": \"Emotes\",\n    \"img\": \"https://assets.example/NBS/NBS_EMOTE.png\"\n  },\n  {\n    \"id\": \"21\",\n    \"name\": \"TRAIL ANIMATION\",\n    \"img\": \"https://assets.example/NBS/NBS_TRAIL.png\"\n  }\n]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							_setDataToList();
						}
					}
				});
			}
			
			@Override
			public void onFailure(IOException error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			
			@Override
			public void onUnsuccessfulResponse(int code) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}
	
	public void _setDataToList() {
		recyclerview2.setAdapter(new Recyclerview2Adapter(listMap3));
		recyclerview2.setLayoutManager(new LinearLayoutManager(this));
	}
	
	
	public void _Inx_Scroll_Fade(final View _view, final double _length) {
		_view.setVerticalFadingEdgeEnabled(true);
		_view.setFadingEdgeLength((int)_length);
	}
	
	
	public boolean _isAppInstalled(final String _packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(_packagename, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	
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
			View view = getLayoutInflater().inflate(R.layout.shizukud, null);
			bottomSheetDialog.setContentView(view);
			FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
			bottomSheet.setBackgroundResource(android.R.color.transparent);
			TextView t1 = view.findViewById(R.id.t1);
			TextView t2 = view.findViewById(R.id.t2);
			TextView b1 = view.findViewById(R.id.b1);
			TextView b2 = view.findViewById(R.id.b2);
			ImageView i1 = view.findViewById(R.id.i1);
			LinearLayout bg = view.findViewById(R.id.bg);
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.NORMAL);
			b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			t1.setText("Shuzuku Permission");
			t2.setText(description);
			b1.setText("Tutorial");
			b2.setText(buttonTxt);
			_rippleRoundStroke(bg, "#000000", "#000000", 15, 0, "#000000");
			_rippleRoundStroke(b1, "#212122", "#212122", 15, 2, "#FFD600");
			_rippleRoundStroke(b2, "#FFD600", "#FFFF00", 15, 0, "#000000");
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://video.example/shizuku-start"));
					startActivity(i);
					bottomSheetDialog.dismiss();
					isDisplaying = false;
				}
			});
			
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Open starts the installed Shizuku app; Download opens its store page.
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api"));
					Intent open = getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
					startActivity(open != null ? open : i);
					bottomSheetDialog.dismiss();
					isDisplaying = false;
				}
			});
			
			bottomSheetDialog.setCancelable(false);
			if (((Boolean.parseBoolean(data.getString("isA11", ""))) && ((!(InxUtil.isRunning())) || (!(_isAppInstalled("moe.shizuku.privileged.api")))))) {
				isDisplaying = true;
				bottomSheetDialog.show();
			}
		}
	}
	
	
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeclr.replace("#", "")));
		RippleDrawable RE = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	public void _setDataHorizontal() {
		recyclerview1.setAdapter(new Recyclerview1Adapter(listMap));
		recyclerview1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
	}
	
	
	public void _UInavigasi() {
		PushDownAnim.setPushDownAnimTo(contct).setScale(1, 10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_contactc();
			}
		});
		PushDownAnim.setPushDownAnimTo(fix).setScale(1, 10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				itt.setClass(getApplicationContext(), AnnouncementActivity.class);
				startActivity(itt);
			}
		});
		PushDownAnim.setPushDownAnimTo(tutor).setScale(1, 10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_Tutorial();
			}
		});
	}
	
	
	public void _contactc() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.contactd,null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setView(inflate);
		
		final TextView t1 = inflate.findViewById(R.id.t1);
		final TextView t2 = inflate.findViewById(R.id.t2);
		final TextView t3 = inflate.findViewById(R.id.t3);
		final TextView t4 = inflate.findViewById(R.id.t4);
		final TextView txt = inflate.findViewById(R.id.txt);
		final ImageView img1 = inflate.findViewById(R.id.img1);
		final ImageView img2 = inflate.findViewById(R.id.img2);
		final ImageView img3 = inflate.findViewById(R.id.img3);
		final ImageView img4 = inflate.findViewById(R.id.img4);
		final ImageView btn = inflate.findViewById(R.id.btn);
		final LinearLayout BG = inflate.findViewById(R.id.BG);
		final LinearLayout FB = inflate.findViewById(R.id.FB);
		final LinearLayout TK = inflate.findViewById(R.id.TK);
		final LinearLayout IG = inflate.findViewById(R.id.IG);
		final LinearLayout TELE = inflate.findViewById(R.id.TELE);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
		_rippleRoundStroke(FB, "#8E24AA", "#FFFFFF", 15, 1, "#000000");
		_rippleRoundStroke(TK, "#8E24AA", "#FFFFFF", 15, 1, "#000000");
		_rippleRoundStroke(IG, "#8E24AA", "#FFFFFF", 15, 1, "#000000");
		_rippleRoundStroke(TELE, "#8E24AA", "#FFFFFF", 15, 1, "#000000");
		_rippleRoundStroke(BG, "#FFFFFF", "#FFFFFF", 15, 1, "#000000");
		Glide.with(getApplicationContext()).load(Uri.parse("https://icons.example/FB.png")).into(img1);
		Glide.with(getApplicationContext()).load(Uri.parse("https://icons.example/TK.png")).into(img2);
		Glide.with(getApplicationContext()).load(Uri.parse("https://icons.example/IG.png")).into(img3);
		Glide.with(getApplicationContext()).load(Uri.parse("https://icons.example/TELE.png")).into(img4);
		
		PushDownAnim.setPushDownAnimTo(FB).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://social.example/facebook"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(TK).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://social.example/tiktok"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(IG).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://social.example/instagram"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(TELE).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://social.example/telegram"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(btn).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 dialog.dismiss();
			}
		});
		TK.setVisibility(View.GONE);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	
	public void _Tutorial() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.contactd,null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setView(inflate);
		
		final TextView t1 = inflate.findViewById(R.id.t1);
		final TextView t2 = inflate.findViewById(R.id.t2);
		final TextView t3 = inflate.findViewById(R.id.t3);
		final TextView t4 = inflate.findViewById(R.id.t4);
		final TextView txt = inflate.findViewById(R.id.txt);
		final ImageView img1 = inflate.findViewById(R.id.img1);
		final ImageView img2 = inflate.findViewById(R.id.img2);
		final ImageView img3 = inflate.findViewById(R.id.img3);
		final ImageView img4 = inflate.findViewById(R.id.img4);
		final ImageView btn = inflate.findViewById(R.id.btn);
		final LinearLayout FB = inflate.findViewById(R.id.FB);
		final LinearLayout TK = inflate.findViewById(R.id.TK);
		final LinearLayout IG = inflate.findViewById(R.id.IG);
		final LinearLayout TELE = inflate.findViewById(R.id.TELE);
		final LinearLayout BG = inflate.findViewById(R.id.BG);
		t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
		t1.setText("Tutorial Shizuku");
		t2.setText("Tutorial Download");
		t3.setText("Fix Android 14");
		_rippleRoundStroke(FB, "#8E24AA", "#ffffff", 15, 1, "#000000");
		_rippleRoundStroke(TK, "#8E24AA", "#ffffff", 15, 1, "#000000");
		_rippleRoundStroke(IG, "#8E24AA", "#ffffff", 15, 1, "#000000");
		_rippleRoundStroke(BG, "#ffffff", "#ffffff", 15, 1, "#000000");
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		img4.setVisibility(View.GONE);
		TELE.setVisibility(View.GONE);
		
		PushDownAnim.setPushDownAnimTo(FB).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://video.example/tutorial-shizuku"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(TK).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://video.example/tutorial-download"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(IG).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 i.setAction(Intent.ACTION_VIEW);
				 i.setData(Uri.parse("https://video.example/fix-android-14"));
				 startActivity(i);
			}
		});
		
		PushDownAnim.setPushDownAnimTo(btn).setScale(1,10).setOnClickListener(new
		View.OnClickListener() {
			 @Override
			public void onClick(View _view) {
				 dialog.dismiss();
			}
		});dialog.setCancelable(false);
		dialog.show();
	}
	
	
	public void _UnityAds(final String _gameID, final boolean _isProduction) {
		UnityAds.initialize(this, _gameID, !_isProduction,
		                    new IUnityAdsInitializationListener() {
			 @Override
			public void onInitializationComplete() {
			}
			
			 @Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
			}
		});
	}
	
	
	public void _onRewardComplete() {
		SketchwareUtil.showMessage(getApplicationContext(), "onRewardComplete");
	}
	
	
	public void _Icon_Colour(final ImageView _image, final String _Colour) {
		_image.getDrawable().setColorFilter(Color.parseColor(_Colour),
		                                    PorterDuff.Mode.SRC_IN);
	}
	
	
	public void _askPermission(final View _view) {
		if (!isDisplaying2) {
			final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
			View view = getLayoutInflater().inflate(R.layout.permission, null);
			bottomSheetDialog.setContentView(view);
			FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
			bottomSheet.setBackgroundResource(android.R.color.transparent);
			TextView t1 = view.findViewById(R.id.t1);
			TextView t2 = view.findViewById(R.id.t2);
			TextView b1 = view.findViewById(R.id.b1);
			TextView b2 = view.findViewById(R.id.b2);
			ImageView i1 = view.findViewById(R.id.i1);
			LinearLayout bg = view.findViewById(R.id.bg);
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			b1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			i1.setImageResource(R.drawable.permission);
			t1.setText("Welcome !");
			t2.setText("You don't have the permission click on the allow button to give the permission");
			b1.setText("Dismiss");
			b2.setText("Allow");
			_rippleRoundStroke(bg, "#000000", "#000000", 15, 0, "#000000");
			_rippleRoundStroke(b1, "#212122", "#212122", 15, 2, "#FFD600");
			_rippleRoundStroke(b2, "#FFD600", "#FFFF00", 15, 0, "#000000");
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					finishAffinity();
				}
			});
			
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					i.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
					muri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2F".concat(package_name));
					i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, muri);
					startActivityForResult(i, NEW_FOLDER_REQUEST_CODE);
					
					bottomSheetDialog.dismiss();
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					i.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
					muri2 = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2F".concat(iFiles));
					i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, muri2);
					startActivityForResult(i, NEW_FOLDER_REQUEST_CODE);
					isDisplaying2 = false;
				}
			});
			
			bottomSheetDialog.setCancelable(false);
			bottomSheetDialog.show();
			
		}
	}
	
	
	public void _getPermission() {
		muri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid/document/primary%3AAndroid%2Fdata%2F".concat(package_name));
		try {
			uri2 = Uri.parse(sp.getString("PACKAGE _DATA_URI", ""));
			mfile = DocumentFile.fromTreeUri(this, uri2);
			if (mfile.canWrite() && mfile.canRead()) {
				SketchwareUtil.showMessage(getApplicationContext(), "Permission sucess!! ");
				data.edit().putString("SAF", "true").commit();
			}
			else {
				_askPermission(linear1);
			}
		} catch (Exception e) {
			_askPermission(linear1);
		}
	}
	
	
	public void _iFile() {
		boolean gplay;
		boolean SEA;
		boolean INA;
		boolean PH;
		gplay = appInstalledOrNot("com.android.vending");
		SEA = appInstalledOrNot("com.mobile.legends");
		INA = appInstalledOrNot("com.mobilelegends.hwag");
		PH = appInstalledOrNot("com.vng.mlbbvn");
		if (SEA) {
			iFiles = "com.mobile.legends";
		}
		else {
			if (INA) {
				iFiles = "com.mobilelegends.hwag";
			}
			else {
				if (PH) {
					iFiles = "com.vng.mlbbvn";
				}
				else {
					if (gplay) {
						iFiles = "com.mobile.legends";
					}
				}
			}
		}
	}
	private boolean appInstalledOrNot(String _packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(_packagename, PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
	
	public void _PermissionAsk() {
		if (!isDisplaying3) {
			final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
			View view = getLayoutInflater().inflate(R.layout.dpermission, null);
			bottomSheetDialog.setContentView(view);
			FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
			bottomSheet.setBackgroundResource(android.R.color.transparent);
			TextView t1 = view.findViewById(R.id.t1);
			TextView t2 = view.findViewById(R.id.t2);
			TextView b2 = view.findViewById(R.id.b2);
			TextView b3 = view.findViewById(R.id.b3);
			ImageView i1 = view.findViewById(R.id.i1);
			LinearLayout bg = view.findViewById(R.id.bg);
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass1.ttf"), Typeface.BOLD);
			t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/en_medd.ttf"), Typeface.NORMAL);
			b2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			b3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.NORMAL);
			i1.setImageResource(R.drawable.premiumservices);
			t1.setText("Permission Required !");
			t2.setText("Hallo User! You need to allow permission to access MLBB folder!\n\nHello User! Kailangan mong payagan ang pahintulot na ma-access ang MLBB folder!");			_RoundAndBorder(i1 ,"#FFD600", 0, "#FFD600", 100);
			b2.setText("Allow Permission");
			_rippleRoundStroke(bg, "#1F2630", "#1F2630", 15, 0, "#000000");
			_rippleRoundStroke(b2, "#8E24AA", "#40FFFFFF", 15, 0, "#000000");
			_rippleRoundStroke(b3, "#1F2630", "#40FFFFFF", 15, 2, "#8E24AA");
			i1.setElevation(10);
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					itt.setClass(getApplicationContext(), SwitchPermissionActivity.class);
					startActivity(itt);
					bottomSheetDialog.dismiss();
					isDisplaying3 = false;
				}
			});
			
			b3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					bottomSheetDialog.dismiss();
				}
			});
			
			bottomSheetDialog.setCancelable(false);
			if (Boolean.parseBoolean(data.getString("isA11", ""))) {
				bottomSheetDialog.show();
				isDisplaying3 = true;
			}
		}
	}
	
	
	public void _RoundAndBorder(final View _view, final String _Color, final double _stroke, final String _BorderColor, final double _round) {
		final android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_Color));
		gd.setCornerRadius((int) _round);
		gd.setStroke((int) _stroke, Color.parseColor(_BorderColor));
		_view.setBackground(gd);
	}
	
	
	public void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("URL_OPEN_ERROR", "Failed to open URL: " + url, e);
		}
	}
	
	public void openInChromeTab(String URL) {
		try {
			getPackageManager().getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			builder.setToolbarColor(getResources().getColor(R.color.colorMain));
			builder.setShowTitle(false);
			CustomTabsIntent customTabsIntent = builder.build();
			customTabsIntent.intent.setPackage("com.android.chrome");
			customTabsIntent.launchUrl(this, Uri.parse(URL));
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void _unlock() {
		c = Calendar.getInstance();
		if(!s.contains(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()))){
			
			final AlertDialog d = new AlertDialog.Builder(this).create();
			View v = getLayoutInflater().inflate(R.layout.unlock, null);
			d.setView(v);
			d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			LinearLayout bg = v.findViewById(R.id.bg);
			LinearLayout b2 = v.findViewById(R.id.b2);
			LinearLayout bg21 = v.findViewById(R.id.bg21);
			TextView t1 = v.findViewById(R.id.t1);
			TextView t2 = v.findViewById(R.id.t2);
			TextView t4 = v.findViewById(R.id.t4);
			TextView t3 = v.findViewById(R.id.t3);
			
			t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.BOLD);
			t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.NORMAL);
			t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.NORMAL);
			t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ass2.ttf"), Typeface.NORMAL);
			
			bg.setBackground(new GradientDrawable() {
				 public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int color) {
					 setCornerRadius(radius); setStroke(strokeWidth, strokeColor); 
					 setColor(color);
					 
					 return this;
				 }
			}.getIns(15, 3, 0xFFFFFFFF , 0xFF8E24AA));
			
			bg21.setBackground(new GradientDrawable() {
				 public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int color) {
					 setCornerRadius(radius); setStroke(strokeWidth, strokeColor);
					 setColor(color);
					 
					 return this;
				 }
			}.getIns(15, 3, 0xFFFFFFFF , 0xFF8E24AA));
			
			_rippleRoundStroke(b2, "#FFFFFF", "#D50000", 15, 0, "#FFFF00");
			b2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					i2.setAction(Intent.ACTION_VIEW);
					i2.setData(Uri.parse(data.getString("NSB_Tutorial", "")));
					startActivity(i2);
					d.dismiss();
				}
			});
			
			d.setCancelable (false);
			d.show();
			
			s.edit().putString(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()), new SimpleDateFormat("dd/MM/yyyy").format(c.getTime())).commit();
		}
		
		int openCount = data.getInt("opended", 0);
        openCount = openCount + 1;
        data.edit().putInt("opended", openCount).apply();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String savedDate = data.getString("last_opened_date", "");
        if ((openCount > 2 && !today.equals(savedDate)) || openCount > 20) {
            openUrl(HomeActivity.this, data.getString("NSB_DIRECT_AD", ""));
            data.edit().putString("last_opened_date", today).apply();
        }
	}
	
	public void admobLoadIntAd(String uid) {
		if (data.getBoolean("isSubscribed", false)){
			return;
		} else {
			runOnUiThread(() -> MobileAds.initialize(this, initializationStatus -> {
				Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
				for (String adapterClass : statusMap.keySet()) {
					AdapterStatus status = statusMap.get(adapterClass);
					Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
				}
				AdRequest adRequest = new AdRequest.Builder().build();
				adView = findViewById(R.id.adView);
				adView.loadAd(adRequest);
				
				InterstitialAd.load(this, uid, adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdClicked() {
								super.onAdClicked();
							}
							
							@Override
							public void onAdShowedFullScreenContent() {
								mInterstitialAd = null;
							}
							
							@Override
							public void onAdImpression() {
								super.onAdImpression();
							}
							
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								mInterstitialAd = null;
							}
							
							@Override
							public void onAdDismissedFullScreenContent() {
								admobLoadIntAd(data.getString("NSB_ADMOB_INT_IMG", ""));
							}
						});
					}
					
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});
			}));
		}
	}
	
	
	
	public void admobShowIntAd() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(HomeActivity.this);
		}
	}
	
	
	public void _GLOBAL_VAR() {
	}
	
	
	public class Recyclerview2Adapter extends RecyclerView.Adapter<Recyclerview2Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public Recyclerview2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.bannerlist, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear1 = _view.findViewById(R.id.border);
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final LinearLayout linear = _view.findViewById(R.id.linear1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			Glide.with(getApplicationContext()).load(Uri.parse(listMap3.get(_position).get("img").toString())).into(imageview1);
			
			linear1.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					setCornerRadius(radius);
					setColor(color);
					return this;
				}
			}.getIns(25, 0xFF6A1B9A));
			PushDownAnim.setPushDownAnimTo(linear1).setScale(1, 10).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Double.parseDouble(listMap3.get(_position).get("id").toString())==24) {
						i3.setClass(getApplicationContext(), ListUpgradeActivity.class);
						i3.putExtra("key", "getlistUpgradeSkins");
						i3.putExtra("name", "UPGRADE SKINS");
						i3.putExtra("category", listMap3.get(_position).get("name").toString());
						startActivity(i3);
						UnityAds.load("Interstitial_Android" , loadListener);
					}
					else {
						if (Double.parseDouble(listMap3.get(_position).get("id").toString())==22) {
							i3.setClass(getApplicationContext(), CustomSkinsActivity.class);
							i3.putExtra("category", listMap3.get(_position).get("name").toString());
							startActivity(i3);
							UnityAds.load("Interstitial_Android" , loadListener);
						}
						else {
							i3.setClass(getApplicationContext(), ExtacategoryActivity.class);
							i3.putExtra("category", listMap3.get(_position).get("name").toString());
							startActivity(i3);
							UnityAds.load("Interstitial_Android" , loadListener);
						}
					}
				}
			});
		}
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.category, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear_main = _view.findViewById(R.id.linear_main);
			final LinearLayout linear_image = _view.findViewById(R.id.l1);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear16 = _view.findViewById(R.id.linear16);
			final CircleImageView imageview_image = _view.findViewById(R.id.imageview_image);
			final TextView textview_title = _view.findViewById(R.id.textview_title);
			
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textview_title.setText(listMap.get(_position).get("name").toString());
			Glide.with(getApplicationContext()).load(Uri.parse(listMap.get(_position).get("img").toString())).into(imageview_image);
			textview_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf"), Typeface.BOLD);
			linear_image.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int color) {
					setCornerRadius(radius);
					setStroke(strokeWidth, strokeColor);
					setColor(color);
					return this;
				}
			}.getIns(20, 3, 0xFF6A1B9A, 0xFF8E24AA));
			PushDownAnim.setPushDownAnimTo(linear_main).setScale(1, 5).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					i4.setClass(getApplicationContext(), ViewherosActivity.class);
					i4.putExtra("name", listMap.get(_position).get("name").toString());
					startActivity(i4);
					UnityAds.load("Interstitial_Android" , loadListener);
				}
			});
		}
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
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
}
