/*
 * Stand-in (stubs/) for the phone's hidden telephony interface, with the one method that
 * BroadCastReceiver calls. On a phone the system's own ITelephony is loaded instead.
 */
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
