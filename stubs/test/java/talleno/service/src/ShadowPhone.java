/*
 * Stand-in (stubs/) for the phone's telephony service that ends a call, which Robolectric cannot
 * be. TelephonyManager's hidden getITelephony() hands back a phone whose endCall() ends the call on
 * the line, ringing or taken (its call state goes back to idle), and counts the calls it ended.
 */
package talleno.service.src;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowPhone extends ShadowTelephonyManager {

	public static int endedCalls;

	@Implementation
	protected static ITelephony getITelephony() {
		return new ITelephony() {
			@Override
			public boolean endCall() {
				TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (phone.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					return false;
				}
				((ShadowPhone) Shadow.extract(phone)).setCallState(TelephonyManager.CALL_STATE_IDLE);
				endedCalls++;
				return true;
			}
		};
	}
}
