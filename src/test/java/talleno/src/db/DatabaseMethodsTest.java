/*
 * Checks how Blacklist ids follow their numbers through DatabaseMethods writes, and that one
 * object sees later writes.
 */
package talleno.src.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMethodsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void idsStayWithTheirNumbersAcrossInsertUpdateAndDelete() {
		new DatabaseMethods(app).insertPhoneNumber("111");
		new DatabaseMethods(app).insertPhoneNumber("222");
		new DatabaseMethods(app).insertPhoneNumber("333");
		// The update targets id 2, which changes "222" to "444".
		new DatabaseMethods(app).updatePhoneNumber("2", "444");
		new DatabaseMethods(app).deletePhoneNumber(1);
		// After id 1 is deleted, the new row takes 4, one above the highest id, rather than
		// reusing 1.
		new DatabaseMethods(app).insertPhoneNumber("555");

		Hashtable<String, String> expected = new Hashtable<>();
		expected.put("2", "444");
		expected.put("3", "333");
		expected.put("4", "555");
		assertEquals(expected, new DatabaseMethods(app).returnPhoneNumbers());
	}

	@Test
	public void aSecondReadOnTheSameObjectShowsAddsAndDeletes() {
		DatabaseMethods db = new DatabaseMethods(app);
		db.insertPhoneNumber("111");
		// Reading in the middle must not stop the second read from showing the insert and the
		// delete that come after it.
		db.returnPhoneNumbers();
		db.insertPhoneNumber("222");
		db.deletePhoneNumber(1);

		Hashtable<String, String> expected = new Hashtable<>();
		expected.put("2", "222");
		assertEquals(expected, db.returnPhoneNumbers());
	}
}
