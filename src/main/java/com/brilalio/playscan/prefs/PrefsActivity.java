/*
 * Settings screen that either builds one settings section directly, chosen by the launching
 * intent's action, or, with no action, shows a header list whose sections are the nested
 * fragments. Static fields hold the current screen, its manager, the dialog inputs and key
 * preferences, so the separate listener classes and fragments can reach them. PRTs are kept as one
 * string under the "prt" key, with "address!summary" entries joined by commas. addPrtScreen shows
 * an entry and can append it to that string, and loadPrtPreferences rebuilds the screens from it.
 * onDestroy releases the shared screen state and settles the paired checkboxes.
 */
package com.brilalio.playscan.prefs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.MainActivity;
import com.brilalio.playscan.R;

import java.util.List;

public class PrefsActivity extends SherlockPreferenceActivity {
	
	// Set to true before the positive button's listener runs; the listener clears it to keep the dialog open.
	public static boolean dialogConfirmed;
    /**
     * Inputs of the add-PRT dialog. showAddPrtDialog sets them, and they are nulled once a
     * PRT is accepted.
     */
    public static EditText adrMacInput, licenceInput, descriptionInput;
    /**
     * The dialog's type selector, set and released together with the text inputs.
     */
    public static RadioGroup prtRadioGroup;
    /**
     * New PRT entries are added under this screen. It belongs to whichever section was built
     * last, and onDestroy clears it.
     */
    public static PreferenceScreen rootScreen;
    /**
     * Manager of the section built last; it creates the child screens that are added under
     * rootScreen.
     */
    public static PreferenceManager prefManager;
    
    /**
     * Intent action that picked the section, or null when the header list is shown.
     */
    private String action;
    
    /**
     * Set when a prog section is built; mensuelPref and annuelPref are also read by
     * ProgCheckClickListener and by onDestroy, which skips them while they are null.
     */
    static EditTextPreference dateAnnivPref;
    static CheckBoxPreference mensuelPref;
    static CheckBoxPreference annuelPref;
    
    static EditTextPreference structNumPref;
    /**
     * Struct-number text captured when the section was built or when the fixed code was applied;
     * StructPrefValidator does not update it.
     */
    static String structValue;
    
    static EditTextPreference structSapPref;
    static EditTextPreference structMprPref;
    
    /**
     * Set only by the FTP sections.
     */
    static EditTextPreference ftpIpPref;
    static EditTextPreference ftpLoginPref;
    static EditTextPreference ftpPasswordPref;
    
    /**
     * Set by the general sections and read by GeneralPrefClickListener and onDestroy.
     */
    static CheckBoxPreference m3Pref;
    static CheckBoxPreference litrePref;
    
    private OnPreferenceClickListener generalClickListener = new GeneralPrefClickListener(this);
    private OnPreferenceClickListener progClickListener = new ProgCheckClickListener(this);
    
    /**
     * One stateless instance serves prefStructSap, prefStructMpr and prefStructNum;
     * dateChangeListener is shared the same way.
     */
    static Preference.OnPreferenceChangeListener structChangeListener = new StructPrefValidator();
    static Preference.OnPreferenceChangeListener dateChangeListener = new DateAnnivValidator();

	public static String[] getPrtList(Activity activity) {
		// getPref gives null when no list is stored, and splitList turns that into an empty array.
		return splitList(getPref(activity, null, "prt"));
	}

	/**
	 * Null, meaning no list is stored yet, gives an empty array instead of failing on split.
	 * Only a comma that starts the next "address!" entry splits, so a description may hold commas.
	 */
	private static String[] splitList(String stored) {
		if(stored == null) {
			return new String[0];
		}
		// E.g. "A!t,l,d,B!u" splits only before "B!": after the first two commas, the run up to
		// the next comma holds no '!', while after the third the run "B" ends in '!'. The result
		// is "A!t,l,d" and "B!u".
		String[] result = stored.split(",(?=[^,!]*!)");
		return result;
	}

	/**
	 * Deletes the value stored under key. commit's result is ignored, so this
	 * always returns true.
	 */
	public static boolean removePrt(Activity activity, String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPref.edit();
		// All PRTs share the "prt" key, so removing that key drops the whole list.
		editor.remove(key);
		editor.commit();
		return true;
	}

	public static boolean addPrt(Activity activity, String prt) {
		String prev = getPref(activity, null, "prt");
		// Null means nothing is stored, so the first entry is saved without a leading comma; e.g.
		// "A!x" plus "B!y" becomes "A!x,B!y".
		return savePref(activity, prev != null ? (prev + "," + prt) : prt, "prt");
	}

	/**
	 * Returns defaultValue when the key is absent.
	 */
	private static String getPref(Activity activity, String defaultValue, String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		return sharedPref.getString(key, defaultValue);
	}

	private static boolean savePref(Activity activity, String value, String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning; its outcome does not affect the result.
		editor.commit();
		return true;
	}

	public static void loadPrtPreferences(Activity activity) {
		String[] list = getPrtList(activity);
		for(String entry: list) {
			// Limit -1 keeps a trailing empty summary, so "A!" still yields two parts; any text
			// after a second '!' is not passed on.
			String[] parts = entry.split("!", -1);
			// Uses the static screen and manager, so the caller must set rootScreen and
			// prefManager first; false keeps already stored entries from being appended a second
			// time.
			addPrtScreen(activity, prefManager, rootScreen, parts[0], parts[1], false);
		}
	}
	
	/**
	 * The add button opens the add-PRT dialog, whose save listener checks the licence
	 * against the address before storing the entry.
	 */
	private static void bindAddPrtButton(final Activity context, View view) {
	       Button addButton = (Button)view.findViewById(R.id.btnAddPrt);

	       // view must contain btnAddPrt, as layout_pref_prt does for both callers.
	       addButton.setOnClickListener(new AddPrtClickListener(context));
		
	}
	
	static void showAddPrtDialog(Context context, DialogInterface.OnClickListener positiveClickListener, String title)
	{
	   View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_prt, null);
	   // Kept in static fields so code outside this method can reach them while the dialog is
	   // open; AddPrtConfirmClickListener nulls them once an entry is accepted.
	   adrMacInput = (EditText)view.findViewById(R.id.txtAdrMac);
	   licenceInput = (EditText)view.findViewById(R.id.txtLicence);
	   descriptionInput = (EditText)view.findViewById(R.id.txtDescription);
	   prtRadioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
	   DialogInterface.OnClickListener negativeClickListener = new PrtResetClickListener();
	   // Not cancelable, so Back or a touch outside cannot close it; only the buttons can. The
	   // negative button keeps AlertDialog's default dismissal after PrtResetClickListener runs.
	   AlertDialog dialog  = new AlertDialog.Builder(
	       new ContextThemeWrapper(context, R.style.Theme_Sherlock_Light_Dialog)
	       ).setTitle(title)
	       .setView(view)
	       .setCancelable(false)
	       .setPositiveButton(context.getResources().getString(R.string.msg_OK), new IgnoreClickListener())
	       .setNegativeButton("Annuler", negativeClickListener)
	       .create();
	   // We cannot pass a listener directly to the AlertDialog's constructor, since clicking
	   // on any button of the dialog would cause to automatically close the dialog. We do not
	   // want this behavior for the positive button, and want to fine-tune when the dialog gets
	   // closed. So here is the trick: we pass a "fake" listener to the AlertDialog's constructor,
	   // then replace it with the real listener, so we can get a behavior slightly different from
	   // what is offered by AlertDialog.
	   dialog.setInverseBackgroundForced(true);
	   // Registered before show() so the positive button gets its replacement handler when the
	   // dialog is first displayed.
	   dialog.setOnShowListener(new AddPrtDialogShowListener(dialog, positiveClickListener));
	   dialog.show();
	}
	
	
	/**
	 * Adds one PRT as a child screen of root, titled with the address and summarised with
	 * type, licence and description. When addToPrefs is true, the entry is also appended to the
	 * stored list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static void addPrtScreen(Activity activity, PreferenceManager prefMgr, PreferenceScreen root, String adrMac, String typeLicenseDescr, boolean addToPrefs) {
		PreferenceScreen screen = prefMgr.createPreferenceScreen(activity);
		screen.setTitle(adrMac);
		screen.setSummary(typeLicenseDescr);
		
		// setIcon with a resource id exists from API 11, so older devices show no icon.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			screen.setIcon(R.drawable.ic_bluetooth);
		}
		
		// Each entry screen gets its own PrtPrefClickListener bound to the activity.
		screen.setOnPreferenceClickListener(new PrtPrefClickListener(activity));
		
		// root must be non-null; the static rootScreen is null after onDestroy and before any
		// section is built.
		root.addPreference(screen);
		if(addToPrefs) {
			// Stored in the same "address!summary" form that loadPrtPreferences splits back.
			addPrt(activity, adrMac+"!"+typeLicenseDescr);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// No action means the header list is showing, so Up goes to MainActivity;
	    	// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
	    	// instead of stacking a new one on top.
	    	if(action == null) {
	    		Intent intent = new Intent(this, MainActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    	} else {
	    		// Inside a single section, Up acts as Back.
	    		this.onBackPressed();
	    	}
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public void onBuildHeaders(List<Header> target) {
        // Used from API 11 on; before that, onCreate loads preference_headers_legacy instead.
        loadHeadersFromResource(R.xml.preference_headers, target);
    }
    
	public static class PrefsFragmentGeneral extends PreferenceFragment {
		private OnPreferenceClickListener clickListener = new GeneralCheckListener(this);
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_general);
			// Set before the checkbox and version setup below, which adds to rootScreen.
			rootScreen = getPreferenceScreen();
			prefManager = getPreferenceManager();
			
			m3Pref = (CheckBoxPreference)findPreference("prefm3");
			m3Pref.setOnPreferenceClickListener(clickListener);
			litrePref = (CheckBoxPreference)findPreference("preflitre");
			litrePref.setOnPreferenceClickListener(clickListener);
			
			// Sets the initial lock from stored values; if both are stored as checked, only
			// preflitre gets disabled.
			if(m3Pref.isChecked()) {
				litrePref.setEnabled(false);
			} else if(litrePref.isChecked()) {
				m3Pref.setEnabled(false);
			}
			
			PreferenceScreen screen = prefManager.createPreferenceScreen(getActivity());
			screen.setTitle(getResources().getString(R.string.msg_versionApp));
			// Shown when the package lookup throws.
			String version = "Unknown";
			try {
				 version = getActivity().getPackageManager()
				     .getPackageInfo(getActivity().getPackageName(), 0).versionName;
				} catch (Exception e) {}
			screen.setSummary(version);
			rootScreen.addPreference(screen);
		}
	}
	
	/**
	 * PRT section. Stored PRTs are rebuilt under the XML screen, and the custom view
	 * carries the add button.
	 */
	public static class PrefsFragmentPRT extends PreferenceFragment {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_prt);
			rootScreen = getPreferenceScreen();
			prefManager = getPreferenceManager();
			
			// Runs after rootScreen is set, because loadPrtPreferences adds under it.
			loadPrtPreferences(getActivity());
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Returning the custom layout replaces PreferenceFragment's default view, and the add
			// button is bound on that layout.
			View fragView = inflater.inflate(R.layout.layout_pref_prt, null);
			bindAddPrtButton(getActivity(), fragView);
			return fragView;
		}
	}
	
	public static class PrefsFragmentTrfFTP extends PreferenceFragment {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_trf_ftp);
			
			rootScreen = getPreferenceScreen();
			prefManager = getPreferenceManager();
			
			ftpIpPref = (EditTextPreference)findPreference("prefFileTransferIp");
			// Each summary starts as the stored text; a null text leaves the summary empty.
			ftpIpPref.setSummary(ftpIpPref.getText());
			
			ftpLoginPref = (EditTextPreference)findPreference("prefFileTransferLogin");
			ftpLoginPref.setSummary(ftpLoginPref.getText());
			
			ftpPasswordPref = (EditTextPreference)findPreference("prefFileTransferPassword");
			ftpPasswordPref.setSummary(ftpPasswordPref.getText());
			
			ftpIpPref.setOnPreferenceChangeListener(new FtpServerSummaryListener(this));
			ftpLoginPref.setOnPreferenceChangeListener(new FtpLoginSummaryListener(this));
			ftpPasswordPref.setOnPreferenceChangeListener(new FtpPasswordSummaryListener(this));			
		}
	}
	
	public static class PrefsFragmentDecodeR3 extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_decoder3);
			rootScreen = getPreferenceScreen();
			prefManager = getPreferenceManager();		
			
			structSapPref = (EditTextPreference)findPreference("prefStructSap");	
			structSapPref.setOnPreferenceChangeListener(structChangeListener);
			
		    // Writes the default only when nothing usable is stored; setText persists it without
		    // calling structChangeListener, and the default already satisfies that listener's
		    // rules.
		    String prefSrtructSap = structSapPref.getText();
		    if(prefSrtructSap == null || prefSrtructSap.length() == 0) {
		    	structSapPref.setText("1111101");
		    }
		    
		    structMprPref = (EditTextPreference)findPreference("prefStructMpr");
		    structMprPref.setOnPreferenceChangeListener(structChangeListener);
		    
		    String prefSrtructMpr = structMprPref.getText();
		    // Same rule for the 12-character default, which has a single zero.
		    if(prefSrtructMpr == null || prefSrtructMpr.length() == 0) {
		    	structMprPref.setText("111110111111");
		    }
		    	    		
		}		
	}
	
	public static class PrefsFragmentArretSurAlerte extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_alerte);
		}
	}
	
	public static class PrefsFragmentProg extends PreferenceFragment {
		
	     private OnPreferenceClickListener clickListener = new ProgCheckListener(this);
	     
	     
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				addPreferencesFromResource(R.xml.pref_prog);
				
				dateAnnivPref = (EditTextPreference)findPreference("pref_prog_date_anniv");
				dateAnnivPref.setOnPreferenceChangeListener(dateChangeListener);
				
				structNumPref = (EditTextPreference)findPreference("prefStructNum");
				structNumPref.setOnPreferenceChangeListener(structChangeListener);
				// Captures the stored code before the default check below may overwrite it.
				structValue = structNumPref.getText();
				
				CheckBoxPreference checkStruct = (CheckBoxPreference)findPreference("prefsrtuctdefault");
				// With the default on, the fixed code overwrites any stored one, structValue
				// follows it and the field is locked.
				if(checkStruct.isChecked()) {
					structNumPref.setText("01100111111");
					structValue = structNumPref.getText();
					structNumPref.setEnabled(false);
				}
				checkStruct.setOnPreferenceClickListener(new FixedCodeCheckListener(this));
				
				mensuelPref = (CheckBoxPreference)findPreference("pref_prog_mensuel");
				mensuelPref.setOnPreferenceClickListener(clickListener);
				annuelPref = (CheckBoxPreference)findPreference("pref_prog_annuel");
				annuelPref.setOnPreferenceClickListener(clickListener);
				
				// Initial lock from stored values; if both are stored as checked, only
				// pref_prog_annuel gets disabled.
				if(mensuelPref.isChecked()) {
					annuelPref.setEnabled(false);
				} else if(annuelPref.isChecked()) {
					mensuelPref.setEnabled(false);
				}
				
			}
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// A null action selects the header mode at the end; each known action builds one section
		// in this activity itself.
		action = getIntent().getAction();
		Log.d("PrefsActivity", "action : "+action);
				
		if(action != null) {
			if(action.equals("com.brilalio.playscan.prefs.PREFS_GENERAL")) {
				// Same setup as PrefsFragmentGeneral, with the version entry added before the unit
				// checkboxes are wired.
				addPreferencesFromResource(R.xml.pref_general);
				
				rootScreen = getPreferenceScreen();
				prefManager = getPreferenceManager();
				
				PreferenceScreen screen = prefManager.createPreferenceScreen(this);
				screen.setTitle(getResources().getString(R.string.msg_versionApp));
				String version = "Unknown";
				try {
					 version = getPackageManager()
					     .getPackageInfo(getPackageName(), 0).versionName;
					} catch (Exception e) {}
				screen.setSummary(version);
				rootScreen.addPreference(screen);
				
				m3Pref = (CheckBoxPreference)findPreference("prefm3");
				m3Pref.setOnPreferenceClickListener(generalClickListener);
				litrePref = (CheckBoxPreference)findPreference("preflitre");
				litrePref.setOnPreferenceClickListener(generalClickListener);
				
				if(m3Pref.isChecked()) {
					litrePref.setEnabled(false);
				} else if(litrePref.isChecked()) {
					m3Pref.setEnabled(false);
				}
				
				
			} else if(action.equals("com.brilalio.playscan.prefs.PREFS_ARRET_SUR_ALERTE")) {
				addPreferencesFromResource(R.xml.pref_alerte);
			} else if(action.equals("com.brilalio.playscan.prefs.PREFS_PRT")) {				
				// setContentView with the custom layout comes first so the add button can be
				// bound; the preferences are then added, and the stored PRTs are loaded under the
				// new screen.
				View view = getLayoutInflater().inflate(R.layout.layout_pref_prt, null);
				setContentView(view);
			    bindAddPrtButton(this, view);
			    
			    addPreferencesFromResource(R.xml.pref_prt);
			    
			    rootScreen = getPreferenceScreen();
			    prefManager = getPreferenceManager();
			    
			    loadPrtPreferences(this);
			} else if(action.equals("com.brilalio.playscan.prefs.PREFS_DECODE_R3")) {
				addPreferencesFromResource(R.xml.pref_decoder3);
				
			    structSapPref = (EditTextPreference)findPreference("prefStructSap");
			    structSapPref.setOnPreferenceChangeListener(structChangeListener);
			    
			    String prefSrtructSap = structSapPref.getText();
			    // Same defaults and rules as PrefsFragmentDecodeR3.
			    if(prefSrtructSap == null || prefSrtructSap.length() == 0) {
			    	structSapPref.setText("1111101");
			    }
			    
			    structMprPref = (EditTextPreference)findPreference("prefStructMpr");
			    structMprPref.setOnPreferenceChangeListener(structChangeListener);
			    
			    String prefSrtructMpr = structMprPref.getText();
			    if(prefSrtructMpr == null || prefSrtructMpr.length() == 0) {
			    	structMprPref.setText("111110111111");
			    }
			    
			    
			} else if(action.equals("com.brilalio.playscan.prefs.PREFS_TRF_FTP")) {
				addPreferencesFromResource(R.xml.pref_trf_ftp);
				
				ftpIpPref = (EditTextPreference)findPreference("prefFileTransferIp");
				// Summaries start as the stored text.
				ftpIpPref.setSummary(ftpIpPref.getText());
				
				ftpLoginPref = (EditTextPreference)findPreference("prefFileTransferLogin");
				ftpLoginPref.setSummary(ftpLoginPref.getText());
				
				ftpPasswordPref = (EditTextPreference)findPreference("prefFileTransferPassword");
				ftpPasswordPref.setSummary(ftpPasswordPref.getText());				
				
			}  else if(action.equals("com.brilalio.playscan.prefs.PREFS_PROG")) {
				addPreferencesFromResource(R.xml.pref_prog);
				
				structNumPref = (EditTextPreference)findPreference("prefStructNum");
				structNumPref.setOnPreferenceChangeListener(structChangeListener);
				// structValue keeps the stored code unless the default checkbox replaces it below.
				structValue = structNumPref.getText();				
				
				CheckBoxPreference checkStruct = (CheckBoxPreference)findPreference("prefsrtuctdefault");
				if(checkStruct.isChecked()) {
					structNumPref.setText("01100111111");
					structValue = structNumPref.getText();
					structNumPref.setEnabled(false);
				}
				// StructDefaultClickListener reads structNumPref, which is set just above.
				checkStruct.setOnPreferenceClickListener(new StructDefaultClickListener(this));
				
				dateAnnivPref = (EditTextPreference)findPreference("pref_prog_date_anniv");
				dateAnnivPref.setOnPreferenceChangeListener(dateChangeListener);
				
				mensuelPref = (CheckBoxPreference)findPreference("pref_prog_mensuel");
				mensuelPref.setOnPreferenceClickListener(progClickListener);
				annuelPref = (CheckBoxPreference)findPreference("pref_prog_annuel");
				annuelPref.setOnPreferenceClickListener(progClickListener);
				
			}
		} else {
			// Before API 11, onBuildHeaders is not used, so the legacy header list is loaded as
			// ordinary preferences.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				addPreferencesFromResource(R.xml.preference_headers_legacy);
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		// Cleared so nothing adds PRT screens to this activity's hierarchy after it is gone.
		rootScreen = null;
		prefManager = null;
		// With neither unit checked, litre becomes the stored choice; with both, litre is unchecked.
		if(litrePref != null && m3Pref != null) {
			if(!litrePref.isChecked() && !m3Pref.isChecked()) {
				litrePref.setChecked(true);
			} else if(litrePref.isChecked() && m3Pref.isChecked()) {
				litrePref.setChecked(false);
			}
		}
		
		// With neither period checked, mensuel becomes the stored choice; with both, mensuel is unchecked.
		if(mensuelPref != null && annuelPref != null) {
			if(!mensuelPref.isChecked() && !annuelPref.isChecked()) {
				mensuelPref.setChecked(true);
			} else if(mensuelPref.isChecked() && annuelPref.isChecked()) {
				mensuelPref.setChecked(false);
			}
		}
		super.onDestroy();
	}
}
