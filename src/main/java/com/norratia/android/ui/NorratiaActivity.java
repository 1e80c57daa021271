/*
 * Hosts the main screen. onCreate reads orientation, mode, search title, constraints and sort
 * model from the launching intent, or after recreation from the bundle that onSaveInstanceState
 * fills. It then sets up a full-screen window with no title and adds one fragment into
 * rootViewContainer. Mode 2 shows a search fragment built from the search values, and any other
 * mode shows the video tabs. onSaveInstanceState must write every key that onCreate reads,
 * including the developer key, secret and app name. onDestroy clears the image cache and reports
 * the view as gone.
 */
package com.norratia.android.ui;

import app.util.core.ui.HostActivity;
import app.util.media.MediaUtils;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.DeviceInfo;
import com.norratia.android.Norratia;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.font.FontLoader;
import com.norratia.android.ui.profile.SearchFragment;
import com.norratia.android.ui.profile.VideoTabsFragment;

public class NorratiaActivity extends HostActivity {
	private int orientation;
	/**
	 * Counts the onCreate steps that have finished, so the error log shows where a failure
	 * happened; it is reset to 0 at the start of each onCreate.
	 */
	private int progress;
	private String title;
	private String constraints;
	private int sortModel;
	private int mode;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try {
    		progress = 0;
    		super.onCreate(savedInstanceState);

    		// On restore, the key, secret and app name come back from the bundle written in
    		// onSaveInstanceState and are registered again, and the mode with the search's state.
    		if (savedInstanceState != null) {
    			DeveloperKeyProvider.init(this);
    			Norratia.initKeyAndSecret(savedInstanceState.getString("dev_key"), savedInstanceState.getString("dev_secret"), savedInstanceState.getString("app_name"));
    			orientation = savedInstanceState.getInt("orientation", 0);
    			mode = savedInstanceState.getInt("mode", 0);
    			title = savedInstanceState.getString("title", "");
    			constraints = savedInstanceState.getString("constraints", "");
    			sortModel = savedInstanceState.getInt("sort_model");
    		} else {
    			orientation = Norratia.getActivityOrientation();
        		mode = getIntent().getExtras().getInt("mode", 0);
        		title = getIntent().getExtras().getString("title", "");
                constraints = getIntent().getExtras().getString("constraints", "");
                sortModel = getIntent().getExtras().getInt("sort_model");
    		}

    		// From here progress marks stages: a log with progress = 1 means the title feature
    		// request failed, 2 means orientation or font loading failed, 3 the fullscreen flags,
    		// 4 the layout or fragment setup, and 5 the final device state call.
    		progress++;
    		// Android requires window features to be requested before setContentView, so this must
    		// stay ahead of the layout inflation below.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		progress++;
    		setRequestedOrientation(orientation);
    		FontLoader.loadFont("SANS_SERIF", "proximanova_light.otf");
    		progress++;
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		progress++;
    		setContentView(MediaUtils.getResourceId("layout", "z_norratia_activity"));
    		// Mode 2 selects the search screen; 0, 1 or any other value shows the video tabs.
    		if (mode != 2) {
    		    getSupportFragmentManager().beginTransaction().add(MediaUtils.getResourceId("id", "rootViewContainer"), new VideoTabsFragment()).commit();
    		} else {
    		    getSupportFragmentManager().beginTransaction().add(MediaUtils.getResourceId("id", "rootViewContainer"), new SearchFragment(title, constraints, sortModel)).commit();
    		}
    		if (savedInstanceState != null) {
    	        Norratia.notifyViewDidAppear();
    		}
    		progress++;
    		DeviceInfo.setState(1);
    	} catch (Exception e) {
    		NorratiaLogger.log(NorratiaActivity.class.getSimpleName(), "There was an error in onCreate, progress = " + progress);
    		e.printStackTrace();
    		finish();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	PicassoTools.clearCache(Picasso.with(getApplicationContext()));
        Norratia.notifyViewDidDisappear();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	// The keys written here must match those read in onCreate; sort_model is read there
    	// without a default, so a missing key yields 0.
    	savedInstanceState.putInt("orientation", orientation);
    	savedInstanceState.putInt("mode", mode);
    	savedInstanceState.putString("dev_key", DeveloperKeyProvider.getKey());
    	savedInstanceState.putString("dev_secret", DeveloperKeyProvider.getSecret());
    	savedInstanceState.putString("app_name", DeveloperKeyProvider.getAppName());
    	savedInstanceState.putString("title", title);
    	savedInstanceState.putString("constraints", constraints);
    	savedInstanceState.putInt("sort_model", sortModel);
    	super.onSaveInstanceState(savedInstanceState);
    }
}
