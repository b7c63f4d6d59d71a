/*
 * Runs the app's main festive screen. It sets the title and the "next" button text from a stored
 * language choice: 0 uses string resources, 1 uses English literals. It sizes the coin image for
 * the screen height and starts particle emitters for coins, three flower streams and incense
 * smoke. It also loads a banner ad and an interstitial ad. Navigation buttons go through showAdd,
 * which shows the interstitial first when it is ready. Touches spawn diya particles that follow
 * the finger, and every emitter in the emitters list is stopped in onDestroy.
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
import android.view.MotionEvent;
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

public class FullscreenActivity extends Activity {
	/**
	 * Touch emitter, replaced on each ACTION_DOWN; it is never added to emitters, so onDestroy
	 * does not stop it.
	 */
	private ParticleSystem ps;
	/**
	 * Read again in onCreate and onResume; the key "languege" holds 0 or 1.
	 */
	SharedPreferences prefs;
	/**
	 * Incense emitter, null until the first global layout; the null check in that listener makes
	 * sure it is created only once.
	 */
	ParticleSystem particleSystem;
	// The running emitters, stopped when the screen is destroyed.
	final List<ParticleSystem> emitters = new ArrayList<ParticleSystem>();
	/**
	 * Created, and its load started, at the end of onCreate; showAdd checks both null and isLoaded
	 * before using it.
	 */
	InterstitialAd mInterstitialAd;
    ImageView coinView;
    ImageView imageIcon;
    /**
     * If the interstitial is loaded, navigation waits until the ad is closed; otherwise the intent
     * starts at once. Any exception is caught and ignored.
     */
    public void showAdd(final Intent intent){
    	try{
    		  if(mInterstitialAd!=null&&mInterstitialAd.isLoaded()){
                  // Setting the listener right before show replaces any earlier one, so only the
                  // latest intent is started when the ad closes.
                  mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                 startActivity(intent);
                            }
                        });
    			  mInterstitialAd.show();
                }else {
                startActivity(intent);
                }
    	}catch(Exception e){
    		
    	}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Any stored value other than 0 or 1 leaves the title and button text as the layout
	    // defines them.
	    switch (prefs.getInt("languege", 0)) {
          case 0:
              setTitle(getResources().getString(R.string.shubhdiwali));
              ((TextView)findViewById(R.id.next)).setText(getResources().getString(R.string.pujavidhibuttontext));
              break;
          case 1:
              ((TextView)findViewById(R.id.next)).setText("Ritual");
              setTitle("Happy Diwali");
              break;
      }
	    
	    DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both stay 0 when the screen height is 750 pixels or less, and the coin view then keeps
		// its layout size.
		int y=0;
		int x=0;
		coinView=(ImageView) findViewById(R.id.imageicon);
		// Example on a 1080x1920 screen: y = 250 + (1920-600)/2 = 910, and x = 70 + (1080-500)/2 =
		// 360.
		if(dm.heightPixels > 950){
				ViewGroup.LayoutParams params = coinView.getLayoutParams();
				 params.width = 500;
				                    params.height = 600;
				                    coinView.setLayoutParams(params);
				                    y=250+(dm.heightPixels - 600)/2;
				                    x=70+(dm.widthPixels - params.width)/2;
			 			}
		else if(dm.heightPixels > 750){
				// Example on a 480x800 screen: y = 165 + (800-400)/2 = 365, and x = 55 +
				// (480-350)/2 = 120.
				ViewGroup.LayoutParams params = coinView.getLayoutParams();
				 params.width = 350;
				 params.height = 400;
                coinView.setLayoutParams(params);
                y=165+(dm.heightPixels - 400)/2;
                x=55+(dm.widthPixels -params.width)/2;
 			}
		
		// This local variable shadows the field ps, so the touch handler never replaces or stops
		// this coin emitter; it is kept in emitters instead.
		ParticleSystem ps = new ParticleSystem(this, 100, R.drawable.coin, 1000);
    	ps.setScaleRange(0.7f, 1.3f);
		ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 80, 120);
		ps.setRotationSpeedRange(90, 180);
		ps.setAcceleration(0.00013f, 90);
		ps.setFadeOut(200, new AccelerateInterpolator());
		// the emitter position is handed over as "x#y" in the view tag
		coinView.setTag(x+"#"+y);
		ps.emit(coinView, 100);
		emitters.add(ps);
		// Three streams along the top edge: from the centre spreading between 45 and 135 degrees,
		// from the left corner between 0 and 45, and from the right corner between 135 and 180.
		emitFlower(dm.widthPixels/2+"#0",45,135);
		emitFlower("0#0", 0, 45);
		emitFlower(dm.widthPixels+"#0", 135, 180);
		// One Animation instance drives both buttons.
		Animation diyaAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
    	findViewById(R.id.next).startAnimation(diyaAnimation);
    	findViewById(R.id.set_as_wall).startAnimation(diyaAnimation);
    	
		final View agarbatti=findViewById(R.id.agarbatti);
		// The smoke is emitted from the agarbatti view only after layout has run. The listener
		// stays registered and fires on every layout pass, so the particleSystem null check is
		// what prevents duplicate emitters.
		agarbatti.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if(particleSystem==null){
			    	particleSystem = new ParticleSystem(FullscreenActivity.this, 1, R.drawable.dust, 3000);
			       particleSystem.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
		        .setAcceleration(0.00001f, 30)
		        .setInitialRotationRange(0, 360)
		        .addModifier(new AlphaModifier(255, 0, 1000, 3000))
		        .addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
		        .emit(agarbatti, 4);
			       emitters.add(particleSystem);
				}
			}
		});
		 // The banner request is sent first, then the interstitial is built and starts loading, so
		 // showAdd falls back to direct navigation until that load finishes.
		 AdView mAdView = (AdView) findViewById(R.id.adView2);
		    AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
	        MobileAds.initialize(this,getString(R.string.ad_unit_id_app_id));
	        mInterstitialAd = new InterstitialAd(this);
	        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id_full));
	        AdRequest adRequest1 = new AdRequest.Builder().build();
	        mInterstitialAd.loadAd(adRequest1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Repeating the language setup here shows a choice saved while the activity was paused;
		// the shake animation is restarted as well.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);	    
	    switch (prefs.getInt("languege", 0)) {
            case 0:
                setTitle(getResources().getString(R.string.shubhdiwali));
                ((TextView)findViewById(R.id.next)).setText(getResources().getString(R.string.pujavidhibuttontext));
                break;
            case 1:
                ((TextView)findViewById(R.id.next)).setText("Ritual");
                setTitle("Happy Diwali");
                break;
        }
		Animation diyaAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
    	findViewById(R.id.next).startAnimation(diyaAnimation);
    	findViewById(R.id.set_as_wall).startAnimation(diyaAnimation);
	}
    public void onSetWall(View v){
    	try{
    		// Opens the system live-wallpaper picker with DiwaliWallpaperService preselected,
    		// passing through the interstitial first.
    		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
		                                      new ComponentName(this, DiwaliWallpaperService.class));
		    showAdd(intent);
    	}catch (Exception e) {}
		    
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the three handled items; any other item returns the superclass result.
		boolean c=true;
		int id = item.getItemId();
		switch (id) {
		
		case R.id.setting:
			setLangueage();
			break;
		case R.id.shareapp:{
			try{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Download Diwali pooja Live Wallpaper https://diwali-app.example/get");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}catch (Exception e) {}
			break;
		}
	
	case R.id.more_apps:{
			try{
				 Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
				 Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				 startActivity(myAppLinkToMarket);
				 }catch (Exception e) {}
			break;
		}
	default:
			c = super.onOptionsItemSelected(item);
			break;
		}
		return c;
	}
   /**
    * Shows a popup centred over coinView for choosing the language. The radio button is checked
    * from the stored value (0 checks hindi, anything else checks english), and each change is
    * saved and applied to the title and button at once. Done only dismisses the popup.
    */
   public void setLangueage(){
    	try{
         LayoutInflater layoutInflater 
        = (LayoutInflater)getBaseContext()
         .getSystemService(LAYOUT_INFLATER_SERVICE);  
         View popupView = layoutInflater.inflate(R.layout.setting, null);  
         final PopupWindow popupWindow = new PopupWindow(popupView, 
         ViewGroup.LayoutParams.FILL_PARENT, 
         ViewGroup.LayoutParams.WRAP_CONTENT);  
         popupWindow.setOutsideTouchable(false);
         popupWindow.setFocusable(true);
         popupWindow.showAtLocation(coinView, Gravity.CENTER, 0, 0);
         RadioButton hindi=((RadioButton)popupView.findViewById(R.id.hindi));
         RadioButton english=((RadioButton)popupView.findViewById(R.id.english));
         int language=prefs.getInt("languege", 0);
         switch(language)
         {
         case 0:
        	 // The initial check happens before the change listener is attached, so opening the
        	 // popup does not write the preference.
        	 hindi.setChecked(true);
        	 break;
         default:
        	 english.setChecked(true);
         }
   	     RadioGroup langueage = (RadioGroup)popupView.findViewById(R.id.langueage);
   	     langueage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
           if (checkedId==R.id.hindi) {
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("languege", 0);
					// commit writes synchronously, so a later onResume reads the new value.
					ed.commit();
					((TextView)findViewById(R.id.next)).setText(getResources().getString(R.string.pujavidhibuttontext));
                    setTitle(getResources().getString(R.string.shubhdiwali));
					}
				 else if(checkedId==R.id.english){
		        	SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("languege", 1);
					ed.commit();
                    ((TextView)findViewById(R.id.next)).setText("Ritual");
                    setTitle("Happy Diwali");
					}
 }
   	     });
         Button done=(Button)popupView.findViewById(R.id.done);
         done.setOnClickListener(new Button.OnClickListener(){
  
         @Override
         public void onClick(View v) {
          popupWindow.dismiss();
         }
      });  
    	}catch (Exception e) {
    		e.printStackTrace();
		}
     }  
    
    /**
     * Opens PujaVidhi, through the interstitial when one is loaded.
     */
    public void onPujaVidhi(View v){
    	 		Intent intent = new Intent(this, PujaVidhi.class);
    	    	showAdd(intent);
	}
    
	public void onShare(View v) {
		try{
				Intent shareIntent = new Intent();
			    shareIntent.setAction(Intent.ACTION_SEND);
			    shareIntent.setType("image/gif");
			    // Shares a GIF through a URI obtained from ImageManager, together with a text
			    // message, via a system chooser; any failure is ignored.
			    Uri imageUri = ImageManager.getLocalBitmapUri("optimised4.gif", getApplicationContext());
			    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			    shareIntent.putExtra(Intent.EXTRA_TEXT,"Download Diwali pooja animation app https://diwali-app.example/get");
			    startActivity(Intent.createChooser(shareIntent, "Happy Diwali"));
		}catch (Exception e) {}
	}
	public void onNext(View v) {
		// Only closes this screen; no intent is started.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the coin, flower and smoke emitters registered in emitters.
		for (ParticleSystem emitter : emitters) {
			emitter.stopEmitting();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN starts a new emitter at the touch point, ACTION_MOVE moves it and ACTION_UP
		// stops it. Returning true keeps the move and up events coming to this activity.
		switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        		// Each press replaces the field with a new emitter; the previous one was already
        		// stopped by the ACTION_UP that ended the last gesture.
        		ps = new ParticleSystem(this, 5, R.drawable.diya1_small, 3000);
            ps.setScaleRange(0.7f, 1.3f);
            ps.setSpeedRange(0.05f, 0.1f);
            ps.setFadeOut(200, new AccelerateInterpolator());
            ps.emit((int)event.getX(), (int)event.getY(), 40);
            break;          
        case MotionEvent.ACTION_UP:
        		 ps.stopEmitting();
                break;
        case MotionEvent.ACTION_MOVE:
            ps.updateEmitPoint((int)event.getX(), (int)event.getY());
            break;
		}
		return true;
	}
	/**
	 * position is an "x#y" pixel position, and minAngle to maxAngle is the angle range in degrees.
	 */
	private void emitFlower(String position,int minAngle,int maxAngle){
		ParticleSystem p = new ParticleSystem(this, 15, R.drawable.flowerg1, 2000);
		p.setScaleRange(0.7f, 1.3f);
		p.setSpeedModuleAndAngleRange(0.07f, 0.16f, minAngle, maxAngle);
		p.setRotationSpeedRange(90, 180);
		p.setAcceleration(0.00013f, 90);
		p.setFadeOut(200, new AccelerateInterpolator());
		// This Button is never added to a layout; it only carries the position tag handed to emit.
		Button emiter=new Button(FullscreenActivity.this);
		emiter.setTag(position);
		p.emit(emiter, 100);
		emitters.add(p);
	}
}
