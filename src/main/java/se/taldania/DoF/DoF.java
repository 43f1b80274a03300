/*
 * Runs the depth-of-field calculator screen, with every calculation value kept in the static
 * fields of Vars. Every button, plus the house row, goes to one click listener. It reads the three
 * boxes and the ISO spinner into Vars, steps the value tied to the button, then runs
 * Calc.Calculate, Etc.formatValues, populate and Etc.saveSettings in that order. Vars.mode (1, 2
 * or 3) decides what input2 and input3 hold and which results show, so readValues and populate
 * must both follow it. In mode 2 Calc derives the distance from GN, and in mode 3 it picks the
 * aperture from the wanted total.
 */
package se.taldania.DoF;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class DoF extends Activity
{
	/** Listen for button pushes and respond with the appropriate handler
	 * 
	 */
	private View.OnClickListener Listener = new View.OnClickListener()
	{
		// Clicks with no matching case, such as the house row, skip the switch and only
		// recalculate, redisplay and save.
		public void onClick (View v)
		{
			// A box that fails to parse throws here, so the rest of the click is skipped and
			// nothing is saved.
			try
			{
				Etc myEtc = new Etc();
				EditText input1 = ((EditText) findViewById (R.id.input1));
				EditText input2 = ((EditText) findViewById (R.id.input2));
				EditText input3 = ((EditText) findViewById (R.id.input3));
				
				double[] temp = null;
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				
				// Loads every box first, so a value typed into another box takes part in the
				// recalculation below.
				readValues();
	
				vibrator.vibrate(30);
				switch (v.getId())
				{
				// *-* Focal length
				case R.id.butLeft1:
					Vars.f = Double.parseDouble(input1.getText().toString());
					// Below 20 mm the step is 1, otherwise 10; for example 20 goes to 10 and 15
					// goes to 14.
					if (Vars.f < 20)
						Vars.f -= 1;
					else
						Vars.f -= 10;
					// A result of 0 or less is set to 1, so the focal length never reaches zero.
					if (Vars.f <= 0)
						Vars.f = 1;
					// Truncates to whole millimetres, so a typed 35.7 minus 10 gives 25.
					Vars.f = (int) Vars.f;
					break;

				case R.id.butRight1:
					Vars.f = Double.parseDouble(input1.getText().toString());
					// The step up is 1 only below 10, so 10 goes to 20.
					if (Vars.f < 10)
						Vars.f += 1;
					else
						Vars.f += 10;
					if (Vars.f > 1000)
						Vars.f = 1000;
					Vars.f = (int) Vars.f;
					break;

				// *-* Distance
				case R.id.butLeft2:
					// Box 2 holds GN in mode 2 and the distance in modes 1 and 3, matching how
					// populate lays it out.
					switch (Vars.mode)
					{
						case 2:
							Vars.GN = Double.parseDouble(input2.getText().toString());
					
							// Rounding to 3 decimals removes float error, since 2.3 minus 1 would
							// otherwise show as 1.2999999999999998.
							Vars.GN = Calc.round(Vars.GN - 1, 3);
							if (Vars.GN <= 1)
								Vars.GN = 1;
							break;

						case 1:
						case 3:
							Vars.d = Double.parseDouble(input2.getText().toString());
							Vars.d = Calc.round(Vars.d - 1, 3);
							// A distance below 1 that drops to 0 or less goes to 1, so 0.5 steps
							// down to 1.
							if (Vars.d <= 0)
								Vars.d = 1;
							break;
					}
					break;

				case R.id.butRight2:
					switch (Vars.mode)
					{
						case 2:
							Vars.GN = Double.parseDouble(input2.getText().toString());
							Vars.GN += 1;
							// GN is capped at 100; the step up is not rounded.
							if (Vars.GN > 100)
								Vars.GN = 100;
							break;
	
						case 1:
						case 3:
							Vars.d = Double.parseDouble(input2.getText().toString());
							Vars.d += 1;
							if (Vars.d > 100)
								Vars.d = 100;
							break;
					}
					break;
					
				// *-* Aperture
				case R.id.butLeft3:
					// In modes 1 and 2 box 3 holds the aperture, which steps through the table
					// chosen by apertureStepSize. In mode 3 it holds the wanted total instead.
					switch (Vars.mode)
					{
					case 2:
					case 1:
						// Step to the next smaller aperture value in the table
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
						
						Vars.N = Double.parseDouble(input3.getText().toString());
						int k;
						// For an ascending table this finds the first entry from index 1 that is
						// at least N, and then takes the one before it. N at an entry moves one
						// entry down, N at temp[0] stays there, and N above the table goes to the
						// last entry. A step size outside 0..2 leaves temp null, and the
						// NullPointerException is logged by the handler.
						for (k = 1; k < temp.length && temp[k] < Vars.N; ++k)
						{
						}
						Vars.N = temp[k-1];
						break;

					case 3: // Total 
						// The wanted total steps down by 1 mm, stops at 1 and is truncated to
						// whole millimetres.
						Vars.total = Double.parseDouble(input3.getText().toString());
						Vars.total -= 1;
						if (Vars.total <= 1)
							Vars.total = 1;
						Vars.total = (int) Vars.total;
						break;
					}
					break;

				case R.id.butRight3:
					switch (Vars.mode)
					{
						case 2:
						case 1:
							// Step to the next larger aperture value in the table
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
							Vars.N = Double.parseDouble(input3.getText().toString());
							int k;
							// k stops at the first entry above N, but no later than the last entry,
							// so at the top of the table N stays on the last entry. A value not in
							// the table goes to the next higher one.
							for (k = 0; k < (temp.length - 1) && temp[k] <= Vars.N; ++k)
							{
							}
							Vars.N = temp[k];
							break;

						case 3: // Total
							Vars.total = Double.parseDouble(input3.getText().toString());
							Vars.total += 1;
							// The wanted total is capped at 1000 mm.
							if (Vars.total > 1000)
								Vars.total = 1000;
							Vars.total = (int) Vars.total;
							break;
					}
					break;

				// Calculates and formats here, and the shared steps below do it again for this
				// button too.
				case R.id.butCalc:
					Calc.Calculate();
					myEtc.formatValues();
					break;
				
				}
				// Calculate must run before formatValues and populate, because it derives front,
				// back, total, hyperfocal and either GN or the distance from the stepped value.
				Calc.Calculate();
				myEtc.formatValues();
				DoF.this.populate();
				// Saves after every click, so the stepped values survive a restart.
				Etc.saveSettings(getApplicationContext());
			}
			catch(Exception e)
			{
				Log.e("DoF", "DoF.onClickListener: " + e.getMessage());
			}
		}
	};
	/** Called when the activity is first created.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// All eight controls share the one Listener, which tells them apart by view id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		TableRow trHouse = (TableRow)findViewById(R.id.TRHouse);
		trHouse.setOnClickListener(Listener);

		Button butCalc = (Button)findViewById (R.id.butCalc);
		butCalc.setOnClickListener(Listener);
		
		Button butLeft1 = (Button)findViewById (R.id.butLeft1);
		butLeft1.setOnClickListener(Listener);
		Button butRight1 = (Button)findViewById (R.id.butRight1);
		butRight1.setOnClickListener(Listener);

		Button butLeft2 = (Button)findViewById (R.id.butLeft2);
		butLeft2.setOnClickListener (Listener);
		Button butRight2 = (Button)findViewById (R.id.butRight2);
		butRight2.setOnClickListener (Listener);
		
		Button butLeft3 = (Button)findViewById (R.id.butLeft3);
		butLeft3.setOnClickListener (Listener);
		Button butRight3 = (Button)findViewById (R.id.butRight3);
		butRight3.setOnClickListener (Listener);

		// Settings load before the screen first shows; onResume loads them again.
		Etc.getSettings(getApplicationContext());
		
		// Set the language related strings
		Vars.strInf = getString(R.string.Infinite);
		
		// Add the advertisement banner
		TableLayout tl = (TableLayout) findViewById(R.id.profTLAd);

		// The banner is built in code and added to the profTLAd table before the ad request is
		// sent.
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		tl.addView(mAdView);		
		mAdView.loadAd(adRequestBuilder.build());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Etc myEtc = new Etc();
		// While modeChanged is set, the boxes are still laid out for the previous mode. Reading
		// them under the new mode would put one quantity into another's field, such as GN into the
		// distance.
		if (!Vars.modeChanged)
			readValues();
	    // Clearing the flag lets the next resume read the boxes normally.
	    Vars.modeChanged = false;
		Etc.getSettings(getApplicationContext());
		
		// Name the first house entry '<Manual>'
		Vars.houseVec.get(0).name = "<Manual>";

		// Recalculates from the loaded settings, saves, formats, then fills the screen in the same
		// order as a click.
		Calc.Calculate();
		
		Etc.saveSettings(getApplicationContext());
		myEtc.formatValues();
		
		populate();
	}
	
	/** Update the GUI with the current settings
	 * 
	 */
	public void populate()
	{
		try
		{
		// Local copies let the mode branches below write the current values back into the boxes.
		double		f = Vars.f;
		double		d = Vars.d;
		double		N = Vars.N;
		double		GN = Vars.GN;
		double		total = Vars.total;
	
		// GN and the aperture are shown with Double.toString, while the other results use the
		// preformatted Disp strings.
		String		txtGN = Double.toString(Vars.GN);
		String		txtAperture = Double.toString(Vars.N);
		String		txtUnitDist = " m";
		String  	txtUnitTotal = " mm";
		String		txtUnitFocal = " mm";

		TextView	txtView1 = ((TextView) findViewById (R.id.txtView1));
		TextView	txtView2 = ((TextView) findViewById (R.id.txtView2));
		TextView	txtView3 = ((TextView) findViewById (R.id.txtView3));
		TextView	txtView4 = ((TextView) findViewById (R.id.txtView4));
		TextView	txtView5 = ((TextView) findViewById (R.id.txtView5));
		TextView	txtView6 = ((TextView) findViewById (R.id.txtView6));
		TextView	txtTop1 = ((TextView) findViewById (R.id.txtTop1));
		TextView	txtHouse = ((TextView) findViewById (R.id.txtHouse));
		TextView	txtTop2 = ((TextView) findViewById (R.id.txtTop2));
		TextView	txtTop3 = ((TextView) findViewById (R.id.txtTop3));
		TextView	txtTop4 = ((TextView) findViewById (R.id.txtTop4));
		TextView	txtTop5 = ((TextView) findViewById (R.id.txtTop5));
		TextView	txtTop6 = ((TextView) findViewById (R.id.txtTop6));
		TextView	text1 = ((TextView) findViewById (R.id.text1));
		TextView	text2 = ((TextView) findViewById (R.id.text2));
		TextView	text3 = ((TextView) findViewById (R.id.text3));
		EditText	input1 = ((EditText) findViewById (R.id.input1));
		EditText	input2 = ((EditText) findViewById (R.id.input2));
		EditText	input3 = ((EditText) findViewById (R.id.input3));
		TextView	unit1 = ((TextView) findViewById (R.id.unit1));
		TextView	unit2 = ((TextView) findViewById (R.id.unit2));
		TextView	unit3 = ((TextView) findViewById (R.id.unit3));
		Spinner		spiIso = ((Spinner) findViewById (R.id.spinISO));
			
		// Restores the ISO choice from the position that readValues stored.
		spiIso.setSelection(Vars.isoNum);
		txtHouse.setText(Vars.houseVec.get(Vars.selectedHouse).name);
		// Which mode decides the output (1 = normal DoF, 2 = GNum, 3 = Aperture)
		switch (Vars.mode)
		{
		// Mode 1 takes focal length, distance and aperture, and shows front, back, total,
		// hyperfocal and GN.
		case 1:
			txtTop1.setText(R.string.Front);
			txtView1.setText(Vars.frontDisp);
			txtTop2.setText(R.string.Back);
			txtView2.setText(Vars.backDisp);
			txtTop3.setText(R.string.Total);
			txtView3.setText(Vars.totalDisp);
			txtTop4.setText(R.string.Hyperfocal);
			txtView4.setText(Vars.hyperfocalDisp);
			txtTop5.setText(R.string.GN);
			txtView5.setText(txtGN);
			txtTop6.setText("");
			txtView6.setText("");
			
			text1.setText(R.string.FocalLength);
			input1.setText(Integer.toString((int)f));
			unit1.setText(txtUnitFocal);
			text2.setText(R.string.Distance);
			input2.setText(Double.toString(d));
			unit2.setText(txtUnitDist);
			text3.setText(R.string.Aperture);
			input3.setText(Double.toString(N));
			unit3.setText("");
			break;

		// Mode 2 takes GN in box 2 and shows the distance that Calc derived from it in place of
		// GN.
		case 2:
			txtTop1.setText(R.string.Front);
			txtView1.setText( Vars.frontDisp);
			txtTop2.setText(R.string.Back);
			txtView2.setText( Vars.backDisp );
			txtTop3.setText(R.string.Total);
			txtView3.setText( Vars.totalDisp );
			txtTop4.setText(R.string.Hyperfocal);
			txtView4.setText( Vars.hyperfocalDisp );
			txtTop5.setText(R.string.Distance);
			txtView5.setText( Vars.dDisp );
			txtTop6.setText("");
			txtView6.setText("");
			
			text1.setText(R.string.FocalLength);
			input1.setText(Integer.toString((int)f));
			unit1.setText(txtUnitFocal);
			text2.setText(R.string.GN);
			input2.setText(Double.toString(GN));
			unit2.setText("");
			text3.setText(R.string.Aperture);
			input3.setText(Double.toString(N));
			unit3.setText("");
			break;

		// Mode 3 takes the wanted total in mm and shows the aperture picked by Calc.Aperture, its
		// GN and the hyperfocal distance.
		case 3:
			txtTop1.setText(R.string.Aperture);
			txtView1.setText(txtAperture);
			txtTop2.setText(R.string.GN);
			txtView2.setText(txtGN);
			txtTop3.setText("");
			txtView3.setText("");
			txtTop4.setText(R.string.Hyperfocal);
			txtView4.setText( Vars.hyperfocalDisp );
			txtTop5.setText("");
			txtView5.setText("");
			txtTop6.setText("");
			txtView6.setText("");

			text1.setText(R.string.FocalLength);
			input1.setText(Integer.toString((int)f));
			unit1.setText(txtUnitFocal);
			text2.setText(R.string.Distance);
			input2.setText(Double.toString(d));
			unit2.setText(txtUnitDist);
			text3.setText(R.string.Total);
			// The total is shown truncated to whole millimetres, matching the whole-number steps
			// of box 3.
			input3.setText(Integer.toString((int)total));
			unit3.setText(txtUnitTotal);
			break;
		}
		}
		catch(Exception e)
		{
		Etc.logError("Etc.Populate", e);
		}
	}
	
	/**
	* Create the menu
	* 
	*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.menu.menu, menu);
		return (true);
	}
	
	/** Get the values from the input boxes.
	 * 
	 */
	public void readValues()
	{
		// A parse failure in one box leaves the fields read before it updated, and skips the rest,
		// including ISO.
		try
		{
		EditText input1 = ((EditText) findViewById (R.id.input1));
		EditText input2 = ((EditText) findViewById (R.id.input2));
		EditText input3 = ((EditText) findViewById (R.id.input3));
		Spinner spiIso = (Spinner) findViewById(R.id.spinISO);
		
		// Get the Focal length for all modes
		Vars.f = Double.parseDouble(input1.getText().toString());
			
		// Which mode decides the output (1 = normal DoF, 2 = GNum, 3 = Aperture)
		switch (Vars.mode)
		{
		case 1:
			Vars.d = Double.parseDouble(input2.getText().toString());
			Vars.N = Double.parseDouble(input3.getText().toString());
			break;

		case 2:
			Vars.GN = Double.parseDouble(input2.getText().toString());
			Vars.N = Double.parseDouble(input3.getText().toString());
			break;

		case 3:
			Vars.d = Double.parseDouble(input2.getText().toString());
			Vars.total = Double.parseDouble(input3.getText().toString());
			break;
		}

		// The ISO value comes from the spinner item's text, parsed as a double and cast to short.
		Vars.iso = (short) Double.parseDouble(spiIso.getSelectedItem().toString());
		Vars.isoNum = (byte) spiIso.getSelectedItemPosition();
		}
		catch(Exception e)
		{
			Log.e("DoF", "DoF.readValues: " + e.getMessage());
		}
	}
	
	/**
	* Handle menu choices
	*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
		Etc myEtc = new Etc();

		switch (item.getItemId())
		{
		case R.id.about:
			// Display the about box
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.about,
			     (ViewGroup) findViewById(R.id.about_root));

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
			return(true);
		
		case R.id.quit:
			// Reads and saves the boxes before finishing, so typed values that were never
			// calculated are kept.
			readValues();
			Etc.saveSettings(getApplicationContext());
			finish();
			return(true);

		case R.id.reset:
			// Reset sets only c, d, N and f, and leaves mode, GN, total and the ISO unchanged.
			Vars.c = 0.027;
			Vars.d = 1;
			Vars.N = 8;
			Vars.f = 50;
			populate();
			Calc.Calculate();

			myEtc.formatValues();
			populate();
			return(true);

		case R.id.help:
			Intent myIntentHelp = new Intent(this, Help.class);
        	startActivity(myIntentHelp);
            return(true);

		case R.id.settings:
			// Saves the current inputs before Prefs opens, since onResume reloads settings when
			// the screen returns.
			readValues();
			Etc.saveSettings(getApplicationContext());
			Intent myIntent = new Intent(this, Prefs.class);
        	startActivity(myIntent);
			return(true);	
		}
		}
		catch(Exception e)
		{
			Log.e("DoF", "DoF:onOptionsItemSelected: " + e.getMessage());
		}

		// Menu items not handled above, and any item whose handler threw, fall through to the
		// default handling.
		return(super.onOptionsItemSelected(item));
	}

} // End of DoF
