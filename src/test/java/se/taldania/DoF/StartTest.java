/*
 * Starts the launcher activity with no stored settings and prints each result label with its
 * value. It then checks the default inputs and results, and that an ad view sits in the ad row.
 */
package se.taldania.DoF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.taldania.DoF.Screen.text;

import android.widget.TableLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app on its launcher activity and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheDefaults() {
		DoF dof = Screen.start().get();
		int[][] rows = { { R.id.txtTop1, R.id.txtView1 }, { R.id.txtTop2, R.id.txtView2 },
				{ R.id.txtTop3, R.id.txtView3 }, { R.id.txtTop4, R.id.txtView4 }, { R.id.txtTop5, R.id.txtView5 } };
		for (int[] row : rows)
			System.out.println(text(dof, row[0]) + ": " + text(dof, row[1]));
		// 183 mm is the 83.5 mm front plus the 99.3 mm back, shown with three significant figures;
		// 8.0 is the 1 m distance times aperture 8.
		assertEquals("83.5 mm", text(dof, R.id.txtView1));
		assertEquals("99.3 mm", text(dof, R.id.txtView2));
		assertEquals("183 mm", text(dof, R.id.txtView3));
		assertEquals("11.5 m", text(dof, R.id.txtView4));
		assertEquals("8.0", text(dof, R.id.txtView5));
		assertEquals("50", text(dof, R.id.input1));
		assertEquals("1.0", text(dof, R.id.input2));
		assertEquals("8.0", text(dof, R.id.input3));
		assertEquals("100", Screen.selected(dof, R.id.spinISO));
		TableLayout ad = dof.findViewById(R.id.profTLAd);
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}
}
