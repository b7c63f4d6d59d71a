/*
 * Runs a festive greeting screen: it sizes a central image by screen height, starts coin, flower,
 * lamp and dust particle emitters around it, and stops them all when the screen is destroyed. A
 * language choice kept in default preferences as an int switches the title and the ritual button
 * text between string resources and literal English. After the first layout pass, a one-time
 * language popup and a rate prompt may appear, the latter gated by a launch count and elapsed
 * time. Navigation to the ritual page and to the live-wallpaper picker goes through an
 * interstitial ad when one has loaded.
 */
package com.velreria.lakshmipuja;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ashok.animation.lib.ParticleSystem;
import com.ashok.animation.lib.modifiers.AlphaModifier;
import com.ashok.animation.lib.modifiers.ScaleModifier;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class Jhaki1 extends Activity {
	ImageView imageView,imageIcon;
	private  ParticleSystem ps;
    /**
     * Loaded in onCreate and read later by the layout listener and setLangueage; its "languege"
     * value 0 pairs with the hindi radio and string resources, 1 with the english radio and
     * literal English text.
     */
    SharedPreferences prefs;
	/**
	 * Stays null until the first global layout pass, so it doubles as the run-once guard for the
	 * setup done there.
	 */
	ParticleSystem particleSystem;
	// The running emitters, stopped when the screen is destroyed.
	final List<ParticleSystem> emitters = new ArrayList<ParticleSystem>();
	// Google AD object
	InterstitialAd mInterstitialAd;

	/**
	 * Starts the full-screen activity directly, with no interstitial in between.
	 */
	public void onNext(View v) {
		Intent intent = new Intent(this, FullscreenActivity.class);
		startActivity(intent);
	}

	/**
	 * Either shows a loaded interstitial and defers the navigation until the ad is closed, or
	 * navigates at once; the intent is started exactly once on either path.
	 */
	public void showAdd( final  Intent intent) {
		try {
			// The ad is loaded only in onCreate, so before loading finishes, or with a null ad,
			// the user goes straight to the target.
			if (mInterstitialAd != null&& mInterstitialAd.isLoaded()) {
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						startActivity(intent);
					}
				});
				mInterstitialAd.show();
			} else {
				startActivity(intent);
			}

		}catch ( Exception e){

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.janki1);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	// Values other than 0 and 1 fall through both cases, leaving the layout's own title and button
	// text.
	switch (prefs.getInt("languege",0)){
		case  0:{
			setTitle(getResources().getString(R.string.shubhdiwali));
			((TextView)findViewById(R.id.next)).setText(getResources().getString(R.string.pujavidhibuttontext));
			break;
		}
		case  1:{
			((TextView)findViewById(R.id.next)).setText("Ritual");
			setTitle("Happy Diwali");
			break;
		}
	}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		int heightLocationCoin=0;
		int widthLocationCoin=0;

        imageView = (ImageView) findViewById(R.id.imageicon);
		// Large screens get a 500x600 image and a coin origin offset inside it; e.g. 1080x1920
		// gives y = (1920-600)/2+215 = 875 and x = (1080-500)/2+84 = 374.
		if(displaymetrics.heightPixels>950) {
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = 500;
			layoutParams.height = 600;
			imageView.setLayoutParams(layoutParams);
			 heightLocationCoin=(displaymetrics.heightPixels-600)/2;
			 heightLocationCoin = heightLocationCoin + 215;
			 widthLocationCoin = (displaymetrics.widthPixels-500)/2;
			 widthLocationCoin = widthLocationCoin + 84;
		}else if(displaymetrics.heightPixels>750){
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = 350;
			layoutParams.height = 400;
			imageView.setLayoutParams(layoutParams);
			heightLocationCoin=(displaymetrics.heightPixels-400)/2;
			heightLocationCoin = heightLocationCoin + 165;
			widthLocationCoin = (displaymetrics.widthPixels-350)/2;
			widthLocationCoin = widthLocationCoin + 55;
		}

		final ParticleSystem ps = new ParticleSystem(this, 100,
				R.drawable.coin, 1000);
		ps.setScaleRange(0.7f, 1.3f);
		ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 80, 120);
		ps.setRotationSpeedRange(90, 180);
		ps.setAcceleration(0.00013f, 90);

		ps.setFadeOut(200, new AccelerateInterpolator());


		imageView = (ImageView) findViewById(R.id.imageicon);
		imageView.setImageResource(R.drawable.ganesh_laksmi_1);
		// Stores the coin origin in the same "x#y" string form used for the flower anchors.
		imageView.setTag(widthLocationCoin+"#"+heightLocationCoin);
		ps.emit(imageView, 100);
		emitters.add(ps);
		// One emitter sits at the top-left corner and one at the top-right, each with its angle
		// range in degrees.
		this.emitFlower("0#0",0,45);
		// Mirrors the left emitter: anchored at the right edge with a 135 to 180 degree range.
		this.emitFlower(displaymetrics.widthPixels+"#0",135,180);
		// Lamps start from the same computed point as the coins.
		this.emitDiya(heightLocationCoin, widthLocationCoin);

		// onResume runs right after onCreate and starts the same animation again.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		findViewById(R.id.next).startAnimation(shake);
		findViewById(R.id.set_as_wall).startAnimation(shake);


		final View agarbatti = findViewById(R.id.agarbatti);
		ViewTreeObserver vto = agarbatti.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Global layout fires on every layout pass and the listener stays registered; this
				// check limits the dust emitter, language popup and rate check to the first pass
				// per activity instance.
				if (particleSystem == null) {

					particleSystem = new ParticleSystem(Jhaki1.this, 1, R.drawable.dust, 3000);
					particleSystem.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
							.setAcceleration(0.00001f, 30)
							.setInitialRotationRange(0, 360)
							.addModifier(new AlphaModifier(255, 0, 1000, 3000))
							.addModifier(new ScaleModifier(0.5f, 2f, 0L, 1000L))
							.emit(agarbatti, 4);
					emitters.add(particleSystem);
					// The flag is saved as soon as the popup is shown, so the first-run language
					// popup appears only once, even if it is dismissed without a choice.
					boolean langueageset=prefs.getBoolean("langueageset",false);
					if(!langueageset){
						setLangueage();
						SharedPreferences.Editor editor =prefs.edit();
						editor.putBoolean("langueageset", true);
						editor.commit();
					}
					// Counts one launch per activity creation, using the image view as the popup
					// anchor.
					app_launched(imageView);
				}

			}

		});
		AdView mAdView = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);

		MobileAds.initialize(this, getString(R.string.ad_unit_id_app_id));

		// One interstitial request per creation; showAdd checks isLoaded before using it.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id_full));
		 adRequest = new AdRequest.Builder()
				.build();

		// Load ads into Interstitial Ads
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Tracks launches in the private "apprater" preferences and shows the rate prompt after enough
	 * launches and time; once "dontshowagain" is set it returns without counting.
	 */
	public void app_launched(View anchor) {
		SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return ;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch is recorded yet, so the current time becomes the
		// reference point.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// With 3 launches and 1 day, the third launch at least 86,400,000 ms after the first
			// shows the prompt; every later launch shows it again until "dontshowagain" is set.
			if (System.currentTimeMillis() >= date_firstLaunch +
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
               rateus(editor,anchor);
			}
		}

		// Committed after rateus returns, while the popup is still open; the popup's button later
		// commits further changes through this same editor.
		editor.commit();
	}

	/**
	 * Shows a focusable centered popup whose OK button acts on the checked radio button and then
	 * dismisses it.
	 */
	private void rateus(final SharedPreferences.Editor editor,View anchor ){
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.rateus, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		final RadioGroup ratestatus = (RadioGroup) popupView
				.findViewById(R.id.ratestatus);

		Button done = (Button) popupView.findViewById(R.id.ok);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int id = ratestatus.getCheckedRadioButtonId();
				// With nothing checked the id is -1, matching no case, so the popup just closes
				// and the prompt returns on the next qualifying launch.
				switch (id) {

					case R.id.rateus: {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + APP_PNAME)));
						} catch (Exception e) {
						}
						// The flag is set even when opening the store fails, since that exception
						// is dropped above.
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						break;
					}
					case R.id.neverask: {
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						break;
					}
				}
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Multiplied out to milliseconds in app_launched.
	 */
	private final static int DAYS_UNTIL_PROMPT = 1;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
	private static final String APP_PNAME = "com.velreria.lakshmipuja";


	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the button shake each time the screen returns to the foreground.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		findViewById(R.id.next).startAnimation(shake);
		findViewById(R.id.set_as_wall).startAnimation(shake);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops every emitter created in onCreate, the layout listener, emitFlower and emitDiya,
		// since each one was added to the list.
		for (ParticleSystem emitter : emitters) {
			emitter.stopEmitting();
		}
	}


	/**
	 * Builds a request to pick the app's live wallpaper service and routes it through the
	 * interstitial.
	 */
	public void onSetWall(View v) {

		try {
			final Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, DiwaliWallPaperNext.class));
			showAdd(intent);
		}catch (Exception e ){}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Handled items return true below; unknown ids fall through to the default handler.
		switch(id){
			case R.id.shareapp:{
				try{
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this app : https://goo.gl/VpwrFW");
					sendIntent.setType("text/plain");
					startActivity(sendIntent);
				}catch(Exception e){
				}
				break;
			}
			case R.id.more_apps:{
				try{
					Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(myAppLinkToMarket);
				}catch(Exception e){
				}
				break;
			}
			case R.id.setting:{
				setLangueage();
				break;
			}

			default: return super.onOptionsItemSelected(item);
		}

	return  true;
	}
	/**
	 * Opens the language popup anchored on the image view, preselecting the stored choice; 0
	 * checks hindi and any other value checks english.
	 */
	public void setLangueage()
	{
		try {
			LayoutInflater inflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.setting, null);
			final PopupWindow popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0);
			final RadioButton hindi=(RadioButton)popupView.findViewById(R.id.hindi);
			final RadioButton english=(RadioButton)popupView.findViewById(R.id.english);
			switch(prefs.getInt("languege",0)){
				case  0 : {
					hindi.setChecked(true);
					break;
				}
				default: {
					english.setChecked(true);
					break;
				}
			}

			RadioGroup rGroup = (RadioGroup)popupView.findViewById(R.id.langueage);
			rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(RadioGroup group,int checkedId) {
					// The choice is saved and applied to the title and button as soon as a radio
					// changes, not when Done is pressed.
					if (checkedId == R.id.hindi) {
						SharedPreferences.Editor editor =prefs.edit();
						editor.putInt("languege", 0);
						editor.commit();
						((TextView)findViewById(R.id.next)).setText(getResources().getString(R.string.pujavidhibuttontext));
						setTitle(getResources().getString(R.string.shubhdiwali));
					}
					else if (checkedId == R.id.english) {
						SharedPreferences.Editor editor =prefs.edit();
						editor.putInt("languege", 1);
						editor.commit();
						((TextView)findViewById(R.id.next)).setText("Ritual");
						setTitle("Happy Diwali");
					}
				}
			});

			Button done = (Button) popupView.findViewById(R.id.done);
			done.setOnClickListener( new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Only closes the popup; the choice is already saved.
					popupWindow.dismiss();

				}});
		}catch (Exception e){

		}

	}
	/**
	 * Shares a GIF located through ImageManager together with a download message; any failure is
	 * dropped.
	 */
	public void onShare(View v) {
		try {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/gif");
			Uri uri = ImageManager.getLocalBitmapUri("optimised3.gif",
					getApplicationContext());
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Download Diwali pooja animation app https://goo.gl/pQJiKR");
			this.startActivity(Intent.createChooser(shareIntent, "Happy Diwali"));
		}catch(Exception e ){

		}
	}
	/**
	 * Opens the ritual page, behind the interstitial when one is ready.
	 */
	public void onPujaVidhi(View v) {
		Intent intent = new Intent(this, PujaVidhi.class);
		showAdd(intent);
    }

	/**
	 * Emits lamp particles from a fixed screen point, with x taken from the width offset and y
	 * from the height offset.
	 */
	private void emitDiya(int heightLocationCoin,int widthLocationCoin) {
		ParticleSystem	ps = new ParticleSystem(this, 5,
				R.drawable.diya1_small, 3000);
		ps.setScaleRange(0.7f, 1.3f);
		ps.setSpeedRange(0.05f, 0.1f);
		ps.setFadeOut(200, new AccelerateInterpolator());
		ps.emit(widthLocationCoin, heightLocationCoin, 40);
		emitters.add(ps);
	}

	/**
	 * Emits flowers from an "x#y" position string within the given angle range in degrees.
	 */
	private void emitFlower(String position,int minAngle,int maxAngle) {
		ParticleSystem ps = new ParticleSystem(this, 15,
				R.drawable.flowerg1, 2000);
		ps.setScaleRange(0.7f, 1.3f);
		ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, minAngle, maxAngle);
		ps.setRotationSpeedRange(90, 180);
		ps.setAcceleration(0.00013f, 90);
		ps.setFadeOut(200, new AccelerateInterpolator());
		// Off-screen button used only as the emitter anchor; its tag holds "x#y"
		Button emiter=new Button(this);
		// The new button is never added to the layout.
		emiter.setTag(position);
		ps.emit(emiter,100);
		emitters.add(ps);

	}

}
