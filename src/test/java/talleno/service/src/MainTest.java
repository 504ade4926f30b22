/*
 * Checks Main as the launcher opens it, the uBlock service and the EditPhoneNumber declaration.
 * Every launch() builds a new Main through the manifest's launcher intent, so a relaunch shows
 * what the previous one stored in the Settings row. The assertOpensAndCloses,
 * assertOpensTheBrowser and assertServiceIntent helpers are also used by BlacklistTest and
 * CallBlockingTest.
 */
package talleno.service.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import talleno.src.db.DatabaseMethods;

/** Main as the launcher opens it, the uBlock service, EditPhoneNumber. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Main launch() throws Exception {
		// The cast checks that the launcher intent resolves to Main.
		return (Main) LaunchApp.launch();
	}

	private Hashtable<String, Integer> settings() {
		// Values are read under the DatabaseMethods key constants.
		return new DatabaseMethods(app).returnSettings();
	}

	/** Asserts that the manifest resolves the intent to the uBlock service. */
	static void assertServiceIntent(Intent intent) {
		// Resolving through the package manager checks the manifest's mapping, so the intent
		// passes whether it names the class or only an action.
		assertEquals(uBlock.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveService(intent, 0).serviceInfo.name);
	}

	@Test
	public void firstStartShowsBlockingOffAndTheStoredMode() throws Exception {
		Main main = launch();
		assertFalse(main.serviceOnOffButton.isChecked());
		assertEquals("Tap to activate", main.txtAppActive.getText().toString());
		assertEquals(R.id.blkBlacklistCalls, main.callSettingGroup.getCheckedRadioButtonId());
		assertNotNull(main.btnBlklst);
		assertNotNull(main.btnSettings);
		assertNotNull(main.btnInfo);
		assertNull(shadowOf(app).getNextStartedService());
		// A fresh database holds the row that onCreate inserts: toggle 0 and mode 2, blacklist
		// only.
		assertEquals(0, settings().get(DatabaseMethods.SERVICE_TOGGLE).intValue());
		assertEquals(Main.BLOCK_BLACKLIST_CALLS, settings().get(DatabaseMethods.SETTINGS_RADIO).intValue());
	}

	@Test
	public void toggleStartsAndStopsTheServiceAndIsKept() throws Exception {
		launch().serviceOnOffButton.performClick();
		// A tap on the toggle starts the service and stores 1.
		assertServiceIntent(shadowOf(app).getNextStartedService());
		assertEquals(1, settings().get(DatabaseMethods.SERVICE_TOGGLE).intValue());

		Main restarted = launch();
		// With the stored toggle at 1, launching starts the service again and shows the active
		// label and background.
		assertServiceIntent(shadowOf(app).getNextStartedService());
		assertTrue(restarted.serviceOnOffButton.isChecked());
		assertEquals("Tap to deactivate", restarted.txtAppActive.getText().toString());
		assertEquals(R.drawable.activeblockbtn,
				shadowOf(restarted.serviceOnOffButton.getBackground()).getCreatedFromResId());

		restarted.serviceOnOffButton.performClick();
		// A second tap stops the service, stores 0 and restores the inactive label and background.
		assertServiceIntent(shadowOf(app).getNextStoppedService());
		assertEquals(0, settings().get(DatabaseMethods.SERVICE_TOGGLE).intValue());
		assertEquals("Tap to activate", restarted.txtAppActive.getText().toString());
		assertEquals(R.drawable.deactive_block_btn,
				shadowOf(restarted.serviceOnOffButton.getBackground()).getCreatedFromResId());
		assertFalse(launch().serviceOnOffButton.isChecked());
	}

	@Test
	public void eachRadioStoresItsModeAndIsKept() throws Exception {
		// Each pair is a radio id and the mode it stores: all 1, none 3, blacklist 2. Ending on
		// blacklist leaves the default in place.
		int[][] radios = { { R.id.blkAllCalls, 1 }, { R.id.blkNoCalls, 3 }, { R.id.blkBlacklistCalls, 2 } };
		for (int[] radio : radios) {
			launch().findViewById(radio[0]).performClick();
			assertEquals(radio[1], settings().get(DatabaseMethods.SETTINGS_RADIO).intValue());
			// A new launch checks the radio that matches the stored mode.
			assertEquals(radio[0], launch().callSettingGroup.getCheckedRadioButtonId());
		}
	}

	/** Asserts that a tap on the screen started the given activity and closed the screen. */
	static void assertOpensAndCloses(Activity screen, Class<?> next) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be asserted only once.
		assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	static void assertOpensTheBrowser(Activity screen) {
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent is a view action on a fixed web address.
		assertEquals(Uri.parse("http://www.vendor.example"), browser.getData());
	}

	@Test
	public void footerOpensBlacklistMainAndTheBrowser() throws Exception {
		Main main = launch();
		main.findViewById(R.id.btnBlacklist1).performClick();
		assertOpensAndCloses(main, Blacklist.class);
		main = launch();
		main.findViewById(R.id.btnSettings).performClick();
		assertOpensAndCloses(main, Main.class);
		main = launch();
		main.findViewById(R.id.btnInfo).performClick();
		assertOpensTheBrowser(main);
	}

	@Test
	public void uBlockIsStickyBindsToItselfAndCancelsItsNotification() {
		// toggelBtnCheck is static, so it is cleared first to show that create() sets it.
		uBlock.toggelBtnCheck = false;
		ServiceController<uBlock> service = Robolectric.buildService(uBlock.class).create();
		assertTrue(uBlock.toggelBtnCheck);
		assertEquals(Service.START_STICKY, service.get().onStartCommand(new Intent(), 0, 1));
		// The binder hands back the same service instance it was bound from.
		assertSame(service.get(), ((uBlock.LocalBinder) service.get().onBind(new Intent())).getService());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted under the local_Service_Started id, and destroying the service
		// cancels it.
		notifications.notify(R.string.local_Service_Started, new Notification());
		service.destroy();
		assertNull(shadowOf(notifications).getNotification(R.string.local_Service_Started));
	}

	@Test
	public void editPhoneNumberIsDeclaredAndOpens() {
		Intent intent = new Intent(app, EditPhoneNumber.class);
		// The activity must be declared in the manifest and stay open once set up.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		assertFalse(Robolectric.buildActivity(EditPhoneNumber.class, intent).setup().get().isFinishing());
	}
}
