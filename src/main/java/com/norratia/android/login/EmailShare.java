/*
 * Shares a video by opening the system chooser for an email intent. The subject and body come from
 * the share details, and the video page link is added to the body. One instance is created on
 * first request and reused, and login, logout and the account queries do nothing or return fixed
 * values.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

public final class EmailShare extends AuthProvider
{
	private static EmailShare instance = null;

	private EmailShare()
	{
	}

	static EmailShare getInstance()
	{
		if (instance == null)
			instance = new EmailShare();
		return instance;
	}
	
	@Override
	public final String getName()
	{
		return "Email";
	}

	@Override
	public final boolean supportsLogin()
	{
		return false;
	}
	
	@Override
	public final AuthProviderId getProviderId()
	{
		return AuthProviderId.EMAIL;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
		try
		{
			// The subject falls back from a null title to empty, then to the developer default
			// when one is set, so a non-empty title always wins.
			String subject = shareInfo.title;
			if (subject == null)
			{
				subject = "";
			}
			if (subject.equals("") && DeveloperKeyProvider.getDefaultEmailSubject() != null)
			{
				subject = DeveloperKeyProvider.getDefaultEmailSubject();
			}

			String body = shareInfo.description;
			body = (body != null && body.length() != 0) ? body: "";
			// A placeholder in the description is replaced by the link at every occurrence.
			// Otherwise the link is appended after a blank line, so description "Watch" and id
			// "abc" give "Watch", an empty line, then the link.
			if (body.contains("$(NORRATIA_VIDEO_LINK)"))
			{
				body = body.replaceAll("\\$\\(NORRATIA_VIDEO_LINK\\)", "https://www.clipcast.example/v/" + videoId);
			}
			else
			{
				if (!body.equals(""))
				{
					body += "\n\n";
				}
				body = body + "https://www.clipcast.example/v/" + videoId;
			}

			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
			intent.setType("message/rfc822");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			intent.setData(Uri.parse("mailto:"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentFragment.startChooser(Intent.createChooser(intent, "Send email..."));
		}
		catch (Throwable e)
		{
			Norratia.NorratiaLogger.error("Something went wrong when trying to send an email!");
		}
	}

	@Override
	public final void login(Context context)
	{
	}

	@Override
	public final void logout()
	{
	}

	@Override
	public final boolean isLoggedIn()
	{
		return false;
	}

	@Override
	public final String getUsername()
	{
		return "";
	}
	
}
