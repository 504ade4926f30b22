/*
 * Drives the Blacklist screen as a user does and checks both the rows it shows and what
 * DatabaseMethods holds afterwards. Each test seeds numbers through DatabaseMethods, opens the
 * screen, and clicks rows or buttons to reach the dialogs. After a change the screen starts a
 * fresh Blacklist and finishes itself, so reloaded() builds that next screen before rows are read
 * again. The tests rely on each one starting with an empty Blacklist table.
 */
package talleno.service.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import talleno.src.db.DatabaseMethods;

/** The Blacklist screen over its database, its dialogs reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

	/**
	 * The toast text expected whenever the entered number holds anything but digits.
	 */
	private static final String NUMBERS_ONLY = "Phone number must contain numbers only";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Ids are given in insertion order, so store("111", "222") puts "111" under id 1 and "222"
	 * under id 2.
	 */
	private void store(String... numbers) {
		for (String number : numbers) {
			new DatabaseMethods(app).insertPhoneNumber(number);
		}
	}

	/**
	 * Keys are ids as strings and values are numbers, so stored().get("2") is the second number
	 * inserted.
	 */
	private Hashtable stored() {
		return new DatabaseMethods(app).returnPhoneNumbers();
	}

	private Blacklist open() {
		// setup() runs create, start and resume, so the list is already filled from the database
		// when this returns.
		return Robolectric.buildActivity(Blacklist.class).setup().get();
	}

	/** The screen that a change starts to reload the list. */
	private Blacklist reloaded(Blacklist screen) {
		// peekNextStartedActivity leaves the intent queued, so assertOpensAndCloses can still take
		// it next; reversing these two lines would leave nothing to peek at.
		Intent next = shadowOf(screen).peekNextStartedActivity();
		MainTest.assertOpensAndCloses(screen, Blacklist.class);
		return Robolectric.buildActivity(Blacklist.class, next).setup().get();
	}

	private List<String> rows(Blacklist screen) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < screen.blklstTable.getChildCount(); i++) {
			// The first cell of each TableRow is the TextView that holds the number.
			rows.add(((TextView) ((TableRow) screen.blklstTable.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return rows;
	}

	private AlertDialog tapRow(Blacklist screen, int row) {
		screen.blklstTable.getChildAt(row).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog press(AlertDialog dialog, int button) {
		// Idling the main looper runs the posted work (toasts, dismissals, a follow-up dialog)
		// before the latest dialog is read. That dialog may be a new one, as Edit opens an edit
		// dialog.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private EditText field(AlertDialog dialog) {
		return (EditText) shadowOf(dialog).getView();
	}

	@Test
	public void listShowsEveryNumberInIdOrder() {
		// The numbers are not sorted, so rows must follow insertion order, which is id order.
		// Twelve entries push the ids past 9, where string order would put "10", "11" and "12"
		// ahead of "2".
		String[] numbers = { "900", "100", "500", "300", "700", "200", "800", "400", "600", "1000", "110", "120" };
		store(numbers);
		assertEquals(Arrays.asList(numbers), rows(open()));
	}

	@Test
	public void addStoresDigitsOnly() {
		Blacklist screen = open();
		screen.findViewById(R.id.btnAddNumber).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		// The plus sign and the space are not digits, so the input is rejected with a toast and
		// nothing is stored.
		field(add).setText("+1 555");
		press(add, DialogInterface.BUTTON_POSITIVE);
		assertEquals(NUMBERS_ONLY, ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());

		// The same dialog's field is filled again after the rejection.
		field(add).setText("5551234");
		press(add, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("5551234"), rows(reloaded(screen)));
	}

	@Test
	public void tappingARowShowsItsNumberWithEditDeleteAndClose() {
		store("5551234");
		AlertDialog popup = tapRow(open(), 0);
		WebView view = (WebView) shadowOf(popup).getView();
		assertEquals(R.id.popupWebView, view.getId());
		// The popup shows the number as page data loaded into its WebView.
		assertTrue(shadowOf(view).getLastLoadData().data.contains("5551234"));
		assertEquals("Edit", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Delete", popup.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Close", popup.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void editUpdatesThatRowWithDigitsOnly() {
		store("111", "222");
		Blacklist screen = open();
		// Row 1 is id 2, so pressing Edit opens a dialog prefilled with "222".
		AlertDialog edit = press(tapRow(screen, 1), DialogInterface.BUTTON_POSITIVE);
		assertEquals("222", field(edit).getText().toString());

		field(edit).setText("22a");
		press(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals(NUMBERS_ONLY, ShadowToast.getTextOfLatestToast());
		// A rejected edit leaves the stored number unchanged.
		assertEquals("222", stored().get("2"));

		field(edit).setText("333");
		press(edit, DialogInterface.BUTTON_POSITIVE);
		// Only id 2 is changed, and id 1 keeps its number.
		assertEquals("111", stored().get("1"));
		assertEquals("333", stored().get("2"));
		assertEquals(Arrays.asList("111", "333"), rows(reloaded(screen)));
	}

	@Test
	public void deleteRemovesThatRow() {
		store("111", "222", "333");
		Blacklist screen = open();
		// The neutral button is Delete; removing the middle row leaves the other two in id order.
		press(tapRow(screen, 1), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList("111", "333"), rows(reloaded(screen)));
	}

	@Test
	public void backAndFooterLeaveTheScreen() {
		Blacklist screen = open();
		screen.onBackPressed();
		// Back and the settings footer both lead to Main, while info opens a browser view.
		MainTest.assertOpensAndCloses(screen, Main.class);
		screen = open();
		screen.findViewById(R.id.btnSettings).performClick();
		MainTest.assertOpensAndCloses(screen, Main.class);
		screen = open();
		screen.findViewById(R.id.btnInfo).performClick();
		MainTest.assertOpensTheBrowser(screen);
	}
}
