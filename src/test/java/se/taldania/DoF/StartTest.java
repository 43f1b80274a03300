package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a phone does, on its launcher activity, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsDefaults() {
		DoF dof = Robolectric.buildActivity(DoF.class).setup().get();
		for (int i = 1; i <= 5; i++) {
			int top = dof.getResources().getIdentifier("txtTop" + i, "id", dof.getPackageName());
			int view = dof.getResources().getIdentifier("txtView" + i, "id", dof.getPackageName());
			System.out.println(text(dof, top) + ": " + text(dof, view));
		}
		assertEquals("83.5 mm", text(dof, R.id.txtView1));
		assertEquals("99.3 mm", text(dof, R.id.txtView2));
		assertEquals("183 mm", text(dof, R.id.txtView3));
		assertEquals("11.5 m", text(dof, R.id.txtView4));
		assertEquals("8.0", text(dof, R.id.txtView5));
		assertEquals("50", text(dof, R.id.input1));
		assertEquals("1.0", text(dof, R.id.input2));
		assertEquals("8.0", text(dof, R.id.input3));
		TableLayout ad = dof.findViewById(R.id.profTLAd);
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}
}
