/*
 * Stand-in for the Facebook SDK 3 SessionLoginBehavior. The stand-in Session signs in the same
 * way whichever behaviour is asked for.
 */
package com.facebook;

public enum SessionLoginBehavior {

	SSO_WITH_FALLBACK, SUPPRESS_SSO
}
