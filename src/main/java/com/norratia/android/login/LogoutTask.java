/*
 * Logs out on a background thread by calling the account API and removing the stored username,
 * token and user model. It then reports the logout to the auth center on the UI thread.
 */
package com.norratia.android.login;

import android.os.AsyncTask;

import com.norratia.android.Norratia;
import com.norratia.android.data.remote.auth.AccountApi;

final class LogoutTask extends AsyncTask<Void, Void, Void>
{
	private UserAccount account;

	LogoutTask(UserAccount account)
	{
		this.account = account;
	}

	@Override
	protected final Void doInBackground(Void... params)
	{
		AccountApi.logout();
		Norratia.getSharedPreferences()
				.edit()
				.remove("NorratiaUsername")
				.remove("NorratiaAuthToken")
				.remove("NorratiaUserModel")
				.apply();
		return null;
	}

	@Override
	protected final void onPostExecute(Void params)
	{
		Norratia.getAuthCenter().notifyAuthChange(account.getName(), false);
	}
}
