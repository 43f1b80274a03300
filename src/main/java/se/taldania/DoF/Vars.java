/*
 * Holds the app's shared state as static fields with package access, which activities copy into
 * widgets and back around calls to Etc.getSettings and Etc.saveSettings.
 */
package se.taldania.DoF;

import java.util.Vector;

public class Vars {
	static double back, f, front, total, hyperfocal;
	static String backDisp, fDisp, frontDisp, totalDisp, hyperfocalDisp;
	/**
	 * mode is 1, 2 or 3, matching the three radio buttons in Prefs_ny, and modeChanged is set
	 * there when it changes.
	 */
	static byte mode = 1;
	static boolean modeChanged = false, meter = true;
	/**
	 * c is the value shown in and parsed back from the CoC field.
	 */
	static double c = 0.027, d = 1000;
	static String strInf, dDisp = "1000";
	static double N = 8.;
	static String NDisp = "8";
	static short iso = 50;
	static byte isoNum = 0;
	static double GN = 20;													
	static String GNDisp = "20";
	static byte apertureStepSize = 1;
	static int apertureStep = 1;
	static String unitDistDisp;
	public static String unitFocalDisp, unitTotalDisp = "";
	/**
	 * make and model are spinner positions stored as byte.
	 */
	static byte make, model;
	
	/**
	 * These are full-, half- and third-stop f-number series with 11, 21 and 31 entries.
	 */
	static final double [] aperture1 = new double [] {1.0,1.4,2.0,2.8,4.0,5.6,8.0,11.0,16.0,22.0,32.0};
	static final double [] aperture2 = new double [] {1.0,1.2,1.4,1.8,2.0,2.4,2.8,3.3,4.0,4.8,5.6,6.7,8.0,9.0,11.0,13.0,16.0,19.0,22.0,27.0,32.0};
	static final double [] aperture3 = new double [] {1.0, 1.1, 1.3, 1.4, 1.6, 1.8, 2.0, 2.2, 2.5, 2.8, 3.1, 3.5, 4.0, 4.5, 5.0, 5.6, 6.3, 7.1, 8.0, 9.0, 10.0, 11.0, 13.0, 14.0, 16.0, 18.0, 20.0, 22.0, 25.0, 29.0, 32.0};

	/**
	 * Entry 0 is the new-house slot, and selectedHouse indexes into this vector.
	 */
	static Vector<House> houseVec = new Vector<>();
	static int selectedHouse = 0;
}
