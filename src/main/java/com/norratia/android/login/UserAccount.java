/*
 * Represents the app's own account, kept in shared preferences under three keys: a username, an
 * auth token and the user model serialized to JSON with Gson. isLoggedIn needs all three keys to
 * be present. login opens the sign-in fragment only when given a HostActivity, and logout hands
 * the server call and key removal to a LogoutTask. The static readers swallow any error and return
 * null.
 */
package com.norratia.android.login;

import app.util.media.MediaUtils;
import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;

import android.content.Context;
import android.content.SharedPreferences;

import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;
import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.profile.SignInFragment;
import com.norratia.android.ui.web.WebPageHelper;

public final class UserAccount extends AuthProvider
{
	private static UserAccount instance = null;
	
	private UserAccount()
	{
	}

	static UserAccount getInstance()
	{
		if (instance == null)
			instance = new UserAccount();
		return instance;
	}


	public static void saveUser(User user)
	{
		Norratia.getSharedPreferences().edit().putString("NorratiaUserModel", new com.google.gson.Gson().toJson(user)).apply();
	}

	public static boolean isCurrentUser(User user)
	{
		final User currentUser = getCurrentUser();
		// True only when both users exist with non-null ids that are equal; other fields are not
		// compared.
		return user != null && user.id != null && currentUser != null && user.id.equals(currentUser.id);
	}

	public static String getAuthToken()
	{
		try
		{
			return Norratia.getSharedPreferences().getString("NorratiaAuthToken", null);
		}
		catch (Throwable e)
		{
		}
		return null;
	}

	public static User getCurrentUser()
	{
		try
		{
			// Gson returns null for a missing (null) string. Malformed JSON throws, and the catch
			// turns that into null too.
			return new com.google.gson.Gson().fromJson(Norratia.getSharedPreferences().getString("NorratiaUserModel", null), User.class);
		}
		catch (Throwable e)
		{
		}
		return null;
	}
	
	@Override
	public final String getName()
	{
		return "Norratia";
	}
	
	@Override
	public final AuthProviderId getProviderId()
	{
		return null;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
	}

	@Override
	public final void login(Context context)
	{
		// Any other context is ignored, so login does nothing when given a plain Context.
		if (context instanceof HostActivity)
		{
			HostActivity activity = (HostActivity)context;
			WebPageHelper.showFragment(activity, new SignInFragment());
		}
	}

	@Override
	public final void logout()
	{
		new LogoutTask(this).execute();
	}

	@Override
	public final boolean isLoggedIn()
	{
		SharedPreferences p = Norratia.getSharedPreferences();
		// A user saved by saveUser alone is not enough; the username and token must also be
		// stored.
		return p.contains("NorratiaUsername") && p.contains("NorratiaUserModel") && p.contains("NorratiaAuthToken");
	}

	@Override
	public final int getIconResource()
	{
		return MediaUtils.getResourceId("drawable", "norratia");
	}

	@Override
	public final int getLogoResource(boolean verified)
	{
		return MediaUtils.getResourceId("drawable", "norratia");
	}

	@Override
	public final String getDisplayName()
	{
		return MediaUtils.getStringResource("norratia");
	}
}
