/*
 * Checks Util.sortHash, which orders the Blacklist's ids by numeric value.
 */
package talleno.service.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

/** The rule that the Blacklist's id order rests on. */
public class UtilTest {

	@Test
	public void sortHashOrdersIdsByNumberOnceEach() {
		// "007" and "7" count as one number and "12" is kept once, so "100" follows "12", where
		// string order would put it first.
		Vector<String> ids = new Vector<>(Arrays.asList("12", "3", "12", "007", "100", "7"));
		assertEquals(Arrays.asList("3", "7", "12", "100"), Collections.list(Util.sortHash(ids.elements())));
		assertFalse(Util.sortHash(new Vector<String>().elements()).hasMoreElements());
	}

	@Test(expected = NumberFormatException.class)
	public void sortHashRejectsAKeyThatIsNoNumber() {
		// A key that is not a number throws.
		Util.sortHash(new Vector<>(Arrays.asList("3", "x")).elements());
	}
}
