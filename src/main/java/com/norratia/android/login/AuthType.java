/*
 * NORRATIA is the only account kind, and AuthProviders maps it to UserAccount.
 */
package com.norratia.android.login;

/**
 * The kinds of account AuthProviders.getByType looks up.
 */
public enum AuthType
{
	NORRATIA
}
