package se.taldania.DoF;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app's screens under Robolectric as a user does. */
class Screen {
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void select(Activity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	static Object selected(Activity a, int spinnerId) {
		return ((Spinner) a.findViewById(spinnerId)).getSelectedItem();
	}

	static ShadowAlertDialog shadowOfDialog(AlertDialog dialog) {
		return (ShadowAlertDialog) Shadow.extract(dialog);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stored settings, as Etc keeps them. */
	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AutoProfilerWidget", Context.MODE_PRIVATE);
	}

	/** The launcher activity, started as a phone starts it. */
	static ActivityController<DoF> start() {
		ActivityController<DoF> main = Robolectric.buildActivity(DoF.class).setup();
		idle();
		return main;
	}

	/** The Settings menu item: the main screen pauses and Prefs starts from the intent it sent. */
	static ActivityController<Prefs> openPrefs(ActivityController<DoF> main) {
		shadowOf(main.get()).clickMenuItem(R.id.settings);
		main.pause();
		ActivityController<Prefs> prefs = Robolectric.buildActivity(Prefs.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		idle();
		main.stop();
		return prefs;
	}

	/** Back from Prefs: it pauses, and the main screen comes back. */
	static void leavePrefs(ActivityController<DoF> main, ActivityController<Prefs> prefs) {
		prefs.pause();
		main.restart().start().resume();
		idle();
		prefs.stop().destroy();
	}
}
