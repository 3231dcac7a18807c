/*
 * Shows a settings screen whose two checkboxes and seek bar take their starting state from the
 * default shared preferences and write each change straight back through the setValue overloads.
 * Checkbox toggles and the back button play a short click from a SoundPool that is loaded in
 * onCreate and released in onDestroy. The bar holds a game time in seconds, shifted by gameTimeMin
 * so that progress zero means the minimum.
 */
package com.prironex.nibiwocai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class SettingActivity extends Activity {

	private CheckBox yinxiaoBtn;
	private CheckBox fanyeBtn;
	private Button backBtn;
	private SoundPool sp;
	private int clickMic;
	private SeekBar gameTimeBar;
	private TextView gameTimeText;
	/**
	 * Offset between bar progress and stored seconds: stored value = progress + gameTimeMin.
	 */
	private int gameTimeMin = 30;
	private int gameTimeDefault = 60;
    private SharedPreferences sharedPreferences;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        yinxiaoBtn = findViewById(R.id.yx_btn);
        fanyeBtn = findViewById(R.id.fy_btn);
        sp = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        clickMic = sp.load(this, R.raw.click, 1);
        backBtn = findViewById(R.id.back_btn);
        gameTimeText = findViewById(R.id.game_time_text);
        gameTimeBar = findViewById(R.id.game_time_bar);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
       	// These setChecked calls run before any listener is attached, so restoring state neither
       	// plays the click nor rewrites the preferences.
       	yinxiaoBtn.setChecked(sharedPreferences.getBoolean("yxOnOff", true));
       	fanyeBtn.setChecked(sharedPreferences.getBoolean("fyOnOff", true));
		// gameTimeDefault is used only when "gameTime" was never written.
		int initBar = sharedPreferences.getInt("gameTime", gameTimeDefault);
		gameTimeText.setText(initBar + " 秒");
		// Converts stored seconds back to a bar position, e.g. the default 60 gives progress 60 -
		// 30 = 30.
		gameTimeBar.setProgress(initBar - gameTimeMin);

        yinxiaoBtn.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.play(clickMic, 0.3f, 0.3f, 0, 0, 1);
				setValue("yxOnOff", isChecked);
			}
        	
        });
        fanyeBtn.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.play(clickMic, 0.3f, 0.3f, 0, 0, 1);
				setValue("fyOnOff", isChecked);
			}
        });
        
        backBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				sp.play(clickMic, 0.3f, 0.3f, 0, 0, 1);
				finish();
			}
        });

        gameTimeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label follows every movement, e.g. progress 15 shows "45 秒", but nothing is
				// saved until the finger is lifted.
				gameTimeText.setText((gameTimeMin + progress) + " 秒");
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saving only here avoids one preferences write per intermediate position while
				// dragging.
				setValue("gameTime", seekBar.getProgress() + gameTimeMin);
			}
        });
    }

    /**
     * commit writes synchronously on the calling thread before returning.
     */
    private void setValue(String key, int value) {
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt(key, value);
    	editor.commit();
    }
    
    private void setValue(String key, boolean value) {
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean(key, value);
    	editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded click sound when the screen is destroyed.
        sp.release();
    }
}
