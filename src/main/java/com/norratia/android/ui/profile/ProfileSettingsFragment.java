/*
 * Builds the account settings screen: one row per sign-in provider, a voice overlay toggle, and
 * entries for edit profile, terms and privacy. onCreateView builds the provider list and inflates
 * one row per provider. The row's views go into four lists kept index-aligned with networks, so
 * index i names the same provider in all five lists. bindNetwork paints row i from the provider's
 * login state. Auth callbacks are turned into runnables that call bindNetwork or bindUsername on
 * the UI thread. The auth listener lives from onCreateView to onDestroyView, the voice overlay
 * listener from onStart to onStop.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.util.media.MediaUtils;

import com.norratia.android.AuthListener;
import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.VoiceOverlayManager;
import com.norratia.android.login.AuthProvider;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.AuthType;
import com.norratia.android.ui.adapter.ColorFilterTouchListener;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.LinkedList;
import java.util.List;

public final class ProfileSettingsFragment extends ContentFragment implements AuthListener, VoiceOverlayManager.Listener {

	/**
	 * Package-visible so SignOutClickListener can fetch the provider for a row; a provider's
	 * position here is the row index used by every other list.
	 */
	List networks = new LinkedList();
	/**
	 * Also read by SignOutConfirmListener, which puts a loading overlay on this view's parent;
	 * bindNetwork removes that overlay when a row binds as logged out.
	 */
	View rootView;
	private List icons = new LinkedList();
	private List networkNames = new LinkedList();
	private List usernameViews = new LinkedList();
	private List signOutButtons = new LinkedList();
	private TextView voiceOverlayStatus;
	private ToggleButton voiceOverlayButton;

	/**
	 * The toggle's checked state is the inverse of the setting: unchecked with a Disable label
	 * while the overlay is on, checked with an Enable label while it is off. The whole container
	 * is hidden on devices without support.
	 */
	private void updateVoiceOverlay() {
		LinearLayout voiceOverlay = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "voice_overlay_container"));
		if (DeveloperKeyProvider.isVoiceOverlaySupported()) {
			voiceOverlay.setVisibility(View.VISIBLE);
			if (DeveloperKeyProvider.isVoiceOverlayEnabled()) {
				voiceOverlayStatus.setText(MediaUtils.getResourceId("string", "norratiaOn"));
				voiceOverlayButton.setChecked(false);
				voiceOverlayButton.setText(MediaUtils.getResourceId("string", "norratiaDisable"));
			} else {
				voiceOverlayStatus.setText(MediaUtils.getResourceId("string", "norratiaOff"));
				if (DeveloperKeyProvider.isVoiceOverlaySupported()) {
					voiceOverlayButton.setChecked(true);
				} else {
					voiceOverlayButton.setChecked(false);
				}

				voiceOverlayButton.setText(MediaUtils.getResourceId("string", "norratiaEnable"));
			}
		} else {
			voiceOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Matches on getName() and returns -1 when no row has that network. Callers then ignore the
	 * event.
	 */
	private int indexOfNetwork(String network) {
		for (int i = 0; i < networks.size(); i++) {
			if (((AuthProvider) networks.get(i)).getName().equals(network)) {
				return i;
			}
		}

		return -1;
	}

	private void bindAll() {
		for (int i = 0; i < networks.size(); i++) {
			bindNetwork(i);
		}
	}

	/**
	 * Precondition: i is valid in all five lists, which onCreateView fills together. Each call
	 * replaces the button's click listener, so the button acts on the state just painted: sign in
	 * when logged out, sign out when logged in. mutate() gives each icon background its own state,
	 * so one row's tint does not spread to other drawables that share it.
	 */
	void bindNetwork(int i) {
		String network = ((AuthProvider) networks.get(i)).getName();
		boolean isLoggedIn = ((AuthProvider) networks.get(i)).isLoggedIn();

		((TextView) networkNames.get(i)).setText(((AuthProvider) networks.get(i)).getDisplayName());
		((ImageView) icons.get(i)).setImageResource(((AuthProvider) networks.get(i)).getLogoResource(isLoggedIn));
		((ImageView) icons.get(i)).setBackgroundResource(MediaUtils.getResourceId("drawable", "norratia_solid_button"));
		// Any logged-out bind removes the loading overlay that SignOutConfirmListener showed,
		// which ends the wait after a confirmed sign-out.
		if (!isLoggedIn) {
			WebPageHelper.hideLoadingOverlay((ViewGroup) rootView.getParent());
			((TextView) usernameViews.get(i)).setText(MediaUtils.getStringResource("norratiaNoAccountLinked"));
			((ToggleButton) signOutButtons.get(i)).setChecked(true);
			((ToggleButton) signOutButtons.get(i)).setText(MediaUtils.getStringResource("norratiaSignIn"));
			((ToggleButton) signOutButtons.get(i)).setOnClickListener(new SignInClickListener(this, i));
			((ImageView) icons.get(i)).getBackground().mutate().setColorFilter(MediaUtils.getColorResource("norratiaButtonInactive"), PorterDuff.Mode.MULTIPLY);
		} else {
			((ToggleButton) signOutButtons.get(i)).setChecked(false);
			((ToggleButton) signOutButtons.get(i)).setText(MediaUtils.getStringResource("norratiaSignOut"));
			((ToggleButton) signOutButtons.get(i)).setOnClickListener(new SignOutClickListener(this, i));
			bindUsername(i);
			((ImageView) icons.get(i)).getBackground().mutate().setColorFilter(MediaUtils.getColorResource("norratiaButtonActive"), PorterDuff.Mode.MULTIPLY);
		}

		// Only the "Norratia" network controls the edit-profile entry and its divider: shown while
		// logged in, gone otherwise.
		if ("Norratia".equals(network)) {
			int visibility = isLoggedIn ? View.VISIBLE : View.GONE;
			rootView.findViewById(MediaUtils.getResourceId("id", "editProfileLayout")).setVisibility(visibility);
			rootView.findViewById(MediaUtils.getResourceId("id", "firstDivider")).setVisibility(visibility);
		}
	}

	/**
	 * Rewrites only the username text, leaving the button and icon as they are;
	 * UsernameUpdateRunnable uses this.
	 */
	void bindUsername(int i) {
		((TextView) usernameViews.get(i)).setText(((AuthProvider) networks.get(i)).getUsername());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with removeListener in onDestroyView.
		Norratia.getAuthCenter().addListener(this);
		// The fragment can outlive its view, so a second onCreateView would otherwise append a
		// second set of rows and shift every index.
		networks.clear();
		icons.clear();
		networkNames.clear();
		usernameViews.clear();
		signOutButtons.clear();
		rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_profile_settings"), container, false);

		// The NORRATIA provider always gets a row, at index 0. Enabled platforms follow only if
		// supportsLogin() is true.
		networks.add(AuthProviders.getByType(AuthType.NORRATIA));
		int[] enabledPlatforms = DeveloperKeyProvider.getEnabledPlatformCodes();
		for (int i = 0; i < enabledPlatforms.length; ++i) {
			// Only providers whose supportsLogin() is true get a row, so an enabled platform code
			// may have no entry in networks.
			AuthProvider auth = AuthProviders.getByCode(enabledPlatforms[i]);
			if (auth.supportsLogin()) {
				networks.add(auth);
			}
		}

		LinearLayout itemsContainer = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "settings_items"));
		for (int i = 0; i < networks.size(); i++) {
			// With attachToRoot true, inflate returns itemsContainer itself, not the new row, so
			// the findViewById calls below search the whole container and return the first match.
			View platformRow = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_merge_platform"), itemsContainer, true);

			ImageView icon = (ImageView) platformRow.findViewById(MediaUtils.getResourceId("id", "icon"));
			TextView network = (TextView) platformRow.findViewById(MediaUtils.getResourceId("id", "network_name"));
			TextView user = (TextView) platformRow.findViewById(MediaUtils.getResourceId("id", "username"));
			ToggleButton btn = (ToggleButton) platformRow.findViewById(MediaUtils.getResourceId("id", "sign_out"));

			icon.setId(View.NO_ID); // clear the ids so the next inflated row's views are found by id
			network.setId(View.NO_ID);
			user.setId(View.NO_ID);
			btn.setId(View.NO_ID);

			icons.add(icon);
			networkNames.add(network);
			usernameViews.add(user);
			signOutButtons.add(btn);
		}

		// networks always holds at least the NORRATIA entry, so at least one row has been added
		// before the container's last child view is hidden.
		itemsContainer.getChildAt(itemsContainer.getChildCount() - 1).setVisibility(View.GONE);

		// Runs only after every row exists, because bindNetwork indexes into the view lists.
		bindAll();

		// Both fields must be set before updateVoiceOverlay runs, since it writes to them.
		voiceOverlayStatus = (TextView) rootView.findViewById(MediaUtils.getResourceId("id", "voice_overlay_status_text"));
		voiceOverlayButton = (ToggleButton) rootView.findViewById(MediaUtils.getResourceId("id", "voice_overlay_button"));
		voiceOverlayButton.setOnClickListener(new VoiceOverlayClickListener(this));
		updateVoiceOverlay();
		final View header = rootView;
		WebPageHelper.setHeaderTitle(header, MediaUtils.getStringResource("norratiaSettings"));
		LinearLayout editProfileLayout = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "editProfileLayout"));
		editProfileLayout.setOnClickListener(new EditProfileClickListener(this));
		editProfileLayout.setOnTouchListener(new ColorFilterTouchListener());
		LinearLayout termsOfServiceLayout = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "termsOfServiceLayout"));
		termsOfServiceLayout.setOnClickListener(new TermsClickListener(this));
		termsOfServiceLayout.setOnTouchListener(new ColorFilterTouchListener());
		LinearLayout privacyPolicyLayout = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "privacyPolicyLayout"));
		privacyPolicyLayout.setOnClickListener(new PrivacyClickListener(this));
		privacyPolicyLayout.setOnTouchListener(new ColorFilterTouchListener());
		return rootView;
	}

	@Override
	public final void onVoiceOverlayChanged() {
		updateVoiceOverlay();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		Norratia.getAuthCenter().removeListener(this);
	}

	@Override
	public final void onAuthChange(String network, boolean isLoggedIn) {
		// runOnUiThread runs the rebind at once when already on the UI thread and posts it
		// otherwise; an unknown network yields -1 and is dropped.
		int i = indexOfNetwork(network);
		if (i >= 0) {
			this.getHostActivity().runOnUiThread(new AuthChangeRunnable(this, i));
		}
	}

	@Override
	public final void onUsernameUpdate(String network) {
		// Posted the same way as onAuthChange, but only the username text is refreshed.
		int i = indexOfNetwork(network);
		if (i >= 0) {
			this.getHostActivity().runOnUiThread(new UsernameUpdateRunnable(this, i));
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Only while the fragment is started does onVoiceOverlayChanged repaint the toggle.
		VoiceOverlayManager.addListener(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		VoiceOverlayManager.removeListener(this);
	}
}
