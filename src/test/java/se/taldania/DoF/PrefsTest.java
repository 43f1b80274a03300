/*
 * Opens the settings screen the way the main screen's Settings menu item does, through
 * Screen.openPrefs, and changes the spinners, radio buttons, circle of confusion box and house
 * buttons. It then leaves through Screen.leavePrefs. Results are checked on the settings screen
 * itself, in the stored settings, and in the main screen's figures after that screen resumes. The
 * stored settings link the two screens: the settings screen stores its values as it leaves, and
 * the main screen reads them as it comes back.
 */
package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.taldania.DoF.Screen.click;
import static se.taldania.DoF.Screen.select;
import static se.taldania.DoF.Screen.selected;
import static se.taldania.DoF.Screen.settings;
import static se.taldania.DoF.Screen.text;
import static se.taldania.DoF.Screen.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the main screen's Settings menu item opens it, and its houses. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	/**
	 * These are spinner positions: NIKON in the make list, CANON_5D in the model list of make 0,
	 * and COOLPIX_2500 in the model list of make NIKON.
	 */
	static final int NIKON = 12, CANON_5D = 8, COOLPIX_2500 = 3;

	/**
	 * Houses are stored under indexed keys, with index 0 kept for the manual house; this adds a
	 * second house at index 1 for the tests to select.
	 */
	static void storeStudioHouse() {
		settings().edit().putString("houseName0", "<Manual>").putString("houseName1", "Studio")
				.putInt("houseMake1", NIKON).putInt("houseModel1", COOLPIX_2500).putFloat("houseCoc1", 0.005f).commit();
	}

	@Test
	public void settingsOpenWithTheCurrentValues() {
		settings().edit().putInt("mode", 3).putInt("apertureStepSize", 2).commit();
		Prefs prefs = Screen.openPrefs(Screen.start()).get();
		// Mode 3 checks the third radio button, and step size 2 selects the third spinner item.
		assertTrue(((RadioButton) prefs.findViewById(R.id.RadioButton03)).isChecked());
		assertEquals(2, ((Spinner) prefs.findViewById(R.id.spiAStep)).getSelectedItemPosition());
		// The version text starts with a space.
		assertEquals(" 1.0", text(prefs, R.id.txtVersion));
		Spinner makes = prefs.findViewById(R.id.spiMake);
		assertEquals(Models.makes.length, makes.getCount());
		assertEquals("Nikon", makes.getItemAtPosition(NIKON));
	}

	@Test
	public void aMakeListsItsModelsAndAModelGivesItsCoc() {
		Prefs prefs = Screen.openPrefs(Screen.start()).get();
		// Casio (1) also shows that the index is matched whole: not Leica's 10 or Nikon's 12.
		for (int make : new int[] { 1, NIKON }) {
			select(prefs, R.id.spiMake, make);
			Spinner models = prefs.findViewById(R.id.spiModel);
			int listed = 0;
			for (String entry : Models.models)
				if (entry.startsWith(make + ","))
					assertEquals(entry.split(",")[1], models.getItemAtPosition(listed++));
			assertEquals(listed, models.getCount());
		}
		select(prefs, R.id.spiMake, 0);
		select(prefs, R.id.spiModel, CANON_5D);
		assertEquals("5D", selected(prefs, R.id.spiModel));
		// The circle of confusion is shown with three decimals.
		assertEquals("0.030", text(prefs, R.id.txtCoC));
	}

	@Test
	public void leavingStoresTheSettingsForTheMainScreen() {
		ActivityController<DoF> main = Screen.start();
		ActivityController<Prefs> prefs = Screen.openPrefs(main);
		select(prefs.get(), R.id.spiModel, CANON_5D);
		select(prefs.get(), R.id.spiAStep, 0);
		Screen.leavePrefs(main, prefs);
		DoF dof = main.get();
		// The 0.030 circle of confusion replaces the default 0.027, so at the same 50 mm, 1 m and
		// aperture 8 the front depth moves from 83.5 mm to 92.0 mm.
		assertEquals("92.0 mm", text(dof, R.id.txtView1));
		assertEquals("112 mm", text(dof, R.id.txtView2));
		assertEquals("203 mm", text(dof, R.id.txtView3));
		// The step size picked on the settings screen reaches Vars once the main screen resumes.
		assertEquals(0, Vars.apertureStepSize);
		prefs = Screen.openPrefs(main);
		((RadioButton) prefs.get().findViewById(R.id.RadioButton02)).setChecked(true);
		Screen.leavePrefs(main, prefs);
		assertEquals(dof.getString(R.string.GN), text(dof, R.id.text2));
		assertEquals(dof.getString(R.string.Distance), text(dof, R.id.txtTop5));
		// The guide number of mode 1, not the distance that the box held.
		assertEquals("8.0", text(dof, R.id.input2));
	}

	@Test
	public void reopeningShowsTheSavedValuesAndChangesNothing() {
		ActivityController<DoF> main = Screen.start();
		ActivityController<Prefs> prefs = Screen.openPrefs(main);
		select(prefs.get(), R.id.spiMake, NIKON);
		select(prefs.get(), R.id.spiModel, COOLPIX_2500);
		type(prefs.get(), R.id.txtCoC, "0.025");
		Screen.leavePrefs(main, prefs);
		prefs = Screen.openPrefs(main);
		assertEquals("Nikon", selected(prefs.get(), R.id.spiMake));
		assertEquals("Coolpix 2500", selected(prefs.get(), R.id.spiModel));
		assertEquals("0.025", text(prefs.get(), R.id.txtCoC));
		Screen.leavePrefs(main, prefs);
		// Opening and leaving again without touching anything keeps the typed 0.025 rather than
		// taking the model's value.
		assertEquals(NIKON, settings().getInt("make", 0));
		assertEquals(COOLPIX_2500, settings().getInt("model", 0));
		// The circle of confusion is stored as a whole number of thousandths: 0.025 becomes 25.
		assertEquals(25, settings().getInt("c", 0));
	}

	@Test
	public void theOtherSettingsScreenStoresTheChoicesOnLeaving() {
		// Prefs_ny is started on its own, without the main screen, and pausing it is enough to
		// store make, model, circle of confusion and mode.
		ActivityController<Prefs_ny> prefs = Robolectric.buildActivity(Prefs_ny.class).setup();
		select(prefs.get(), R.id.spiMake, NIKON);
		select(prefs.get(), R.id.spiModel, COOLPIX_2500);
		type(prefs.get(), R.id.txtCoC, "0.025");
		((RadioButton) prefs.get().findViewById(R.id.RadioButton02)).setChecked(true);
		prefs.pause();
		assertEquals(NIKON, settings().getInt("make", 0));
		assertEquals(COOLPIX_2500, settings().getInt("model", 0));
		assertEquals(25, settings().getInt("c", 0));
		assertEquals(2, settings().getInt("mode", 1));
	}

	@Test
	public void anAddedHouseIsNamedRenamedAndShownOnTheMainScreen() {
		ActivityController<DoF> main = Screen.start();
		ActivityController<Prefs> prefs = Screen.openPrefs(main);
		select(prefs.get(), R.id.spiMake, NIKON);
		select(prefs.get(), R.id.spiModel, COOLPIX_2500);
		click(prefs.get(), R.id.butAddHouse);
		// A new house is named from the make and model joined by a space, and it is selected at
		// once.
		assertEquals("Nikon Coolpix 2500", selected(prefs.get(), R.id.spiHouse));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The rename dialog's view is an edit box filled with that name.
		EditText name = (EditText) Screen.shadowOfDialog(dialog).getView();
		assertEquals("Nikon Coolpix 2500", name.getText().toString());
		name.setText("Studio");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Queued work from the dialog click runs before the checks.
		Screen.idle();
		assertEquals("Studio", selected(prefs.get(), R.id.spiHouse));
		// Index 0 is the manual house, so the first added house is stored under index 1.
		assertEquals("Studio", settings().getString("houseName1", ""));
		Screen.leavePrefs(main, prefs);
		assertEquals("Studio", text(main.get(), R.id.txtHouse));
	}

	@Test
	public void aSavedHouseLocksItsValuesAndCanBeDeletedButNotTheLast() {
		storeStudioHouse();
		Prefs prefs = Screen.openPrefs(Screen.start()).get();
		select(prefs, R.id.spiHouse, 1);
		// A selected saved house locks make, model and circle of confusion to the values it
		// stores.
		assertFalse(prefs.findViewById(R.id.spiMake).isEnabled());
		assertFalse(prefs.findViewById(R.id.spiModel).isEnabled());
		assertFalse(prefs.findViewById(R.id.txtCoC).isEnabled());
		assertEquals("Nikon", selected(prefs, R.id.spiMake));
		assertEquals("Coolpix 2500", selected(prefs, R.id.spiModel));
		assertEquals("0.005", text(prefs, R.id.txtCoC));
		// Deleting the selected house falls back to the manual one and unlocks the fields;
		// deleting the last house is refused with a toast.
		click(prefs, R.id.butDeleteHouse);
		assertEquals(1, Vars.houseVec.size());
		assertEquals("<Manual>", selected(prefs, R.id.spiHouse));
		assertTrue(prefs.findViewById(R.id.spiMake).isEnabled());
		click(prefs, R.id.butDeleteHouse);
		assertEquals(1, Vars.houseVec.size());
		assertEquals("There must be at least one house", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsAndHousesSurviveARestart() {
		storeStudioHouse();
		ActivityController<DoF> main = Screen.start();
		ActivityController<Prefs> prefs = Screen.openPrefs(main);
		select(prefs.get(), R.id.spiHouse, 1);
		((RadioButton) prefs.get().findViewById(R.id.RadioButton03)).setChecked(true);
		Screen.leavePrefs(main, prefs);
		// After a full restart, the house name, the mode 3 label and the settings screen's choices
		// all come from the stored settings.
		main.pause().stop().destroy();
		main = Screen.start();
		assertEquals("Studio", text(main.get(), R.id.txtHouse));
		assertEquals(main.get().getString(R.string.Total), text(main.get(), R.id.text3));
		Prefs again = Screen.openPrefs(main).get();
		assertEquals("Studio", selected(again, R.id.spiHouse));
		assertEquals("Coolpix 2500", selected(again, R.id.spiModel));
		assertTrue(((RadioButton) again.findViewById(R.id.RadioButton03)).isChecked());
	}
}
