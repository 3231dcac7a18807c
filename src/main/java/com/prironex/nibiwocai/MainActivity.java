/*
 * Shows the start menu: three buttons each play a click sound and open GameActivity,
 * SettingActivity or HelpActivity. An AdBanner is built in code and added to adonContainerView,
 * which its listener shows when an ad is received and hides when receiving fails. The sound pool
 * made in onCreate is released in onDestroy.
 */
package com.prironex.nibiwocai;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.feiwoone.banner.AdBanner;
import com.feiwoone.banner.RecevieAdListener;
import com.prironex.nibiwocai.util.Utils;

public class MainActivity extends Activity {

	private Button startBtn,settingBtn,helpBtn;
	private SoundPool sp;
	private int clickMic;
	private AdBanner myAdView;
	private RelativeLayout myAdonContainerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startBtn=findViewById(R.id.start_btn);
		settingBtn=findViewById(R.id.setting_btn);
		helpBtn=findViewById(R.id.help_btn);
		sp=new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
		// The returned id is what every button handler passes to play.
		clickMic=sp.load(this,R.raw.click, 1);
		startBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Volume fixed at 0.3 and not gated by the yxOnOff preference that GameActivity
				// reads.
				sp.play(clickMic, 0.3F, 0.3F, 0, 0, 1);
				Intent it=new Intent(MainActivity.this,GameActivity.class);
				startActivity(it);
			}
		});
		
		settingBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp.play(clickMic, 0.3F, 0.3F, 0, 0, 1);
				Intent it=new Intent(MainActivity.this,SettingActivity.class);
				startActivity(it);
			}
		});
		
		helpBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp.play(clickMic, 0.3F, 0.3F, 0, 0, 1);
				Intent it=new Intent(MainActivity.this,HelpActivity.class);
				startActivity(it);
			}
		});
		
		myAdonContainerView = findViewById(R.id.adonContainerView);
		// Added to the container before the key and listener are set; the container's visibility
		// is then driven only by the listener below.
		myAdView = new AdBanner(this);
		myAdonContainerView.addView(myAdView);
		myAdView.setAppKey(Utils.appKey);// 设置应用的appkey
		RecevieAdListener ad = new RecevieAdListener() {

			@Override
			public void onSucessedRecevieAd(AdBanner adView) {
				myAdonContainerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailedToRecevieAd(AdBanner adView) {
				myAdonContainerView.setVisibility(View.GONE);
			}
		};
		myAdView.setRecevieAdListener(ad);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool from onCreate; clickMic is no longer playable after this.
		sp.release();
	}
}
