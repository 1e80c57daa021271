package com.norratia.android.login;

import com.google.gson.Gson;
import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.User;

/**
 * The SDK's own account as its preferences keep it: the signed-in user and the token that every
 * request sends. UserAccount is the sign-in provider for this account.
 */
public final class NorratiaAccount
{
	public static void saveUser(User user)
	{
		// apply writes asynchronously, so an immediate read in another process may still see the
		// old model.
		Norratia.getSharedPreferences().edit().putString("NorratiaUserModel", new Gson().toJson(user)).apply();
	}

	public static boolean isCurrentUser(User user)
	{
		final User currentUser = getCurrentUser();
		// False when either user or its id is null; only ids are compared.
		return user != null && user.id != null && currentUser != null && user.id.equals(currentUser.id);
	}

	public static String getAuthToken()
	{
		try
		{
			// Null when the token is absent or reading preferences throws.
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
			// A missing key or any parse failure returns null.
			return (User) new Gson().fromJson(Norratia.getSharedPreferences().getString("NorratiaUserModel", null), User.class);
		}
		catch (Throwable e)
		{
		}
		return null;
	}
}
