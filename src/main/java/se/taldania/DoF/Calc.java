package se.taldania.DoF;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Stateless calculator: every method reads and writes the shared fields in Vars. Distance d is in
 * meters, and focal length f and circle of confusion c are in mm.
 */
public class Calc
{
 	/** Calculate the Front depth of field
	 * 
	 */
	public static double DoFFront()
	{
		double	m, fr;
		// m is the magnification. For example, f = 50 and d = 1 gives m = 0.05. A distance of 0
		// makes m infinite and the result NaN, which round() turns into 0.
		m = Vars.f / (Vars.d * 1000); // Focal length / Distance (both in mm)
		fr = round(Vars.N * (1 + m) * Vars.c / (m * m * ( (Vars.N * Vars.c / (Vars.f * m)) + 1)), 2);
		
		return fr;
	}
	
	/** Calculate the Back depth of field
	 * 
	 */
	public static double DoFBack()
	{
		double	m, ba;
		
		m = Vars.f / (Vars.d * 1000); // Focal length / Distance (both in mm)
		// The denominator reaches zero at the hyperfocal distance and is negative beyond it.
		// Calculate clamps such back values to 0.
		ba = round(Vars.N * (1 + m) * Vars.c / (m * m * (1 - (Vars.N * Vars.c / (Vars.f * m)))), 2);

		return ba;
	}

	/** Calculate the total Front and Back
	 * 
	 */
	public static double DoFTotal()
	{
		return ( DoFFront() + DoFBack());
		
	}
	
	/** Calculate the Hyperfocal distance
	 * Returned number is in meters
	 */
	public static double Hyper()
	{
		// f^2 / N * c  result in meters
		return ( (int)( Vars.f * Vars.f / (Vars.N * Vars.c) / 100) / 10.0 );
	}

	
	/** Find the first aperture in the table whose total depth of field
	 * exceeds the wanted total (or the last one in the table)
	 * 
	 */
	public static double Aperture()
	{
		double temp[] = null;
		int k;
		
		switch (Vars.apertureStepSize)
		{
		case 0: // Use the 1/1 values
			temp = Vars.aperture1.clone();	
			break;

		case 1: // Use the 1/2 values
			temp = Vars.aperture2.clone();	
			break;

		case 2: // Use the 1/3 values
			temp = Vars.aperture3.clone();	
			break;
		
		}
		
		// The loop stops one short of the end, so k ends on the last entry when no aperture
		// exceeds the total. Vars.N is left at the returned entry. A step size outside 0..2 leaves
		// temp null, and the NullPointerException is logged by Calculate.
		for (k = 0; k < (temp.length - 1); ++k)
		{
			Vars.N = temp[k];
			if ( (DoFFront() + DoFBack()) > Vars.total )
				break;
		}

		return temp[k];
	}

	
	/** Calculate the values
	 * 
	 */
	public static void Calculate()
	{
		// Any exception skips the remaining steps, so the fields after it keep their previous
		// values.
		try
		{
		// Example: ISO 400, GN 32 and N 8 give d = 2 * 32 / 8 = 8 m.
		if (Vars.mode == 2)
			Vars.d = round(Math.sqrt(Vars.iso/100.0) * Vars.GN / Vars.N, 3);
		
			// Calculate the Front, Back, Total & Hyperfocal
			if (Vars.mode == 1 || Vars.mode == 2)
				{
					Vars.front = DoFFront();
					Vars.back = DoFBack();

				// Check if back is negative or unreasonably large
				if (Vars.back < 0 || Vars.back > 5000000)
					Vars.back = 0;
				Vars.total = round(Vars.front + Vars.back, 2);
				}
			
			// If the mode is Total we need to calculate the back and front
			// in order to determine the appropriate Aperture
			if (Vars.mode == 3)
				Vars.N = Aperture();
			
			// Calculate the GN (except in mode 2 as it is used to calculate Distance)
			// GN is in meters
			if (Vars.mode == 1 || Vars.mode == 3)
				Vars.GN = round(Vars.N * Vars.d / Math.sqrt(Vars.iso/100.0), 2);
				
			// Hyper truncates to one decimal. For example, f = 50, N = 8 and c = 0.027 give about
			// 11574 mm, which becomes 11.5 m.
			Vars.hyperfocal = Hyper();
		}
		catch(Exception e)
		{
			Log.e("DoF", "Calc.Calculate: " + e.getMessage());
		}
	}

	/** Convert a meter value to feet
	 * 
	 */
	public static int meterToFeet (int value)
	{
		return (int) Math.round( value * 3.28083990);
	}

	
	/** Round values to an appropriate number of decimals
	 * 
	 ** This function assumes that the 'in' parameter input is a value > 0 and
	 * will not handle negative values correctly !
	 * 
	 * @param in
	 *            The unformated value
	 * @return An appropriate representation of the value
	 */
	public static String roundValue(double in)
	{
		// Fewer decimals as the value grows: below 0.1 four, below 1 three, below 10 two, below
		// 100 one, otherwise none.
		String f = "#";
		if (in < 10)
		{
			f = "0.00";
			if (in < 1)
				f = "0.000";
			if (in < 0.1)
				f = "0.0000";
		}
		else if (in < 100)
			f = "0.0";
		else if (in < 1000)
			f = "0";
		else if (in < 10000)
			in = round(in, 2);
			
		NumberFormat formatter = new DecimalFormat(f);
		return formatter.format(in);
	}

	
	/** Round values to an appropriate number of decimals
	 * 
	 * @param unrounded
	 *            Value to round
	 * @param precision
	 *            Decimals
	 * @return Rounded value
	 */
	public static double round(double unrounded, int precision)
	{
		double temp;		
		// Rounds half up at the given decimal. For example, round(1.2345, 2) gives 1.23. NaN comes
		// back as 0.
		temp = unrounded * Math.pow(10.0, precision);
		temp = Math.round(temp);
		temp = temp / Math.pow(10.0, precision);

		return temp;
	}
	
} // End of Calc
