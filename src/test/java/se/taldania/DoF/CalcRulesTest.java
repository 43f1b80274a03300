/*
 * Checks the calculation rules without a screen. Calc.Calculate reads and writes the static fields
 * of Vars, and Etc.formatValues turns the computed fields into display strings. Each test changes
 * a few inputs on top of defaults(), then calls Calculate before formatValues, because the strings
 * are built from the computed results.
 */
package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the main screen's figures: Calc, Etc.formatValues and the aperture tables. */
@RunWith(RobolectricTestRunner.class)
public class CalcRulesTest {
	/**
	 * Calc and Etc share these static fields with every other test, so each test starts from the
	 * same inputs: 50 mm, 1 m, aperture 8, ISO 100, step size 1.
	 */
	@Before
	public void defaults() {
		Vars.mode = 1;
		Vars.f = 50;
		Vars.d = 1;
		Vars.N = 8;
		Vars.c = 0.027;
		Vars.iso = 100;
		Vars.apertureStepSize = 1;
		Vars.strInf = "Infinite";
		Vars.meter = true;
	}

	@Test
	public void roundingKeepsFewerDecimalsAsValuesGrow() {
		// Three significant figures: 0.05 keeps four decimals and 500 keeps none, while 4999.996
		// rounds up to 5000.
		assertEquals("0.0500", Calc.roundValue(0.05));
		assertEquals("0.500", Calc.roundValue(0.5));
		assertEquals("5.00", Calc.roundValue(5));
		assertEquals("50.0", Calc.roundValue(50));
		assertEquals("500", Calc.roundValue(500));
		assertEquals("5000", Calc.roundValue(4999.996));
		assertEquals(1.24, Calc.round(1.235, 2), 0);
		// NaN comes back as zero rather than NaN.
		assertEquals(0, Calc.round(Double.NaN, 2), 0);
	}

	@Test
	public void lengthsOverAMetreAreShownInMetres() {
		Vars.d = 5;
		Calc.Calculate();
		new Etc().formatValues();
		// Front 1.52 and back 3.84 add up to the total 5.36.
		assertEquals("1.52 m", Vars.frontDisp);
		assertEquals("3.84 m", Vars.backDisp);
		assertEquals("5.36 m", Vars.totalDisp);
		assertEquals("11.5 m", Vars.hyperfocalDisp);
	}

	@Test
	public void withoutMetresTheStringsDoNotGrow() {
		Vars.meter = false;
		new Etc().formatValues();
		String front = Vars.frontDisp;
		new Etc().formatValues();
		assertEquals(front, Vars.frontDisp);
	}

	@Test
	public void aFarLimitPastTheHyperfocalDistanceIsInfinite() {
		Vars.d = 20;
		Calc.Calculate();
		// At 20 m the subject is past the 11.5 m hyperfocal distance, so back is set to 0 and the
		// total keeps only the front part.
		assertEquals(0, Vars.back, 0);
		assertEquals(Vars.front, Vars.total, 0);
		new Etc().formatValues();
		assertEquals("Infinite", Vars.backDisp);
		assertEquals("Infinite", Vars.totalDisp);
		assertEquals("12.7", Vars.frontDisp);
		assertEquals("11.5", Vars.hyperfocalDisp);
	}

	@Test
	public void flashDistanceAndGuideNumberFollowTheIso() {
		Vars.mode = 2;
		Vars.GN = 32;
		Vars.iso = 400;
		Calc.Calculate();
		assertEquals(8, Vars.d, 0);
		Vars.mode = 1;
		Calc.Calculate();
		assertEquals(32, Vars.GN, 0);
	}

	@Test
	public void wantedTotalTakesTheFirstApertureBeyondIt() {
		Vars.mode = 3;
		Vars.d = 2;
		Vars.total = 600;
		Calc.Calculate();
		// With step size 1, 6.7 is the first table aperture whose total passes 600 mm; with step
		// size 0 the coarser table gives 8.0.
		assertEquals(6.7, Vars.N, 0);
		Vars.apertureStepSize = 0;
		Calc.Calculate();
		assertEquals(8.0, Vars.N, 0);
		// A step size outside the three tables is logged and leaves N as it was.
		Vars.apertureStepSize = 3;
		Calc.Calculate();
		assertEquals(8.0, Vars.N, 0);
	}

	@Test
	public void apertureTablesRiseFromOneTo32() {
		double[][] tables = { Vars.aperture1, Vars.aperture2, Vars.aperture3 };
		int[] sizes = { 11, 21, 31 };
		for (int t = 0; t < tables.length; t++) {
			assertEquals(sizes[t], tables[t].length);
			assertEquals(1.0, tables[t][0], 0);
			assertEquals(32.0, tables[t][tables[t].length - 1], 0);
			for (int i = 1; i < tables[t].length; i++)
				assertTrue(tables[t][i] > tables[t][i - 1]);
		}
	}
}
