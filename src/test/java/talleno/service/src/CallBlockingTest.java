/*
 * Checks the manifest-registered receiver from broadcast to ended call, with the settings row and
 * the stored number written through DatabaseMethods beforehand. Each broadcast is sent and the
 * main looper idled so that the receiver has run before the asserts. TelephonyRunner and
 * ShadowPhone give the receiver an ITelephony whose endCall() returns the call state to idle and
 * bumps ShadowPhone.endedCalls, which is the count every test asserts on.
 */
package talleno.service.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import talleno.src.db.DatabaseMethods;

/** Broadcasts sent to the receiver that the manifest registers, on the stand-in phone. */
@RunWith(TelephonyRunner.class)
@Config(shadows = ShadowPhone.class)
public class CallBlockingTest {

	private static final String STORED = "5551234";
	private final Application app = RuntimeEnvironment.getApplication();
	private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

	@Before
	public void freshPhone() {
		// Both fields are static and outlive a single test, so they are reset before each one.
		ShadowPhone.endedCalls = 0;
		BroadCastReceiver.outgoingCall = false;
		new DatabaseMethods(app).insertPhoneNumber(STORED);
	}

	/**
	 * Toggle 1 turns blocking on and 0 turns it off; mode is one of Main's three block constants.
	 */
	private void settings(int serviceToggle, int mode) {
		new DatabaseMethods(app).updateServiceStatus(serviceToggle);
		new DatabaseMethods(app).updateBlockSetting(mode);
	}

	private void send(Intent broadcast) {
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void ring(String number) {
		// The call state has to be ringing first, because endCall() returns false and counts
		// nothing while the line is idle.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	@Test
	public void blockAllEndsEveryIncomingCall() {
		settings(1, Main.BLOCK_ALL_CALLS);
		ring("5559999");
		assertEquals(1, ShadowPhone.endedCalls);
		// The ended call leaves the line idle.
		assertEquals(TelephonyManager.CALL_STATE_IDLE, phone.getCallState());
	}

	@Test
	public void blacklistOnlyEndsStoredNumbersAlone() {
		settings(1, Main.BLOCK_BLACKLIST_CALLS);
		ring(STORED);
		assertEquals(1, ShadowPhone.endedCalls);
		ring("5559999");
		assertEquals(1, ShadowPhone.endedCalls);
		// An unknown number is left ringing and the count stays at 1.
		assertEquals(TelephonyManager.CALL_STATE_RINGING, phone.getCallState());
	}

	@Test
	public void allowAllOrBlockingOffEndsNone() {
		settings(1, Main.BLOCK_NO_CALLS);
		ring(STORED);
		// With blocking off, even block-all mode ends nothing.
		settings(0, Main.BLOCK_ALL_CALLS);
		ring(STORED);
		assertEquals(0, ShadowPhone.endedCalls);
	}

	@Test
	public void outgoingCallAndTheBroadcastAfterItAreNotBlocked() {
		settings(1, Main.BLOCK_ALL_CALLS);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// The outgoing-call broadcast marks the call as one the user placed. The OFFHOOK broadcast
		// that follows must not be treated as an incoming call, and a later ring is still ended.
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, STORED));
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
		assertEquals(0, ShadowPhone.endedCalls);
		ring(STORED);
		assertEquals(1, ShadowPhone.endedCalls);
	}

	@Test
	public void bootStartsTheServiceOnlyWhenBlockingWasOn() {
		settings(1, Main.BLOCK_ALL_CALLS);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		MainTest.assertServiceIntent(shadowOf(app).getNextStartedService());

		settings(0, Main.BLOCK_ALL_CALLS);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With the toggle at 0, boot starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
