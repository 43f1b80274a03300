/*
 * Turns the distance values held in static fields of Vars into display strings with units, and
 * writes and reads the settings and the saved house list through one private SharedPreferences
 * file. formatValues only reads the computed values and fills the matching *Disp fields, so it
 * must run after they are set. saveSettings and getSettings work as a pair: the keys, the scaling
 * of c and the house numbering written by one are what the other reads back.
 */
package se.taldania.DoF;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class Etc extends Activity {


	private Context mContext;
	private EditText input1, input2, input3;
	private Spinner spiIso;
	private TextView unit1, unit2, unit3;
	private TextView txtTop1;
	private TextView txtTop2;
	private TextView txtTop3;
	private TextView txtTop4;
	private TextView txtTop5;
	private TextView txtTop6;
	private TextView txtView1;
	private TextView txtView2;
	private TextView txtView3;
	private TextView txtView4;
	private TextView txtView5;
	private TextView txtView6;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	
	
	/**
	 * In metric mode, each of total, front and back above 1000 is divided by 1000 and flagged for
	 * " m". So 2500 becomes the rounded 2.5 with " m", and 800 stays 800 with " mm". Outside
	 * metric mode only hyperfocalDisp is refreshed here. Any exception is logged, and the display
	 * fields keep whatever was set before it.
	 */
	public void formatValues() {
		try {
			double temp;
			boolean frontLarge, backLarge, totalLarge;
			frontLarge = backLarge = totalLarge = false;

			if (Vars.meter) {
				temp = Vars.total;
				if (Vars.total > 1000) {
					totalLarge = true;
					temp = Vars.total / 1000.0;
				}
				Vars.totalDisp = Calc.roundValue(temp);

				temp = Vars.front;
				if (Vars.front > 1000) {
					frontLarge = true;
					temp = Vars.front / 1000.0;
				}
				Vars.frontDisp = Calc.roundValue(temp);

				temp = Vars.back;
				Log.d("DoF","Etc:formatValues:Vars.back: "+Vars.back);
				if (Vars.back > 1000) {
					backLarge = true;
					temp = Vars.back / 1000.0;
				}
				Vars.backDisp = Calc.roundValue(temp);
				Log.d("DoF","Etc:formatValues:Vars.backDisp: "+Vars.backDisp);

				Vars.dDisp = Calc.roundValue(Vars.d) + " m";
			}

			Vars.hyperfocalDisp = Calc.roundValue(Vars.hyperfocal);

			// A far limit of 0 in mode 1 or 2 stands for infinity. The far and total strings then
			// show Vars.strInf, and no unit is added anywhere. Units go only on the metric strings
			// filled above.
			if (Vars.back == 0 && (Vars.mode == 1 || Vars.mode == 2)) {
				Vars.backDisp = Vars.strInf;
				Vars.totalDisp = Vars.strInf;
			} else if (Vars.meter) {
				Vars.hyperfocalDisp = Vars.hyperfocalDisp + " m";
				Vars.unitDistDisp = "m";
				
				Vars.unitTotalDisp = "mm";
				Vars.unitFocalDisp = "mm";

				if (frontLarge)
					Vars.frontDisp = Vars.frontDisp + " m";
				else
					Vars.frontDisp = Vars.frontDisp + " mm";
	
				if (backLarge)
					Vars.backDisp = Vars.backDisp + " m";
				else
					Vars.backDisp = Vars.backDisp + " mm";
	
				if (totalLarge)
					Vars.totalDisp = Vars.totalDisp + " m";
				else
					Vars.totalDisp = Vars.totalDisp + " mm";
	
			}

		} catch (Exception e) {
			Log.e("DoF", "Etc.formatValues: " + e.getMessage());
		}
	}

	/**
	 * Clears the file first so that houses deleted since the last save leave no houseNameN keys
	 * behind, which getSettings would read back as houses. Houses are written at indexes 0 to
	 * size-1 with no gaps.
	 */
	public static void saveSettings(Context context) {
		try {
			Log.d("DoF", "saveSettings");
			SharedPreferences sp = context.getSharedPreferences("AutoProfilerWidget", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			editor.clear();
			// c is kept as whole thousandths by truncation, so 0.027 is stored as 27 and 0.0305 as
			// 30.
			editor.putInt("c", (int) (Vars.c * 1000.0));
			editor.putFloat("d", (float) Vars.d);
			editor.putFloat("N", (float) Vars.N);
			editor.putInt("f", (int) Vars.f);
			editor.putInt("iso", Vars.iso);
			editor.putInt("isoNum", Vars.isoNum);
			editor.putBoolean("meter", Vars.meter);
			editor.putInt("mode", Vars.mode);
			editor.putInt("make", Vars.make);
			editor.putInt("model", Vars.model);
			editor.putInt("apertureStepSize", Vars.apertureStepSize);
			editor.putInt("selectedHouse", Vars.selectedHouse);

			for (int i = 0; i < Vars.houseVec.size(); i++) {
				House h = Vars.houseVec.get(i);
				Log.d("DoF", "saveSettings: " + h.name);

				editor.putString("houseName" + i, h.name);
				editor.putInt("houseMake" + i, h.make);
				editor.putInt("houseModel" + i, h.model);
				editor.putFloat("houseCoc" + i, (float) h.coc);
			}

			// commit writes synchronously before returning.
			editor.commit();
		} catch (Exception e) {
			Log.e("DoF", "Etc.saveSettings: " + e.getMessage());
		}
	}

	/**
	 * Fills Vars from the file, with defaults for absent keys, and replaces houseVec with the
	 * stored houses. The integer settings are cast to byte or short, so a stored value outside
	 * that range wraps.
	 */
	public static void getSettings(Context context) {
		try {
			Log.d("DoF", "getSettings");
			SharedPreferences sp = context.getSharedPreferences("AutoProfilerWidget", Context.MODE_PRIVATE);

			Vars.c = sp.getInt("c", 0);
			Vars.c = Vars.c / 1000.0;
			// A stored 0 or an absent key gives 0.0270. So does any c below 0.001, which
			// saveSettings truncates to 0.
			if (Vars.c == 0)
				Vars.c = 0.0270;

			// Rounded to five decimals, so 1.3, which a float holds as 1.2999999, reads back as 1.3.
			Vars.d = Math.round(sp.getFloat("d", 1) * 100000.0);
			Vars.d = Vars.d / 100000.0;

			// N keeps one decimal by truncation, not rounding.
			Vars.N = (int) (sp.getFloat("N", 8) * 10);
			Vars.N = Vars.N / 10.0;

			Vars.f = sp.getInt("f", 50) * 10 / 10;

			Vars.iso = (short) sp.getInt("iso", 100);

			Vars.isoNum = (byte) sp.getInt("isoNum", 1);

			Vars.meter = sp.getBoolean("meter", true);

			Vars.mode = (byte) sp.getInt("mode", 1);

			Vars.make = (byte) sp.getInt("make", 0);

			Vars.model = (byte) sp.getInt("model", 0);

			Vars.apertureStepSize = (byte) sp.getInt("apertureStepSize", 1);

			Vars.selectedHouse = (byte) sp.getInt("selectedHouse", 0);

			Vars.houseVec.clear();

			int i;
			House h;
			// Reads houseName0, houseName1 and so on, and stops at the first index with no stored
			// name; this matches the gap-free numbering of saveSettings.
			for (i = 0; sp.getString("houseName" + i, "") != ""; i++) {
				h = new House();
				h.name = sp.getString("houseName" + i, "<Manual>");
				h.make = (byte) sp.getInt("houseMake" + i, 0);
				h.model = (byte) sp.getInt("houseModel" + i, 0);
				h.coc = sp.getFloat("houseCoc" + i, 0);
				Vars.houseVec.add(h);
			}
			
			// An empty store still yields one default House, so index 0 always exists for Prefs,
			// which treats it as the manual entry.
			if (Vars.houseVec.size() == 0) {
				h = new House();
				Vars.houseVec.add(h);
			}

		} catch (Exception e) {
			Etc.logError("Etc.getSettings: ", e);
		}
	}

	/**
	 * Logs the exception's toString, which includes its class, under the DoF tag, then prints the
	 * stack trace.
	 */
	public static void logError(String sub, Throwable error) {
		Log.e("DoF", sub + " " + error.toString());
		error.printStackTrace();
	}

}
