/*
 * Settings screen that edits the shared state in Vars: the mode, the aperture step, the make and
 * model, the coc value and the list of saved houses. onCreate loads the stored settings and wires
 * the buttons, and onResume calls populate to rebuild the spinners. The selection listeners then
 * cascade: a house choice sets the make and model, a make choice refills the model list through
 * PopulateModels, and a model choice fills the coc field through PopulateCoC. onPause copies the
 * widgets back into Vars and saves them, and a rename saves at once.
 */
package se.taldania.DoF;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Vector;

public class Prefs extends Activity implements View.OnClickListener {

	/**
	 * Shows coc with three decimals, so 0.03 reads as 0.030.
	 */
	DecimalFormat dForm = new DecimalFormat("0.000");

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Log.d("DoF", "Prefs: onCreate");
			// Loaded before the widgets are set, so the radio buttons and the step spinner show
			// the stored mode and step.
			Etc.getSettings(getApplicationContext());
			setContentView(R.layout.prefs);
			Button butAdd = (Button) findViewById(R.id.butAddHouse);
			Button butDelete = (Button) findViewById(R.id.butDeleteHouse);
			Button butEdit = (Button) findViewById(R.id.butEditHouseName);
			Spinner spiAStep = (Spinner) findViewById(R.id.spiAStep);
			RadioButton rad1 = (RadioButton) findViewById(R.id.RadioButton01);
			RadioButton rad2 = (RadioButton) findViewById(R.id.RadioButton02);
			RadioButton rad3 = (RadioButton) findViewById(R.id.RadioButton03);
			// Only modes 1 to 3 tick a button. Any other stored mode leaves all three clear, and
			// onPause then keeps that mode.
			if (Vars.mode == 1)
				rad1.setChecked(true);
			if (Vars.mode == 2)
				rad2.setChecked(true);
			if (Vars.mode == 3)
				rad3.setChecked(true);
			spiAStep.setSelection(Vars.apertureStepSize);
			butAdd.setOnClickListener(this);
			butDelete.setOnClickListener(this);
			butEdit.setOnClickListener(this);
			PackageManager manager = this.getPackageManager();
			PackageInfo pi;
			// If the package lookup throws, the catch below logs it and the version label is not
			// filled.
			pi = manager.getPackageInfo(this.getPackageName(), 0);
			TextView tv = (TextView) findViewById(R.id.txtVersion);
			tv.setText(" " + pi.versionName);
		} catch (Exception e) {
			Log.e("DoF", "DoF.onCreate: " + e.getMessage());
		}
	}

	public void onResume() {
		try {
			super.onResume();
			Log.d("DoF", "Prefs: onResume");
			// The spinner selection callbacks that follow bring back the saved model and value.
			populate();
		} catch (Exception e) {
			Log.e("DoF", "onResume: " + e.getMessage());
		}
	}

	private void populate() {
		try {
			Log.d("DoF", "Prefs: populate");
			// Gives the model spinner the models of the make named Canon before its selection is
			// set below; the make listener later refills it for the selected make.
			PopulateModels("Canon");
			PopulateCoC("1D");
			EditText CoC = (EditText) findViewById(R.id.txtCoC);
			Spinner spiHouse = (Spinner) findViewById(R.id.spiHouse);
			Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
			Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
			// The make list is rebuilt on every call in Models.makes order, so a spinner position
			// is an index into that array.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Models.makes);
			spiMake.setAdapter(adapter);
			// After setAdapter, which moves the selection to the first item.
			spiMake.setSelection(Vars.make);
			spiModel.setSelection(Vars.model);
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
			// House names go in houseVec order, so spinner position i is houseVec index i.
			for (int i = 0; i < Vars.houseVec.size(); i++) {
				adapter2.add(Vars.houseVec.get(i).name);
			}
			spiHouse.setAdapter(adapter2);
			// The listeners are attached after the adapters are set. Their callbacks, run when the
			// spinners report the selections made here, start the house, make and model cascade.
			spiHouse.setOnItemSelectedListener(new SpiHouseSelectedListener());
			spiMake.setOnItemSelectedListener(new SpiMakeSelectedListener());
			spiModel.setOnItemSelectedListener(new SpiModelSelectedListener());
			spiHouse.setSelection(Vars.selectedHouse, true);
			// Plain toString of c, e.g. 0.027. PopulateCoC and the house listener later write the
			// three-decimal form.
			CoC.setText(Double.toString(Vars.c));
		} catch (Exception e) {
			Log.e("DoF", "populate: " + e.getMessage());
		}
	}

	/**
	 * Finds the index of the named make, keeping the last match, and lists in table order the
	 * models whose first field equals that index. A name not in Models.makes leaves curMakeNum
	 * null, so the toString call throws and the catch logs it, leaving the model spinner
	 * unchanged.
	 */
	public void PopulateModels(String make) {
		try {
			Log.d("DoF", "Prefs: PopulateModels");
			Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
			Vector<String> tempModels = new Vector<String>();
			Integer curMakeNum = null;
			Integer i;
			for (i = 0; i < Models.makes.length; i++) {
				if (Models.makes[i].equals(make)) {
					curMakeNum = i;
				}
			}
			// Each entry is "makeIndex,modelName,coc"
			for (i = 0; i < Models.models.length; i++) {
				String[] entry = Models.models[i].split(",");
				if (entry[0].equals(curMakeNum.toString())) {
					tempModels.addElement(entry[1]);
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tempModels);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiModel.setAdapter(adapter);
			// A fill for the make in Vars restores the model in Vars; another make starts at its
			// first model.
			if (curMakeNum == Vars.make) {
				spiModel.setSelection(Vars.model);
			}
		} catch (Exception e) {
			Log.e("DoF", "PopulateModels: " + e.getMessage());
		}
	}

	/**
	 * Reads the make and model from the spinners' current selections and writes the third field of
	 * the last matching table row into the coc field. If no row matches, the field keeps its text.
	 */
	public void PopulateCoC(String model) {
		try {
			Log.d("DoF", "Prefs: PopulateCoC");
			Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
			Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
			EditText CoC = (EditText) findViewById(R.id.txtCoC);
			Integer curMakeNum = null;
			Integer i;
			for (i = 0; i < Models.makes.length; i++) {
				if (Models.makes[i].equals(spiMake.getSelectedItem().toString())) {
					curMakeNum = i;
				}
			}
			for (i = 0; i < Models.models.length; i++) {
				String[] entry = Models.models[i].split(",");
				if (entry[0].equals(curMakeNum.toString()) && entry[1].equals(spiModel.getSelectedItem().toString())) {
					CoC.setText(entry[2]);
				}
			}
			// For the make and model in Vars, the value in Vars.c replaces the table value.
			if (curMakeNum == Vars.make && spiModel.getSelectedItemPosition() == Vars.model) {
				CoC.setText(dForm.format(Vars.c));
			}
		} catch (Exception e) {
			Log.e("DoF", "PopulateCoC: " + e.getMessage());
		}
	}

	/**
	 * Copies the widget state back into Vars and saves it, so leaving the screen by any path
	 * stores the edits.
	 */
	protected void onPause() {
		try {
			super.onPause();
			Log.d("DoF", "Prefs: onPause");
			EditText CoC = (EditText) findViewById(R.id.txtCoC);
			Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
			Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
			int oldMode = Vars.mode;
			Spinner spiAStep = (Spinner) findViewById(R.id.spiAStep);
			RadioButton rad1 = (RadioButton) findViewById(R.id.RadioButton01);
			RadioButton rad2 = (RadioButton) findViewById(R.id.RadioButton02);
			RadioButton rad3 = (RadioButton) findViewById(R.id.RadioButton03);
			// Positions, not names, are stored, and they match the lists only while those keep
			// their order.
			Vars.make = (byte) spiMake.getSelectedItemPosition();
			Vars.model = (byte) spiModel.getSelectedItemPosition();
			// Empty or non-numeric text keeps the value in Vars.c, and the rest is still stored.
			try {
				Vars.c = Double.parseDouble(CoC.getText().toString());
			} catch (NumberFormatException e) {
				Log.e("DoF", "onPause: " + e.getMessage());
			}
			Vars.apertureStepSize = (byte) spiAStep.getSelectedItemPosition();
			// If no button is checked, Vars.mode keeps its old value.
			if (rad1.isChecked())
				Vars.mode = 1;
			if (rad2.isChecked())
				Vars.mode = 2;
			if (rad3.isChecked())
				Vars.mode = 3;
			// Set true only when the mode differs from the one at entry: going from 1 to 3 sets
			// it, while staying at 2 leaves it false.
			Vars.modeChanged = false;
			if (oldMode != Vars.mode)
				Vars.modeChanged = true;
			Etc.saveSettings(getApplicationContext());
		} catch (Exception e) {
			Log.e("DoF", "onPause: " + e.getMessage());
		}
	}

	/**
	 * Each button edits houseVec or selectedHouse, and populate then rebuilds the spinners to
	 * match.
	 */
	public void onClick(View v) {
		try {
			Log.d("DoF", "Prefs: onClick");
			EditText CoC = (EditText) findViewById(R.id.txtCoC);
			Spinner spiHouse = (Spinner) findViewById(R.id.spiHouse);
			Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
			Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
			switch (v.getId()) {
			case R.id.butAddHouse:
				House h = new House();
				// The new house is named from the two spinner texts joined by a space, then
				// offered for renaming.
				h.name = spiMake.getSelectedItem().toString() + " " + spiModel.getSelectedItem().toString();

				h.make = (byte) spiMake.getSelectedItemPosition();
				h.model = (byte) spiModel.getSelectedItemPosition();
				// Non-numeric coc text throws here, before the add, so no house is added and the
				// catch logs it.
				h.coc = Double.parseDouble(CoC.getText().toString());
				Vars.houseVec.add(h);
				// The new house is last in the list, so it becomes the selection.
				Vars.selectedHouse = Vars.houseVec.size()-1;
				populate();
				editHouseName(Vars.selectedHouse);

				break;
			case R.id.butDeleteHouse:
				// Delete is enabled only while a house other than 0 is selected, so the manual
				// entry at index 0 stays, and the size check keeps at least one house.
				if (Vars.houseVec.size() > 1) {
					Vars.houseVec.remove(spiHouse.getSelectedItemPosition());
					Vars.selectedHouse = 0;
					spiHouse.setSelection(0);
				} else {
					Toast.makeText(getApplicationContext(), "There must be at least one house", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.butEditHouseName:
				editHouseName(Vars.selectedHouse);
				break;
			}

			populate();
			populate();
		} catch (Exception e) {
			Etc.logError("Prefs.onClick", e);
		}
	}

	/**
	 * Shows a dialog holding the current name. OK writes the new name, rebuilds the house spinner,
	 * reselects houseNum and saves at once, so the rename persists without waiting for onPause.
	 */
	private void editHouseName(final int houseNum) {
		try {
			Log.d("DoF", "Prefs: editHouseName");
			final EditText input = new EditText(this);
			input.setText(Vars.houseVec.get(houseNum).name);
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.editHouse);
			alert.setView(input);
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Vars.houseVec.get(houseNum).name = input.getText().toString();
					Spinner spiHouse = (Spinner) findViewById(R.id.spiHouse);
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item);
					for (int i = 0; i < Vars.houseVec.size(); i++) {
						adapter2.add(Vars.houseVec.get(i).name);
					}
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spiHouse.setAdapter(adapter2);
					spiHouse.setSelection(houseNum, true);

					Etc.saveSettings(getApplicationContext());
					dialog.cancel();
				}
			});
			alert.show();
		} catch (Exception e) {
			Etc.logError("Prefs.editHouseName: ", e);
		}
	}

	public class SpiMakeSelectedListener implements AdapterView.OnItemSelectedListener {
		/**
		 * Refills the model list for the chosen make name.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			Log.d("DoF", "Prefs: SpiMakeSelectedListener");
			String selectedItem = parent.getItemAtPosition(pos).toString();
			PopulateModels(selectedItem);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class SpiModelSelectedListener implements AdapterView.OnItemSelectedListener {
		/**
		 * Refills the coc field for the chosen model.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			Log.d("DoF", "Prefs: SpiModelSelectedListener");
			String selectedItem = parent.getItemAtPosition(pos).toString();
			PopulateCoC(selectedItem);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class SpiHouseSelectedListener implements AdapterView.OnItemSelectedListener {
		/**
		 * Stores the chosen position in Vars.selectedHouse and enables editing only for house 0.
		 * It then shows the make, model and coc that result.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			try {
				Log.d("DoF", "Prefs: SpiHouseSelectedListener");
				Spinner spiHouse = (Spinner) findViewById(R.id.spiHouse);
				Spinner spiMake = (Spinner) findViewById(R.id.spiMake);
				Spinner spiModel = (Spinner) findViewById(R.id.spiModel);
				EditText CoC = (EditText) findViewById(R.id.txtCoC);
				Button butAdd = (Button) findViewById(R.id.butAddHouse);
				Button butDelete = (Button) findViewById(R.id.butDeleteHouse);
				Button butEdit = (Button) findViewById(R.id.butEditHouseName);

				// The first house is the editable manual entry; the others are read-only
				Vars.selectedHouse = (int) spiHouse.getSelectedItemId();
				if (Vars.selectedHouse == 0) {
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
					// selectedHouse comes from the item id, which an ArrayAdapter sets to the
					// position, so it indexes houseVec directly. The house's values go to Vars,
					// so that the make and model callbacks that follow keep them.
					Vars.make = Vars.houseVec.get(Vars.selectedHouse).make;
					Vars.model = Vars.houseVec.get(Vars.selectedHouse).model;
					Vars.c = Calc.round(Vars.houseVec.get(Vars.selectedHouse).coc, 3);
				}
				// For house 0, Vars is not reloaded, so the manual entry shows whatever make,
				// model and c Vars holds at that moment.
				spiMake.setSelection(Vars.make);
				spiModel.setSelection(Vars.model);
				CoC.setText(dForm.format(Vars.c));
			} catch (Exception e) {
				Log.e("DoF", "SpiHouseSelectedListener: " + e.getMessage());
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
