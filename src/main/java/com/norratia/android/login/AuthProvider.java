/*
 * Base type every share target extends. Subclasses supply the name, id, sharing and sign-in, while
 * the defaults here cover the optional capabilities and derive the username and icons from
 * getName(). The username is read from the shared preferences under name + "Username", and the
 * icon from a drawable named after the lowercased name.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;
import app.util.media.MediaUtils;

import android.app.Activity;
import android.content.Context;

import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

/**
 * A network a recording can be shared to, and the sign-in it needs. Its name keys the "shareOn"
 * preference, the stored username and the auth center's messages.
 */
public abstract class AuthProvider
{
	public abstract String getName();

	public abstract AuthProviderId getProviderId();

	public abstract void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo);

	public abstract void login(Context context);

	public abstract void logout();

	public abstract boolean isLoggedIn();

	public boolean supportsLogin()
	{
		return true;
	}

	public boolean requiresApp()
	{
		return false;
	}

	public boolean isAvailable(Context context)
	{
		return true;
	}

	public void onActivityStart(Activity activity)
	{
	}

	public String getUsername()
	{
		// For example, the name "Twitter" reads the key "TwitterUsername", and the result is an
		// empty string when nothing is stored.
		return Norratia.getSharedPreferences().getString(getName() + "Username", "");
	}

	public String getDisplayName()
	{
		return getName();
	}

	public int getIconResource()
	{
		// "Twitter" looks up the drawable "norratia_share_twitter". toLowerCase() here uses the
		// default locale.
		return MediaUtils.getResourceId("drawable", "norratia_share_" + getName().toLowerCase());
	}

	/** The share toggle's icon; the toggle's background tells on from off. */
	public int getIconResource(boolean enabled)
	{
		// Both states give the same id unless a subclass overrides this.
		return getIconResource();
	}

	public int getLogoResource(boolean loggedIn)
	{
		// Signed in or not, this is the plain icon unless overridden.
		return getIconResource();
	}
}
