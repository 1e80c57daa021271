/*
 * Runs a login web page in a window that lets outside touches pass through and reports them; an
 * outside touch or a back press cancels the login fragment's auth before the activity closes. The
 * fragment goes into the layout's main view, which is given id 12321 so a recreated activity can
 * find the fragment by that id. A one-time layout listener then passes the content size to the
 * fragment.
 */
package com.norratia.android.ui;

import app.util.core.ui.HostActivity;
import app.util.media.MediaUtils;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norratia.android.ui.profile.OAuthLoginFragment;

public class WebActivity extends HostActivity {
	/**
	 * Package-private so WebLayoutListener can reach it and resize the web view after the first
	 * layout.
	 */
	OAuthLoginFragment webFragment;

	@Override
	public void onBackPressed() {
		webFragment.cancelAuth();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Let touches outside the window pass through and be reported
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(MediaUtils.getResourceId("layout", "z_norratia_activity_login"));
		findViewById(MediaUtils.getResourceId("id", "main")).setId(12321);

		View view = findViewById(android.R.id.content);
		view.getViewTreeObserver().addOnGlobalLayoutListener(new WebLayoutListener(this, view));

		if (savedInstanceState == null) {
			Bundle url = getIntent().getExtras();
			webFragment = new OAuthLoginFragment();
			webFragment.setArguments(url);
			getSupportFragmentManager().beginTransaction().add(12321, webFragment).commit();
		} else {
			webFragment = (OAuthLoginFragment) getSupportFragmentManager().findFragmentById(12321);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives here because FLAG_WATCH_OUTSIDE_TOUCH is set in onCreate;
		// returning true consumes the event.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) { // Touched outside, finish
			webFragment.cancelAuth();
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
