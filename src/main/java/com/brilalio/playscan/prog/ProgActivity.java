/*
 * Screen for editing a meter's programming values (index, serial number, pulse weight, unit) with
 * an alarm dialog. onCreate fills the fields from the intent's string list or from placeholders
 * and registers the activity as TextWatcher, so every edit re-runs afterTextChanged, which colours
 * the fields and sets three validity flags. OK, routed by ProgButtonClickListener, calls
 * saveSettings: it checks the date and frequency preferences and those flags, gathers values into
 * the params table and runs a MeterReadTask with it. UnitSpinnerListener supplies the unit through
 * setUnity.
 */
package com.brilalio.playscan.prog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.R;
import com.brilalio.playscan.reader.MeterReadTask;
import com.briraro.releveCompteur.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ProgActivity extends SherlockActivity implements TextWatcher {

	// Variables EditText Ecran
	private EditText indexField;
	private EditText counterNumberField;
	private CheckBox resetAlarmCheckBox;
	private EditText pulseWeightField;

	// Variables Button Ecran
	private Button okButton;
	private Button cancelButton;
	private Button alarmButton;

	// Variables Alarme
	View alarmView;
	private LinearLayout alarmLayout;
	private Spinner alarmSpinner;
	/**
	 * Static, so shared across instances; showAlarmDialog clears and refills it on every call.
	 */
	static List dnList = new ArrayList();

	// Variables Spinner
	Spinner pulseWeightSpinner;

	// Index compteur courant
	private Integer currentIndex = 0;

	private MeterReadTask saveTask;
	/**
	 * Created once in onCreate and reused by every save, so entries from an earlier save remain
	 * until overwritten.
	 */
	Map params;
	private ArrayList receivedData;
	private String unity;

	// Reconnaissance saisie
	private Boolean numberValid;
	/**
	 * These Boolean objects are null until afterTextChanged first runs, and saveSettings unboxes
	 * them.
	 */
	private Boolean pulseValid;
	private Boolean indexValid;

	// Appel des classe extérieurs ECOUTEUR
	private View.OnClickListener buttonListener = new ProgButtonClickListener(this);
	private AdapterView.OnItemSelectedListener unitListener = new UnitSpinnerListener(this);
	private AdapterView.OnItemSelectedListener alarmSpinnerListener = new PipeSizeSelectListener(this);

	/**
	 * Fonction d<on retourne la valeur exact suivant l<unité spécifié.
	 * 
	 * @param unity
	 * @return
	 */
	private double getMultiplier(final int unity) {
		// Maps a unit code to a power of ten: 0x14 to 0x17 give 10 to 10000, 0x90 and 0x91 give
		// 100000 and 1000000, any other code gives 1. Example: onCreate parses "22", which is
		// 0x16, and shows a pulse weight of 1000.
		double multiplier = 1;

		switch (unity) {
		case 0x0014:
			multiplier = 10;
			break;
		case 0x0015:
			multiplier = 100;
			break;
		case 0x0016:
			multiplier = 1000;
			break;
		case 0x0017:
			multiplier = 10000;
			break;
		case 0x0090:
			multiplier = 100000;
			break;
		case 0x0091:
			multiplier = 1000000;
			break;
		}
		return multiplier;
	}

	/**
	 * Fonction on compte le nombre de décimal
	 * 
	 * @param value
	 * @return
	 */
	private int countDecimals(final double value) {
		// Counts characters after the first dot of the Double text: 12.345 prints as "12.345", so
		// 6 - (2 + 1) = 3; a whole 5.0 still counts 1 because of its ".0".
		final String text = String.valueOf(value);
		return text.length() - (text.indexOf(".") + 1);
	}

	/**
	 * Fonction on affiche la popup d'alarm
	 */
	void showAlarmDialog(final Context context,
			final DialogInterface.OnClickListener onclicklistener, final String title) {

		final LayoutInflater li = LayoutInflater.from(context);
		alarmView = li.inflate(R.layout.dialog_prog_alarm, null);

		// Spinner du diametre de c<alarme
		alarmSpinner = (Spinner) alarmView
				.findViewById(R.id.spinner_prog_alarm);
		alarmSpinner.setOnItemSelectedListener(alarmSpinnerListener);
		// Without this clear, each opening would append five more entries to the static list.
		dnList.clear();
		dnList.add("DN15");
		dnList.add("DN20");
		dnList.add("DN25");
		dnList.add("DN32");
		dnList.add("DN40");
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dnList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alarmSpinner.setAdapter(dataAdapter);

		alarmLayout = (LinearLayout) this
				.findViewById(R.id.layoutScrollView_prog_alarm);

		// Popup d'alarme
		final AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(context,
						R.style.Theme_Sherlock_Light_Dialog))
				.setTitle(title)
				.setView(alarmView)
				.setCancelable(false)
				.setPositiveButton(
						context.getResources().getString(R.string.msg_OK),
						new EmptyClickListener(this)).create();

		dialog.setInverseBackgroundForced(true);
		// Registered before show() so it fires for this showing; the dialog is not cancelable, so
		// only its OK button closes it.
		dialog.setOnShowListener(new DialogShowListener(this, dialog));
		dialog.show();
	}

	/**
	 * Fonction d<on détermine l<unité
	 * 
	 * @param unity
	 */

	void setUnity(final String unity) {
		this.unity = unity;
	}

	/**
	 * 
	 * On sauvegarde les modifications dans le compteur
	 */
	final int saveSettings() {
		// Récuperation des parametres
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// On test tout d'abord l'integrité des données renseignées
		final String dateAnnuelle = sharedPref.getString(
				"pref_prog_date_anniv", "");

		// Only the first failing check shows an error Dialog: empty date, then neither frequency
		// ticked, then annual ticked with a date not exactly 5 characters, then any invalid field
		// flag.
		if (dateAnnuelle.equals("")) {
			final Dialog errorDate = new Dialog(this);
			errorDate.setTitle(getResources().getString(
					R.string.prog_date_anniv_vide));
			errorDate.show();

		} else {

			final boolean mensuelChck = sharedPref.getBoolean(
					"pref_prog_mensuel", false);
			final boolean annuelChck = sharedPref.getBoolean(
					"pref_prog_annuel", false);

			if (!mensuelChck && !annuelChck) {

				final Dialog errorFreq = new Dialog(this);
				errorFreq.setTitle(getResources().getString(
						R.string.prog_freq_anniv_vide));
				errorFreq.show();
			}

			else if (annuelChck && dateAnnuelle.length() != 5) {

				final Dialog error = new Dialog(this);
				error.setTitle(getResources().getString(
						R.string.prog_date_anniv_error));
				error.show();
			}

			// vérification de la prog pour être sur qu'il n'y ai
			// pas d'erreur de saisie
			else if (numberValid && indexValid && pulseValid) {

				// test pour la conversion m3 ou l
				if (sharedPref.getBoolean("prefm3", false)) {
					// m3 input is sent in litres: "1.5" becomes 1500.0, stored as "1500.0". With
					// neither unit preference set, this key keeps an earlier save's value or stays
					// absent.
					final Double litres = Double.valueOf(indexField.getText()
							.toString()) * 1000.0d;
					params.put("editTextProgIndexCurrent", litres.toString());

				}

				else if (sharedPref.getBoolean("preflitre", false)) {
					params.put("editTextProgIndexCurrent",
							indexField.getText().toString());

				}

				params.put("editTextProgCounterNumber", counterNumberField
						.getText().toString());
				params.put("checkboxResetAlarm", String
						.valueOf(resetAlarmCheckBox.isChecked()));
				params.put("editTextProgPulseWeigh", pulseWeightField.getText()
						.toString());

				// Hashtable rejects null values, so the spinner listener must have called setUnity
				// before OK is pressed.
				params.put("unitySelected", unity);
				params.put("editTextAnnualIndexDate", dateAnnuelle);

				if (mensuelChck) {
					params.put("indexMensuel", "true");
				} else {
					params.put("indexMensuel", "false");
				}
				// Alarm defaults are written only while no editTextHoldtime entry exists, so the
				// first save fills them and later saves keep what is there.
				if (params.get("editTextHoldtime") == null) {
					params.put("editTextHoldtime", String.valueOf(360));
					params.put("editTextLeakDetectWindow", String.valueOf(9));
					params.put("editTextLeakDetectInterval", String.valueOf(30));
					params.put("editTextMeterBlocked", String.valueOf(56));
					params.put("editTextReverseFlow", String.valueOf(100));
					params.put("editTextExcessFlowTime", String.valueOf(30));
					params.put("editTextExcessFlowRate", String.valueOf(3000));
					params.put("editTextUnderFlowTime", String.valueOf(49));
					params.put("editTextUnderFlowRate", String.valueOf(250));

				}

				saveTask = new MeterReadTask(ProgActivity.this, true, params);
				saveTask.execute();
			}

			else {
				final Dialog error = new Dialog(this);
				error.setTitle(getResources().getString(
						R.string.prog_content_error_dialogbox));
				error.show();
			}
		}
		// Returns 0 in every branch, so the result never tells whether the save started.
		return 0;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		// The home icon enabled in onCreate acts exactly like the back key.
		case android.R.id.home:
			onBackPressed();
			retValue = true;
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	// *************************
	// TEXTWATCHER
	// *************************
	@Override
	public void afterTextChanged(final Editable s) {

		// Reconnaissance de la saisie
		numberValid = false;
		// All flags restart false so a field skipped below, like an empty index, stays invalid.
		indexValid = false;
		pulseValid = false;

		// On récupère le type de structure
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		final String structValue = sharedPref.getString("prefStructNum", "");

		// Builds the serial pattern from prefStructNum: each '0' adds one uppercase letter, each
		// '1' one digit, other characters nothing. Example: "0011" matches "AB12" but not "A123";
		// an empty preference matches only an empty field.
		String regex = new String("");
		for (int i = 0; i < structValue.length(); i++) {
			if (structValue.charAt(i) == '0') {
				regex += "\\p{javaUpperCase}";
			}
			if (structValue.charAt(i) == '1') {
				regex += "\\d";
			}

		}

		// Indice numéro de série
		if (!counterNumberField.getText().toString().matches(regex)) {
			counterNumberField.setTextColor(Color.RED);
			numberValid = false;
		} else {
			counterNumberField.setTextColor(Color.BLACK);
			numberValid = true;
		}

		// Indice poids d'impulsion
		if (!pulseWeightField.getText().toString().matches("10{0,6}")) {
			// Pulse weight must be 1 followed by zero to six zeros, so "100" passes while "200"
			// and "0" fail.
			pulseWeightField.setTextColor(Color.RED);
			pulseValid = false;
		} else {
			pulseWeightField.setTextColor(Color.BLACK);
			pulseValid = true;
		}

		// Indice valeur index
		if (!indexField.getText().toString().equals("")) {

			// A lone "." or "-" is no number yet: the index stays invalid.
			try {
				// Indice min et max
				if (((sharedPref.getBoolean("prefm3", false) && (countDecimals(Double
						.valueOf(indexField.getText().toString())) - 1) >= 3))
						|| ((sharedPref.getBoolean("prefm3", false) && (Double
								.valueOf(indexField.getText().toString()) > 999999)))
						|| ((sharedPref.getBoolean("prefm3", false) && (Double
								.valueOf(indexField.getText().toString()) > 999999) && (countDecimals(Double
								.valueOf(indexField.getText().toString())) >= 3)))
						|| (Double.valueOf(indexField.getText().toString()) > 999999999)) {
					// Rejected when, with m3, there are four or more decimals (1.2345 counts 4,
					// minus 1 gives 3) or the value exceeds 999999, or in any unit it exceeds
					// 999999999; 1234.567 m3 passes, 1234.5678 fails.
					indexField.setTextColor(Color.RED);
					indexValid = false;

				}

				else {
					indexField.setTextColor(Color.BLACK);
					indexValid = true;
				}
			} catch (final NumberFormatException e) {
				// indexValid keeps the false set above, so saveSettings refuses the save.
				indexField.setTextColor(Color.RED);
			}

		}

	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Récupération des préférences
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Ajout du logo d'application dans la barre de menu d'entête
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On charge l<écran de programmation
		setContentView(R.layout.prog_layout);

		// Entry 0 is the serial number, entry 1 an integer index string and entry 3 a unit code
		// for getMultiplier; each is parsed without checks.
		receivedData = getIntent().getStringArrayListExtra("relrvedatalist");
		indexField = (EditText) findViewById(R.id.editTextProgIndexCurrent);
		counterNumberField = (EditText) findViewById(R.id.editTextProgCounterNumber);
		resetAlarmCheckBox = (CheckBox) findViewById(R.id.checkboxResetAlarm);
		okButton = (Button) findViewById(R.id.buttonOk);
		cancelButton = (Button) findViewById(R.id.buttonCancel);
		pulseWeightField = (EditText) findViewById(R.id.editTextProgPulseWeigh);
		pulseWeightSpinner = (Spinner) findViewById(R.id.spinnerPulseWeight);
		pulseWeightSpinner.setOnItemSelectedListener(unitListener);
		alarmButton = (Button) findViewById(R.id.prog_alarm_button);

		// Spinner de choix d'unité de comptage
		final List list = new ArrayList();
		list.add("l");
		list.add("m3");
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pulseWeightSpinner.setAdapter(dataAdapter);

		// Allocation des boutons aux écouteurs
		okButton.setOnClickListener(buttonListener);
		cancelButton.setOnClickListener(buttonListener);
		alarmButton.setOnClickListener(buttonListener);

		// Affectation des écouteurs à chaque champ
		counterNumberField.addTextChangedListener(this);
		indexField.addTextChangedListener(this);
		pulseWeightField.addTextChangedListener(this);

		params = new Hashtable();

		if (receivedData != null) {
			if (sharedPref.getBoolean("prefm3", false)) {
				// The litres are kept as decimals: "1234567" litres shows as 1234.567 m3.
				indexField.setText(ConvertUtils.formatNumber(0, Integer.valueOf((String) receivedData
						.get(1)) / 1000.0));
			} else if (sharedPref.getBoolean("preflitre", false)) {
				indexField.setText((String) receivedData.get(1));
			}
			counterNumberField.setText((String) receivedData.get(0));
			pulseWeightField.setText(String
					.valueOf((int) getMultiplier(Integer
							.valueOf((String) receivedData.get(3)))));
			currentIndex = Integer.valueOf((String) receivedData.get(1));
		} else {
			indexField.setText("1");
			counterNumberField.setText("A12AZ123456");
			pulseWeightField.setText("1");
			currentIndex = 1;
		}
		resetAlarmCheckBox.setChecked(true);

		// Gestion de l<unité en fonction du type de compteur
		final TextView unity = (TextView) findViewById(R.id.unity);

		// With neither unit preference set, the label keeps its layout text.
		if (sharedPref.getBoolean("prefm3", false)) {
			unity.setText("m3");

		} else if (sharedPref.getBoolean("preflitre", false)) {
			unity.setText("litre");
		}
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

	}
}
