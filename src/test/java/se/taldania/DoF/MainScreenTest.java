/*
 * Drives the launcher activity through Screen as a user would: typing into the three input boxes,
 * clicking the arrows, Calculate, the house row and the menu items, then reading the result views
 * and the stored settings. A test that writes settings before starting the screen, such as the
 * mode, step size, focal length or distance, sees the screen open in that state. An arrow click
 * reads the box, steps it, recalculates and saves, so results and stored values can be checked
 * right after one click.
 */
package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.taldania.DoF.Screen.click;
import static se.taldania.DoF.Screen.settings;
import static se.taldania.DoF.Screen.text;
import static se.taldania.DoF.Screen.type;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs: arrows, Calculate, the three modes, the house row and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/** Clicks a button after typing a value into a box, and returns what the box then holds. */
	static String step(DoF dof, int box, String value, int button) {
		// The box's text after the click shows how the arrow rewrote the typed value, including
		// any floor or cap.
		type(dof, box, value);
		click(dof, button);
		return text(dof, box);
	}

	@Test
	public void arrowsStepRecalculateAndSave() {
		DoF dof = Screen.start().get();
		click(dof, R.id.butLeft1);
		assertEquals("40", text(dof, R.id.input1));
		// Stepping left moves 50 mm to 40 mm, and the front depth grows from the default 83.5 mm
		// to 124 mm.
		assertEquals("124 mm", text(dof, R.id.txtView1));
		assertEquals(40, settings().getInt("f", 0));
		click(dof, R.id.butRight2);
		assertEquals("2.0", text(dof, R.id.input2));
		assertEquals(2f, settings().getFloat("d", 0), 0);
		click(dof, R.id.butRight3);
		assertEquals("9.0", text(dof, R.id.input3));
		assertEquals(9f, settings().getFloat("N", 0), 0);
		// 18.0 is the 2 m distance times aperture 9 at ISO 100, the same product that gives 8.0 at
		// the defaults.
		assertEquals("18.0", text(dof, R.id.txtView5));
	}

	@Test
	public void focalLengthAndDistanceStepsFloorsAndCaps() {
		DoF dof = Screen.start().get();
		// From 9 the right arrow lands on 10, not 19. From 1 the left arrow stays at 1, and from
		// 995 the right arrow stops at 1000.
		assertEquals("10", step(dof, R.id.input1, "9", R.id.butRight1));
		assertEquals("20", step(dof, R.id.input1, "10", R.id.butRight1));
		assertEquals("10", step(dof, R.id.input1, "20", R.id.butLeft1));
		assertEquals("1", step(dof, R.id.input1, "1", R.id.butLeft1));
		assertEquals("1000", step(dof, R.id.input1, "995", R.id.butRight1));
		// The distance moves by 1 m and stays between 1.0 and 100.0.
		assertEquals("1.0", step(dof, R.id.input2, "1", R.id.butLeft2));
		assertEquals("2.5", step(dof, R.id.input2, "3.5", R.id.butLeft2));
		assertEquals("100.0", step(dof, R.id.input2, "99.5", R.id.butRight2));
	}

	@Test
	public void apertureArrowsFollowTheStepTable() {
		DoF dof = Screen.start().get();
		// Around 8.0, step size 1 reaches 6.7 and 9.0, step size 0 reaches 5.6 and 11.0, and step
		// size 2 reaches 7.1. The ends 1.0 and 32.0 do not move.
		assertEquals("6.7", step(dof, R.id.input3, "8.0", R.id.butLeft3));
		assertEquals("32.0", step(dof, R.id.input3, "32.0", R.id.butRight3));
		assertEquals("1.0", step(dof, R.id.input3, "1.0", R.id.butLeft3));
		settings().edit().putInt("apertureStepSize", 0).commit();
		// A new main screen is started so that it picks up the stored step size.
		dof = Screen.start().get();
		assertEquals("11.0", step(dof, R.id.input3, "8.0", R.id.butRight3));
		assertEquals("5.6", step(dof, R.id.input3, "8.0", R.id.butLeft3));
		settings().edit().putInt("apertureStepSize", 2).commit();
		dof = Screen.start().get();
		assertEquals("7.1", step(dof, R.id.input3, "8.0", R.id.butLeft3));
	}

	@Test
	public void calculateReadsTheBoxesAndIso() {
		DoF dof = Screen.start().get();
		type(dof, R.id.input2, "3");
		type(dof, R.id.input3, "5.6");
		Screen.select(dof, R.id.spinISO, 3);
		click(dof, R.id.butCalc);
		// 8.4 is half of 3 × 5.6 = 16.8, so position 3 of the ISO spinner changes the guide number
		// by a factor of two.
		assertEquals("468 mm", text(dof, R.id.txtView1));
		assertEquals("676 mm", text(dof, R.id.txtView2));
		assertEquals("1.14 m", text(dof, R.id.txtView3));
		assertEquals("16.5 m", text(dof, R.id.txtView4));
		assertEquals("8.4", text(dof, R.id.txtView5));
	}

	@Test
	public void anEmptyBoxKeepsTheOldValues() {
		DoF dof = Screen.start().get();
		type(dof, R.id.input2, "");
		click(dof, R.id.butCalc);
		// An empty distance box is put back to the stored 1.0, the results stay at the defaults,
		// and the screen does not finish.
		assertEquals("1.0", text(dof, R.id.input2));
		assertEquals("83.5 mm", text(dof, R.id.txtView1));
		assertFalse(dof.isFinishing());
	}

	@Test
	public void flashModeGivesTheDistance() {
		settings().edit().putInt("mode", 2).putInt("f", 35).commit();
		DoF dof = Screen.start().get();
		assertEquals(dof.getString(R.string.GN), text(dof, R.id.text2));
		type(dof, R.id.input2, "32");
		Screen.select(dof, R.id.spinISO, 3);
		click(dof, R.id.butCalc);
		// Guide number 32 at aperture 8 and the ISO at position 3 gives 8.00 m. One step down to
		// 31 scales this to 8 × 31/32 = 7.75 m.
		assertEquals("8.00 m", text(dof, R.id.txtView5));
		assertEquals("Infinite", text(dof, R.id.txtView2));
		assertEquals("Infinite", text(dof, R.id.txtView3));
		assertEquals("31.0", step(dof, R.id.input2, "32", R.id.butLeft2));
		assertEquals("7.75 m", text(dof, R.id.txtView5));
		// The guide number box stays between 1.0 and 100.0 as well.
		assertEquals("1.0", step(dof, R.id.input2, "1.5", R.id.butLeft2));
		assertEquals("100.0", step(dof, R.id.input2, "100", R.id.butRight2));
	}

	@Test
	public void wantedTotalModeFindsTheAperture() {
		settings().edit().putInt("mode", 3).putFloat("d", 2).commit();
		DoF dof = Screen.start().get();
		// In mode 3 the third box holds the wanted total in millimetres, and the first result view
		// shows the aperture found.
		type(dof, R.id.input3, "500");
		click(dof, R.id.butCalc);
		assertEquals("5.6", text(dof, R.id.txtView1));
		// The arrows move the wanted total by 1 mm, between 1 and 1000.
		assertEquals("501", step(dof, R.id.input3, "500", R.id.butRight3));
		assertEquals("500", step(dof, R.id.input3, "501", R.id.butLeft3));
		assertEquals("1", step(dof, R.id.input3, "1", R.id.butLeft3));
		// The arrow also reads the distance box, so the typed 1 m counts without clicking
		// Calculate.
		type(dof, R.id.input2, "1");
		assertEquals("1000", step(dof, R.id.input3, "1000", R.id.butRight3));
		// No aperture of the table gives more than 1000 mm here: the last one is taken.
		assertEquals("32.0", text(dof, R.id.txtView1));
	}

	@Test
	public void houseRowShowsTheHouseAndRecalculates() {
		DoF dof = Screen.start().get();
		assertEquals("<Manual>", text(dof, R.id.txtHouse));
		type(dof, R.id.input2, "3");
		// Clicking the house row reads the distance box, stores it and recalculates, as the 628 mm
		// front depth for 3 m shows.
		click(dof, R.id.TRHouse);
		assertEquals(3f, settings().getFloat("d", 0), 0);
		assertEquals("3.0", text(dof, R.id.input2));
		assertEquals("628 mm", text(dof, R.id.txtView1));
	}

	@Test
	public void menuAboutShowsTheAboutToast() {
		DoF dof = Screen.start().get();
		shadowOf(dof).clickMenuItem(R.id.about);
		// The About toast carries a custom view rather than plain text.
		assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.about_root));
	}

	@Test
	public void menuResetPutsBackTheDefaults() {
		DoF dof = Screen.start().get();
		type(dof, R.id.input1, "70");
		type(dof, R.id.input2, "4");
		type(dof, R.id.input3, "2.8");
		click(dof, R.id.butCalc);
		// Reset brings back 50, 1.0 and 8.0 and recalculates the default 83.5 mm front depth,
		// whatever was calculated before.
		shadowOf(dof).clickMenuItem(R.id.reset);
		assertEquals("50", text(dof, R.id.input1));
		assertEquals("1.0", text(dof, R.id.input2));
		assertEquals("8.0", text(dof, R.id.input3));
		assertEquals("83.5 mm", text(dof, R.id.txtView1));
	}

	@Test
	public void menuHelpOpensTheHelpScreen() {
		DoF dof = Screen.start().get();
		shadowOf(dof).clickMenuItem(R.id.help);
		Intent intent = shadowOf(dof).getNextStartedActivity();
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		// The content's first child is a view group, and its first child is the text view that
		// shows the help text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.helpText), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void menuQuitSavesTheBoxesAndFinishes() {
		DoF dof = Screen.start().get();
		type(dof, R.id.input1, "70");
		// Quit stores the typed 70 even though Calculate was never clicked.
		shadowOf(dof).clickMenuItem(R.id.quit);
		assertTrue(dof.isFinishing());
		assertEquals(70, settings().getInt("f", 0));
	}

	@Test
	public void aClickedValueSurvivesARestart() {
		ActivityController<DoF> main = Screen.start();
		click(main.get(), R.id.butRight1);
		Screen.select(main.get(), R.id.spinISO, 4);
		click(main.get(), R.id.butRight2);
		// The first screen is fully destroyed before the second start, so the values can come back
		// only from the stored settings.
		main.pause().stop().destroy();
		DoF dof = Screen.start().get();
		assertEquals("60", text(dof, R.id.input1));
		assertEquals("2.0", text(dof, R.id.input2));
		assertEquals("800", Screen.selected(dof, R.id.spinISO));
	}
}
