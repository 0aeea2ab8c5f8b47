// Stand-in for Google+ sign-in.
package com.google.android.gms.plus;

public final class Plus
{
	/**
	 * Strings; the real ones are Api and Scope objects.
	 */
	public static final Object API = "Plus.API", SCOPE_PLUS_LOGIN = "plus.login";
}
