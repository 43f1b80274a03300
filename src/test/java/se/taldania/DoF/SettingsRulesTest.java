/*
 * Tests Etc.getSettings and Etc.saveSettings directly against the stored settings, without
 * screens. getSettings fills the static Vars fields and uses defaults for missing keys, and
 * saveSettings writes the fields back, houses included.
 */
package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static se.taldania.DoF.Screen.settings;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How Etc stores the settings and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storedValuesAreCutAndMissingOnesFallBack() {
		// A stored c of 0 falls back to 0.027, and the float 2.85f, which lies just under 2.85,
		// comes back as 2.8.
		settings().edit().putInt("c", 0).putFloat("N", 2.85f).putFloat("d", 1.3f).commit();
		Etc.getSettings(context);
		assertEquals(0.027, Vars.c, 0);
		assertEquals(2.8, Vars.N, 0);
		assertEquals(1.3, Vars.d, 0);
		// Keys that were never stored take the defaults: 50 mm, ISO 100 at spinner position 1,
		// mode 1 and step size 1.
		assertEquals(50, Vars.f, 0);
		assertEquals(100, Vars.iso);
		assertEquals(1, Vars.isoNum);
		assertEquals(1, Vars.mode);
		assertEquals(1, Vars.apertureStepSize);
	}

	@Test
	public void housesAreStoredInOrderAndAShorterListLeavesNoneBehind() {
		Etc.getSettings(context);
		assertEquals(1, Vars.houseVec.size());
		House h = new House();
		h.name = "Studio";
		h.make = 12;
		h.model = 3;
		h.coc = 0.02;
		Vars.houseVec.add(h);
		Vars.houseVec.add(new House());
		Etc.saveSettings(context);
		// Saving three houses and then two must not let the third one come back on the next read.
		Vars.houseVec.remove(2);
		Etc.saveSettings(context);
		Vars.houseVec.clear();
		Etc.getSettings(context);
		assertEquals(2, Vars.houseVec.size());
		House read = Vars.houseVec.get(1);
		assertEquals("Studio", read.name);
		assertEquals(12, read.make);
		assertEquals(3, read.model);
		// The circle of confusion goes through a stored float, so it is compared with a small
		// tolerance.
		assertEquals(0.02, read.coc, 1e-6);
	}
}
