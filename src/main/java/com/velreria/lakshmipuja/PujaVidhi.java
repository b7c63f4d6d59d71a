/*
 * Shows the Lakshmi puja ritual text and lets the user switch to the Lakshmi Chalisa and back. The
 * "languege" preference picks the language: 0 loads text from string resources and 1 uses English
 * text. The toggle button's tag records which text is on screen, so onCreate and onLakshmiChalisha
 * must agree on it. onCreate also loads a banner ad and preloads an interstitial ad that
 * onBackPressed shows. It also starts flower and diya particle emitters, which onDestroy stops.
 */
package com.velreria.lakshmipuja;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ashok.animation.lib.ParticleSystem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class PujaVidhi extends Activity{
TextView heading, textView, togglebutton;
InterstitialAd mInterstitialAd;
ParticleSystem particleSystem;
// The running emitters, stopped when the screen is destroyed.
final List<ParticleSystem> emitters = new ArrayList<ParticleSystem>();
/**
 * Read in onCreate and read again on every toggle, so each click uses the language stored at that
 * moment.
 */
SharedPreferences prefs ;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.pujavidhi);
	textView = (TextView) findViewById(R.id.pujaviditext);
	
	togglebutton = (TextView) findViewById(R.id.togglebutton);
	// Tag 1 means the ritual is shown and the button offers the chalisa, matching the text set
	// below. onLakshmiChalisha reads this tag to decide which way to switch.
	togglebutton.setTag(1);
	 prefs = PreferenceManager .getDefaultSharedPreferences(this) ;
	 // The default of 0 means the resource-string texts are used when no language has been saved.
	 int language = prefs.getInt("languege", 0);
	 
	 // heading is assigned only inside these cases, and onLakshmiChalisha depends on it having
	 // been assigned here first.
	 switch (language) {
	case (0):
		 // ResourceImageGetter turns every img tag in the HTML into the same diya picture.
		 textView.setText(Html.fromHtml(getResources().getString(R.string.pujavidhi),new ResourceImageGetter(this), null));
		 this.setTitle(getResources().getString(R.string.shubhdiwali));	
		 togglebutton.setText(getResources().getString(R.string.chalisabuttontext));
		 heading = (TextView)findViewById(R.id.heading);
		 heading.setText(Html.fromHtml("<u>"+getResources().getString(R.string.pujavidhibuttontext)+"</u>"));
		break;
		
	case (1):
		 this.setTitle("Happy Diwali");
		 togglebutton.setText("Lakshmi Chalisa");
		 heading = (TextView)findViewById(R.id.heading);
		 heading.setText(Html.fromHtml("<u>Worship Ritual</u>"));
		 textView.setText(Html.fromHtml(getResources().getString(R.string.engvidhi),new ResourceImageGetter(this), null));
		break;
	}
	// The button shakes once when the screen opens.
	final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
	togglebutton.startAnimation(shake);
	
	// banner Ad
	AdView mAdView = (AdView) findViewById(R.id.adView2);
    AdRequest adRequest = new AdRequest.Builder()
      		.build();   
       mAdView.loadAd(adRequest);
	// full page Ad
	mInterstitialAd = new InterstitialAd(this);        
	// The interstitial is loaded here, well before onBackPressed needs to show it.
	mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_full));       
	requestNewInterstitial();
	
	//particalSystem
	DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // The position is passed as "x#y" text. For example, a 1080 px wide screen gives "360#0" with
    // angles 0 to 45, and the next line gives "720#0" with angles 135 to 180.
    emitFlower(displaymetrics.widthPixels/3+"#0",0, 45);
    emitFlower(displaymetrics.widthPixels/3*2+"#0",135, 180);
    // On a 1080 px wide screen this places the diyas at (540, 250).
    emitDiya(displaymetrics.widthPixels / 2,250);
   
}

/**
 * Five diya particles, each living 3000 ms, emitted from (x, y). The emitter is kept in emitters
 * so onDestroy can stop it.
 */
private void emitDiya(int x, int y) {
  	ParticleSystem ps = new ParticleSystem(
		this, 5, R.drawable.diya1_small, 3000);
	        ps.setScaleRange(0.7f, 1.3f);
	        ps.setSpeedRange(0.05f, 0.1f);
	        ps.setFadeOut(200, new AccelerateInterpolator());
	        ps.emit(x,y, 40);    
	        emitters.add(ps);
    	}
/**
 * Fifteen flowers live 2000 ms each, sent out between the given angles from the given position.
 */
private void emitFlower(String position, int minAngle, int maxAngle) {
	ParticleSystem ps = new ParticleSystem(
		this, 15, R.drawable.flowerg1, 2000);
	        ps.setScaleRange(0.7f, 1.3f);
	        ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, minAngle, maxAngle);
	        ps.setRotationSpeedRange(90, 180);
	        ps.setAcceleration(0.00013f, 90);
	        ps.setFadeOut(200, new AccelerateInterpolator());
	        // This Button is never added to the layout. It only carries the position text as its
	        // tag into emit.
	        Button emiter = new Button(this);
	        emiter.setTag(position);
	         ps.emit(emiter, 1);       
	         emitters.add(ps);
	    	}

private void requestNewInterstitial() {
	// AdRequest.DEVICE_ID_EMULATOR marks the emulator as a test device, so it gets test ads.
	AdRequest adRequest = new AdRequest.Builder()
      .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
      .build();
	mInterstitialAd.loadAd(adRequest);
	}
@Override
protected void onDestroy() {
	super.onDestroy();
	// This stops each emitter that emitDiya and emitFlower registered.
	for (ParticleSystem emitter : emitters) {
		emitter.stopEmitting();
	}
}
@Override
public void onBackPressed(){
	
 // If show throws, the exception is printed and swallowed. The finally block then runs
 // super.onBackPressed either way, so back navigation still happens.
 try {
	 mInterstitialAd.show();
	} catch (Exception e) {
	e.printStackTrace();	
		}finally{
			super.onBackPressed();
		}
}
/**
 * This is the click handler for the toggle. It reads the tag of the clicked view v but writes the
 * tag of togglebutton. The two stay in step only when v is togglebutton.
 */
public void onLakshmiChalisha(View v){
	prefs = PreferenceManager .getDefaultSharedPreferences(this) ;
	 int language = prefs.getInt("languege", 0);
	 switch (language) {
	case 0:
		 // setTag(1) stored an Integer, so equals(1) matches it. Tag 1 switches to the chalisa and
		 // sets tag 2. Tag 2, or a null tag, falls to the else branch and goes back to the ritual.
		 if (v.getTag()!=null && v.getTag().equals(1)) {
			 		 
			 togglebutton.setTag(2);
			 // The button now offers the ritual, which is the opposite of the text shown.
			 togglebutton.setText(getResources().getString(R.string.pujavidhibuttontext));
			 textView.setText(Html.fromHtml(getResources().getString(R.string.chalisa),new ResourceImageGetter(this), null));
			 heading.setText(Html.fromHtml("<u>"+getResources().getString(R.string.chalisabuttontext)+"</u>"));
			
			} else{
						
				// Setting the tag back to 1 means the next click shows the chalisa again.
				togglebutton.setTag(1);
				togglebutton.setText(getResources().getString(R.string.chalisabuttontext));
				textView.setText(Html.fromHtml(getResources().getString(R.string.pujavidhi),new ResourceImageGetter(this), null));
				heading.setText(Html.fromHtml("<u>"+getResources().getString(R.string.pujavidhibuttontext)+"</u>"));
			}
		
		break;
		
	// The English chalisa is not a string resource. It is the inline HTML below.
	case 1:
		if (v.getTag()!=null && v.getTag().equals(1)) {
			togglebutton.setTag(2);
			togglebutton.setText("Worship Ritual");
			// The same ResourceImageGetter is passed even though this text holds no img tags.
			textView.setText(Html.fromHtml("<br/><p>Maatu Lakshmi Kari Kripaa, Karahu Hriday Mein Vaas I<br/> Manokamana " +
					"Siddh Kari, Puravahu Meri Aas I I<br/> <br/> Sindhusuta Main Sumiron Tohi, Gyaan Buddhi Vidhya " +
					"Dehu Mohi II<br/> Tum Samaan Nahin Kou Upakaari, Sab Vidhi Puravahu Aas Hamaari II<br/> <br/> Jai " +
					"Jai Jagat Janani Jagadambaa, Sab Ki Tumahi Ho Avalambaa II<br/> Tumahii Ho Ghat Ghat Ki Waasi, " +
					"Binti Yahi Hamarii Khaasi II<br/> <br/> Jag Janani Jai Sindhu Kumaari, Deenan Ki Tum Ho " +
					"Hitakaari II<br/> Vinavon Nitya Tumhi Maharani, Kripa Karo Jag Janani Bhavaani II<br/> <br/> " +
					"Kehi Vidhi Stuti Karon Tihaarii, Sudhi Lijain Aparaadh Bisari II<br/> Kriapadrishti Chita woh " +
					"Mam Orii, Jagat Janani Vinatii Sun Mori II<br/> <br/> Gyaan Buddhi Jai Sukh Ki Daata, Sankat " +
					"Harahu Hamaare Maata II<br/> Kshir Sindhu Jab Vishnumathaayo, Chaudah Ratn Sindhu Mein Paayo" +
					" II<br/> <br/> Sindhusuta Main Sumiron Tohi, Gyaan Buddhi Vidhya Dehu Mohi II<br/> Tum Samaan " +
					"Nahin Kou Upakaari, Sab Vidhi Puravahu Aas Hamaari II<br/> <br/> Jai Jai Jagat Janani Jagadambaa," +
					" Sab Ki Tumahi Ho Avalambaa II<br/> Tumahii Ho Ghat Ghat Ki Waasi, Binti Yahi Hamarii " +
					"Khaasi II<br/> <br/> Jag Janani Jai Sindhu Kumaari, Deenan Ki Tum Ho Hitakaari II<br/> " +
					"Vinavon Nitya Tumhi Maharani, Kripa Karo Jag Janani Bhavaani II<br/> <br/> Kehi Vidhi " +
					"Stuti Karon Tihaarii, Sudhi Lijain Aparaadh Bisari II<br/> Kriapadrishti Chita woh Mam " +
					"Orii, Jagat Janani Vinatii Sun Mori II<br/> <br/> Gyaan Buddhi Jai Sukh Ki Daata," +
					" Sankat Harahu Hamaare Maata II<br/> Kshir Sindhu Jab Vishnumathaayo, Chaudah Ratn " +
					"Sindhu Mein Paayo II<br/> <br/> Chaudah Ratn Mein Tum Sukhraasi, Seva Kiyo Prabhu Banin" +
					" Daasi II<br/> Jab Jab Janam Jahaan Prabhu Linhaa, Roop Badal Tahan Seva Kinhaa II<br/> " +
					"<br/> Swayam Vishnu Jab Nar Tanu Dhaara, Linheu Awadhapuri Avataara II<br/> Tab Tum Prakat " +
					"Janakapur Manhin, Seva Kiyo Hriday Pulakaahi II<br/> <br/> Apanaya Tohi Antarayaami, " +
					"Vishva Vidit Tribhuvan Ki Swaami II<br/> Tum Sam Prabal Shakti Nahi Aani, Kahan Tak" +
					" Mahimaa Kahaun Bakhaani II<br/> <br/> Mann Karam Bachan Karai Sevakaai, Mann Eechhit " +
					"Phal Paai II<br/> Taji Chhal Kapat Aur Chaturaai, Pujahi Vividh Viddhi Mann Laai II<br/> " +
					" Aur Haal Main Kahahun Bujhaai, Jo Yah Paath Karai Mann Laai II<br/> Taako Koi Kasht Na Hoi," +
					" Mann Eechhit Phal Paavay Soii II<br/> <br/> Traahi- Traahii Jai Duhkh Nivaarini, Trividh Tap " +
					"Bhav Bandhan Haarini II<br/> Jo Yeh Parhen Aur Parhaavay, Dhyan Laga Kar Sunay Sunavay II<br/> " +
					"<br/> Taakon Kou Rog Na Sataavay, Putr Aadi Dhan Sampati Paavay II<br/> Putraheen Dhan Sampati " +
					"Heena, Andh Badhir Korhhi Ati Diinaa II<br/> <br/> Vipr Bulaay Ken Paath Karaavay, Shaankaa Dil Mein " +
					"Kabhi Na Laavay II<br/> Path Karaavay Din Chalisa, Taapar Krapaa Karahin Gaurisaa II<br/> <br/> Sukh " +
					"Sampatti Bahut-Si Paavay, Kami Nanhin Kaahuu Ki Aavay II<br/> Baarah Maash Karen Jo Puja, Tehi Sam Dhanya" +
					" Aur Nahin Dujaa II<br/> <br/> Pratidin Paath Karehi Man Manhi, Un sam koi Jag Mein Naahin II<br/> Bahuvidhi" +
					" Kaya Mein Karahun Baraai, Ley Parikshaa Dhyaan Lagaai II<br/> <br/> Kari Vishvaas Karay Vrat Naima," +
					" Hoi Siddh Upajay Ur Prema II<br/> Jai Jai Jai Lakshmi Bhavani, Sab Mein Vyaapit Ho Gun khaani II<br/>" +
					" <br/> Tumhro Tej Prabal Jag Maahin, Tum Sam Kou Dayaalu Kahun Naahin II<br/> Mohi Anaath Ki Sudhi Ab" +
					" Lijay, Sannkat Kaati Bhakti Bar Deejay II<br/> <br/> Bhool chook Karu Shamaa Hamaari, Darshan Deejay Dasha " +
					"Nihaari II<br/> Bin Darshan Vyaakul Adhikari, Tumhin Akshat Dukh Shatte Bhaari II<br/> <br/> Nahin Mohi Gyaan" +
					" Buddhi Hai Tan Mein, Sab Jaanat Ho Apane Mann Mein II<br/> Roop Chaturbhuj Karke Dhaaran, Kasht Mor Ab Karahu " +
					"Nivaaran II<br/> Kehi Prakaar Mein Karahun Badai, Gyaan Buddhi Mohin Nahin Adhikaai II<br/> <br/> DOHA:<br/> <br/>" +
					" Traahi Traahi Dukh Haarini, Harahu Vegi Sab Traas I<br/> Jayati Jayati Jai Lakshmi, Karahu Shatru Ka Naas II</p>",
					new ResourceImageGetter(this), null));
			heading.setText(Html.fromHtml("<u>Lakshmi Chalisa</u>"));
			
		} else{
					
			// Same restore as in case 0, using the English literal texts and the engvidhi
			// resource.
			togglebutton.setTag(1);
			togglebutton.setText("Lakshmi Chalisa");
			textView.setText(Html.fromHtml(getResources().getString(R.string.engvidhi),new ResourceImageGetter(this), null));
			heading.setText(Html.fromHtml("<u>Worship Ritual</u>"));
		}		
		break;
	}
	 	
}
}
