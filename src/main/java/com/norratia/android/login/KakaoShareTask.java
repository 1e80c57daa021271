/*
 * Builds and sends a KakaoTalk link message for one video using the fragment's activity.
 * KakaoTalkShare runs it on the UI thread.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.recorder.config.ShareInfo;

final class KakaoShareTask implements Runnable
{
	private ShareInfo shareInfo;
	private ContentFragment contentFragment;
	private String videoId;
	
	KakaoShareTask(ShareInfo shareInfo, ContentFragment contentFragment, String videoId)
	{
		this.shareInfo = shareInfo;
		this.contentFragment = contentFragment;
		this.videoId = videoId;
	}

	@Override
	public final void run()
	{
		try
		{
			String text = this.shareInfo.title;
			// A null or empty title falls back to the developer default text, then to empty.
			if (text == null || text.isEmpty())
			{
				text = DeveloperKeyProvider.getDefaultKakaoText();
				if (text == null)
				{
					text = "";
				}
			}

			com.c.KakaoLinkSender kakaoLink = com.c.KakaoLinkSender.get(this.contentFragment.getActivity().getApplicationContext());

			com.c.KakaoLinkMessageBuilder message = com.c.KakaoLinkSender.newMessage();
			message.addText(text);
			// The link label is the URL without its scheme, and the target is the same URL over
			// https.
			message.addLink("www.clipcast.example/v/" + this.videoId, "https://www.clipcast.example/v/" + this.videoId);

			kakaoLink.send(message.build(), this.contentFragment.getActivity());
		}
		catch (com.c.KakaoLinkException kakaoTalkLinkException)
		{
			kakaoTalkLinkException.printStackTrace();
		}
	}
}
