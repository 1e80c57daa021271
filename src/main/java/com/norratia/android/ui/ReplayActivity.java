/*
 * Shows a replay in a full-size vertical layout built in code and adds a replay fragment that
 * takes the launching intent's extras as its arguments. It also records whether back was pressed,
 * which wasBackPressed reports to callers.
 */
package com.norratia.android.ui;

import app.util.core.ui.HostActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norratia.android.ui.profile.PlayerFragment;
import com.norratia.android.ui.profile.ReplayFragment;

public class ReplayActivity extends HostActivity {
	private PlayerFragment playerFragment;
	private boolean backPressed = false;
	
	public boolean wasBackPressed() {
		return backPressed;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backPressed = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		// The fixed id lets the fragment transaction target this view. The fragment is added only
		// on a fresh start, because on recreation the fragment manager restores it into the same
		// id; playerFragment stays null in that case.
		rootView.setId(1234321);
		rootView.setGravity(Gravity.CENTER_HORIZONTAL);

		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (savedInstanceState == null) {
			Bundle replayArguments = getIntent().getExtras();
			playerFragment = new ReplayFragment();
			playerFragment.setArguments(replayArguments);
			getSupportFragmentManager().beginTransaction().add(rootView.getId(), playerFragment).commit();
		}
	}
}
