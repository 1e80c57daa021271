/*
 * Maps integer share-target codes and account types to providers, each fetched through its class's
 * getInstance.
 */
package com.norratia.android.login;

/**
 * Finds the providers by the share-target codes of the SDK's settings (0 Email, 1 LINE,
 * 2 KakaoTalk, 3 Facebook, 4 Twitter, 5 YouTube, 6 NicoNico) and by account type.
 */
public final class AuthProviders
{
	private AuthProviders()
	{
	}

	public static AuthProvider getByCode(int code)
	{
		switch (code)
		{
			case 0: return EmailShare.getInstance();
			case 1: return LineShare.getInstance();
			case 2: return KakaoTalkShare.getInstance();
			case 3: return FacebookShare.getInstance();
			case 4: return TwitterAuth.getInstance();
			case 5: return YouTubeAuth.getInstance();
			case 6: return NicoNicoAuth.getInstance();
			// Any other code, negatives included, gives the NoopShare provider rather than null,
			// so every code yields a provider.
			default: return NoopShare.getInstance();
		}
	}

	public static AuthProvider getByType(AuthType type)
	{
		// Every other type, and null, gives null.
		return type == AuthType.NORRATIA ? UserAccount.getInstance() : null;
	}

	public static UserAccount getNorratiaAuth()
	{
		return UserAccount.getInstance();
	}
}
