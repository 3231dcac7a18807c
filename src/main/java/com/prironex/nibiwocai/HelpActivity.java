package com.prironex.nibiwocai;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen: shows the game's rules.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rules text lives in this layout, whose root TextView MainActivityTest reads.
		setContentView(R.layout.activity_help);
	}
}
