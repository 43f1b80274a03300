/*
 * Lets the user pick a camera make and model, an aperture step size, a mode and a CoC value, then
 * writes the choices back into the static fields of Vars. onCreate loads saved settings and fills
 * the mode and step widgets, and onResume fills the make, model and CoC widgets. Spinner callbacks
 * chain together: a make pick rebuilds the model list through PopulateModels, and a model pick
 * fills the CoC field through PopulateCoC. The shared startup flag makes the first CoC fill after
 * resume show the saved Vars.c instead of the table value. onPause reads every widget back into
 * Vars and saves.
 */
package se.taldania.DoF;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Vector;

public class Prefs_ny extends Activity implements View.OnClickListener {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Settings are loaded before any widget is filled, so the Vars fields read below hold
			// the saved values and not the defaults.
			Etc.getSettings(getApplicationContext());
			setContentView(R.layout.prefs);
			//Buttons
			Button butAdd = (Button) findViewById(R.id.butAddHouse);
			Button butDelete = (Button) findViewById(R.id.butDeleteHouse);
			Button butEdit = (Button) findViewById(R.id.butEditHouseName);
			//Spinners
			Spinner spiAStep = (Spinner) findViewById(R.id.spiAStep);
			//RadioButtons
			RadioButton rad1 = (RadioButton) findViewById(R.id.RadioButton01);
			RadioButton rad2 = (RadioButton) findViewById(R.id.RadioButton02);
			RadioButton rad3 = (RadioButton) findViewById(R.id.RadioButton03);
			
			//Values
			if (Vars.mode == 1) {rad1.setChecked(true);}
			if (Vars.mode == 2) {rad2.setChecked(true);}
			if (Vars.mode == 3) {rad3.setChecked(true);}
			
			// apertureStepSize is used as a position in spiAStep, and onPause stores the position
			// back into it.
			spiAStep.setSelection(Vars.apertureStepSize);
			//Listeners
			butAdd.setOnClickListener(this);
			butDelete.setOnClickListener(this);
			butEdit.setOnClickListener(this);
			PackageManager manager = this.getPackageManager();
			// If the package lookup throws, the outer catch logs it and the version text stays
			// unset.
			PackageInfo pi = manager.getPackageInfo(this.getPackageName(), 0);
			TextView tv = (TextView) findViewById(R.id.txtVersion);
			tv.setText(" " + pi.versionName);
			Log.d("DoF", "Prefs: onCreate");
		} catch (Exception e) {
			Log.e("DoF", "DoF.onCreate: " + e.getMessage()); 
		}
	}

	@Override
    public void onResume() {
		try {
			super.onResume();
			Log.d("DoF", "Prefs: onResume");
			populate();
			// Set after populate so the model and CoC callbacks that follow restore Vars.model and
			// Vars.c; PopulateCoC clears it again.
			startup = true;
		} catch (Exception e) {
			Log.e("DoF", "onResume: " + e.getMessage());
		}
	}
	private void populate() {
		try {
		Log.d("DoF", "Prefs: populate");
		Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Models.makes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiMake.setAdapter(adapter);
		spiMake.setOnItemSelectedListener(new SpiMakeSelectedListener());
		spiMake.setSelection(Vars.make);
		
		PopulateModels(Models.makes[spiMake.getSelectedItemPosition()]);
		
		Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
		spiModel.setSelection(Vars.model);
		spiModel.setOnItemSelectedListener(new SpiModelSelectedListener());
		EditText CoC = (EditText) findViewById(R.id.txtCoC);
		CoC.setText(Double.toString(Vars.c));
		
		} catch (Exception e) {
			Log.e("DoF", "populate: " + e.getMessage());
		}
	}
	/**
	 * Builds the house spinner from the names in Vars.houseVec and then selects
	 * Vars.selectedHouse, which leads SpiHouseSelectedListener to copy that house's make, model
	 * and CoC into the widgets.
	 */
	private void populateX() {
		try {
			Log.d("DoF", "Prefs: populate");
			EditText CoC = (EditText) findViewById(R.id.txtCoC);
			Spinner spiHouse = (Spinner) findViewById(R.id.spiHouse);
			Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
			Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
			spiMake.setSelection(Vars.make);
			spiModel.setSelection(Vars.model);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Models.makes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiMake.setAdapter(adapter);
			
			ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
			for (int i=0; i<Vars.houseVec.size();i++) {
				adapter2.add(Vars.houseVec.get(i).name);
			}
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiHouse.setAdapter(adapter2);
			
			spiHouse.setOnItemSelectedListener(new SpiHouseSelectedListener());
			spiMake.setOnItemSelectedListener(new SpiMakeSelectedListener());
			spiModel.setOnItemSelectedListener(new SpiModelSelectedListener());
			
			spiHouse.setSelection(Vars.selectedHouse,true);
			
			CoC.setText(Double.toString(Vars.c));
			
		} catch (Exception e) {
			Log.e("DoF", "populate: " + e.getMessage());
		}
	}

	/**
	 * Gives three decimals, so 0.027 shows as "0.027" and 0.03 as "0.030".
	 */
	DecimalFormat dForm = new DecimalFormat("0.000"); 
	                               //Format med tre decimaler
	boolean startup = true;
	
	public void PopulateModels(String make) {
        try {
		Log.d("DoF", "Prefs: PopulateModels");	
        Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
        Vector<String> tempModels = new Vector<>();
        Integer i;
        Integer curMakeNum = null;
        String[] entry;
        // Gå igenom makes tills rätt hittas, och konvertera den till dess index
        for (i=0; i<Models.makes.length; i++) if (Models.makes[i].equals(make)) {curMakeNum=i;}
        // Gå igenom modellstrings och addera till vektorn de
        // där första elementet == senaste makenumret
        for (i=0; i<Models.models.length; i++) {
            // Each models entry is comma-separated, with the make index as text first and the
            // model name second, so an entry starting with "2," is listed under the make at index
            // 2.
            entry = Models.models[i].split(",");
            // If make is not in Models.makes, curMakeNum stays null and this throws; the catch
            // logs it and the model spinner keeps its old adapter.
            if (entry[0].equals(curMakeNum.toString())) {
                tempModels.addElement(entry[1]);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tempModels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiModel.setAdapter(adapter);
		//uppdatera modellspinnern och sätt "defaultvalet"
        if (startup) spiModel.setSelection(Vars.model);
        } catch (Exception e) {
			Log.e("DoF", "PopulateModels: " + e.getMessage());
        }
    }
	
    public void PopulateCoC(String model) {
        try {
        	Log.d("DoF", "Prefs: PopulateCoC");
        	Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
        	Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
	        EditText CoC = (EditText) findViewById(R.id.txtCoC);
	        Integer i;
	        Integer curMakeNum = null;
	        String[] entry;
	        // Gå igenom makes tills rätt hittas, och konvertera den till dess index
	        for (i = 0; i < Models.makes.length; i++) {
	            // The make index is found by comparing names, and if a name repeats, the last
	            // match wins.
	            if (Models.makes[i].equals(spiMake.getSelectedItem().toString())) {
	                curMakeNum = i;
	            }
	        }
	        // Gå igenom modellstrings och matcha modell
	        for (i=0; i<Models.models.length; i++) {
	            entry = Models.models[i].split(",");
	            if (entry[0].equals(curMakeNum.toString())) {
	                // The third field becomes the CoC text, and if several entries match both make
	                // and model, the last one is shown.
	                if (entry[1].equals(spiModel.getSelectedItem().toString())) {
	                    CoC.setText(entry[2]);
	                }
	            }	
	        }
	        // Sätt värdet till senaste sparade om startup
	        if (startup) CoC.setText(dForm.format(Vars.c));
	        // Because startup is cleared after the first call, later model picks show the table
	        // value for the chosen model instead of the saved Vars.c.
	        startup = false;
        } catch (Exception e) {
			Log.e("DoF", "PopulateCoC: " + e.getMessage());
        }
    }

	/**
	 * Stores the choices on leaving, as Prefs does. Empty or non-numeric CoC text keeps Vars.c.
	 */
	@Override
	protected void onPause() {
		try {
			super.onPause();
			Log.d("DoF", "Prefs: onPause");
			// The old mode is captured before the radio buttons are read, so modeChanged is true
			// only when the choice differs; if no button is checked, the mode stays.
			int oldMode = Vars.mode;
			// Positions are cast to byte, so a position above 127 wraps, for example 130 becomes
			// -126.
			Vars.make = (byte) ((Spinner) findViewById(R.id.spiMake)).getSelectedItemPosition();
			Vars.model = (byte) ((Spinner) findViewById(R.id.spiModel)).getSelectedItemPosition();
			Vars.apertureStepSize = (byte) ((Spinner) findViewById(R.id.spiAStep)).getSelectedItemPosition();
			if (((RadioButton) findViewById(R.id.RadioButton01)).isChecked()) {Vars.mode = 1;}
			if (((RadioButton) findViewById(R.id.RadioButton02)).isChecked()) {Vars.mode = 2;}
			if (((RadioButton) findViewById(R.id.RadioButton03)).isChecked()) {Vars.mode = 3;}
			Vars.modeChanged = oldMode != Vars.mode;
			try {
				Vars.c = Double.parseDouble(((EditText) findViewById(R.id.txtCoC)).getText().toString());
			} catch (NumberFormatException e) {
				Log.e("DoF", "onPause: " + e.getMessage());
			}
			// Saving runs only after every Vars field above has been updated.
			Etc.saveSettings(getApplicationContext());
		} catch (Exception e) {
			Log.e("DoF", "onPause: " + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// All three house buttons route here, and this handler only writes a log line.
		try {
		Log.d("DoF", "Prefs: onClick");
		} catch (Exception e) {
			Etc.logError("Prefs.onClick", e);
		}
	}

	public class SpiMakeSelectedListener implements AdapterView.OnItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		Log.d("DoF", "Prefs: SpiMakeSelectedListener");
		// The chosen make's name is passed on, and PopulateModels turns it back into an index.
		PopulateModels(parent.getItemAtPosition(pos).toString());
	}
	public void onNothingSelected(AdapterView<?> parent) {
	  // Do nothing.
	}
	}
	
	public class SpiModelSelectedListener implements AdapterView.OnItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		Log.d("DoF", "Prefs: SpiModelSelectedListener");
		// Each model pick refills the CoC field through PopulateCoC.
		PopulateCoC(parent.getItemAtPosition(pos).toString());
	}
	public void onNothingSelected(AdapterView<?> parent) {
	  // Do nothing.
	}
	}
	
	public class SpiHouseSelectedListener implements AdapterView.OnItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		try {
		Log.d("DoF", "Prefs: SpiHouseSelectedListener");
		Spinner spiHouse = (Spinner) findViewById(R.id.spiHouse);
		Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
		Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
		EditText CoC = (EditText) findViewById(R.id.txtCoC);
		Button butAdd = (Button) findViewById(R.id.butAddHouse);
		Button butDelete = (Button) findViewById(R.id.butDeleteHouse);
		Button butEdit = (Button) findViewById(R.id.butEditHouseName);
		// ArrayAdapter returns the position as the item id, so this value is the index into
		// Vars.houseVec.
		Vars.selectedHouse=(int) spiHouse.getSelectedItemId();
		
		// Om newhouse, låt pref elementen vara enabled, annars disabled
		if (Vars.selectedHouse == 0) {
			// Index 0 is the new-house entry, which keeps make, model and CoC editable and allows
			// only adding; every other index locks these fields and allows delete and rename.
			butAdd.setEnabled(true);
			butDelete.setEnabled(false);
			butEdit.setEnabled(false);
			spiMake.setEnabled(true);
			spiModel.setEnabled(true);
			CoC.setEnabled(true);
		} else {
			butAdd.setEnabled(false);
			butDelete.setEnabled(true);
			butEdit.setEnabled(true);
			spiMake.setEnabled(false);
			spiModel.setEnabled(false);
			CoC.setEnabled(false);			
		}
		
		// uppdatera info
		spiMake.setSelection(Vars.houseVec.get(Vars.selectedHouse).make);
		// Copies the stored house's make and model positions and its CoC into the widgets, with
		// the CoC formatted by dForm.
		spiModel.setSelection(Vars.houseVec.get(Vars.selectedHouse).model);
		CoC.setText(dForm.format((Vars.houseVec.get(Vars.selectedHouse).coc)));
		} catch (Exception e) {
			Log.e("DoF", "SpiHouseSelectedListener: " + e.getMessage());
		}
	}
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
		
	}
}
