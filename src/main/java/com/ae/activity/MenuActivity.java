/*
 * Inflates the menu layout in onCreate and wires one click listener that starts MainActivity on
 * top of this screen. It keeps no state and restores nothing from savedInstanceState.
 */
package com.ae.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melriza.fotosxor.R;

/**
 * Start screen; its button opens the editor.
 */
public class MenuActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup below returns null.
		setContentView(R.layout.activity_menu);
		findViewById(R.id.menu_fotosPro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, MainActivity.class));
			}
		});
	}
}
