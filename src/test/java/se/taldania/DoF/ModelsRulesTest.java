/*
 * Checks the camera table that the settings screen lists. Each entry has three comma-separated
 * fields: a make index, a model name and a positive circle of confusion, and every make has at
 * least one model.
 */
package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera table that the settings screen lists, and the manual house it always keeps. */
@RunWith(RobolectricTestRunner.class)
public class ModelsRulesTest {
	@Test
	public void everyModelNamesAMakeByItsIndexAndEveryMakeHasModels() {
		int[] perMake = new int[Models.makes.length];
		for (String entry : Models.models) {
			String[] fields = entry.split(",");
			assertEquals(entry, 3, fields.length);
			// An index outside Models.makes throws here and fails the test.
			perMake[Integer.parseInt(fields[0])]++;
			assertTrue(entry, Double.parseDouble(fields[2]) > 0);
		}
		for (int count : perMake)
			assertTrue(count > 0);
	}

	@Test
	public void withNoStoredHousesTheManualOneIsThere() {
		Etc.getSettings(RuntimeEnvironment.getApplication());
		assertEquals(1, Vars.houseVec.size());
		assertEquals(0, Vars.selectedHouse);
		// The manual house's name is checked once the main screen has started.
		Screen.start();
		assertEquals("<Manual>", Vars.houseVec.get(0).name);
	}
}
