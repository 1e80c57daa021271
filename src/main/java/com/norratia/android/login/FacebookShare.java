/*
 * Keeps a Facebook access token and its expiry, in epoch seconds, in shared preferences, and
 * treats the token as usable only while it has more than 20 minutes left. getSession and
 * isLoggedIn apply that test. login returns early when the test passes and otherwise starts
 * WebActivity with the OAuth authorization URL and the settings used to build the service. logout
 * deletes the stored keys and reports the change, and share does nothing.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;
import com.norratia.android.oauth.OAuthRequestBuilder;
import com.norratia.android.ui.WebActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

public final class FacebookShare extends AuthProvider
{
	private static FacebookShare instance = null;

	private FacebookShare()
	{
	}

	static FacebookShare getInstance()
	{
		if (instance == null)
			instance = new FacebookShare();
		return instance;
	}
	
	@Override
	public final String getName()
	{
		return "Facebook";
	}
	
	@Override
	public final AuthProviderId getProviderId()
	{
		return AuthProviderId.FACEBOOK;
	}

	public static Token getSession()
	{
		SharedPreferences preferences = Norratia.getSharedPreferences();
		String expirationString = preferences.getString("facebook_expiration", null);
		boolean expired = true;
		if (expirationString != null)
		{
			try
			{
				long expirationSeconds = Long.parseLong(expirationString);
				// The UTC zone does not affect getTimeInMillis, which is measured from the epoch.
				Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// the token has to stay valid for at least another 20 minutes
				long minimumExpiration = now.getTimeInMillis() / 1000 + 60l * 20l;
				// At 1,000,000 seconds the bound is 1,001,200, so an expiry of 1,001,200 counts as
				// expired and 1,001,201 as valid. A value that fails to parse leaves expired true.
				expired = expirationSeconds <= minimumExpiration;
			}
			catch (Exception e)
			{
				System.out.println("Could not parse expiration: " + expirationString);
			}
		}
		// The token is read with an empty default, so an expiry stored without a token yields a
		// Token with an empty string. The secret is always empty.
		return expired ? null : new Token(preferences.getString("facebook_token", ""), "");
	}

	@Override
	public final void share(ContentFragment fragment, String videoId, ShareInfo shareInfo)
	{
	}

	@Override
	public final void login(Context context)
	{
		SharedPreferences preferences = Norratia.getSharedPreferences();

		String token = preferences.getString("facebook_token", null);
		// Login is skipped only when a token and a parseable expiry more than 20 minutes ahead are
		// both stored. A missing or unreadable expiry falls through to a fresh OAuth login.
		if (token != null)
		{
			String expirationString = preferences.getString("facebook_expiration", null);
			if (expirationString != null)
			{
				try
				{
					long expirationSeconds = Long.parseLong(expirationString);
					Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					long minimumExpiration = now.getTimeInMillis() / 1000 + 60l * 20l;
					if (expirationSeconds > minimumExpiration)
					{
						return;
					}
				}
				catch (Exception e)
				{
					System.out.println("Could not parse expiration: " + expirationString);
				}
			}
		}
		final OAuthService service = new OAuthRequestBuilder().provider(FacebookApi.class).apiKey(FacebookApi.KEY).apiSecret(FacebookApi.SECRET).scope("publish_actions").callback("http://clipcast.example/").build();
		Intent i = new Intent(context, WebActivity.class);
		i.putExtra("loginUrl", service.getAuthorizationUrl(null));
		i.putExtra("class", FacebookApi.class);
		i.putExtra("apiKey", FacebookApi.KEY);
		i.putExtra("apiSecret", FacebookApi.SECRET);
		i.putExtra("scope", "publish_actions");
		i.putExtra("callback", "http://clipcast.example/");
		i.putExtra("oauth", service.getVersion());
		// The redirect handler is told which provider started the flow before the web activity
		// opens.
		AuthRedirectHandler.begin(getName());
		context.startActivity(i);
	}

	@Override
	public final void logout()
	{
		SharedPreferences preferences = Norratia.getSharedPreferences();
		// apply writes in the background, and the auth center is notified right after with the
		// provider name and false.
		preferences.edit().remove("facebook_token").remove("facebook_expiration").remove("FacebookUsername").apply();
		Norratia.getAuthCenter().notifyAuthChange("Facebook", false);
	}

	@Override
	public final boolean isLoggedIn()
	{
		return getSession() != null;
	}
	
}
