/*
 * Shows the general preferences inside a layout that has a toolbar. The overridden setContentView
 * wraps the preference content in settings_container and captures the toolbar, which onCreate
 * titles and wires to finish(). The mouse speed list shows its selected entry as its summary, and
 * changeListener refreshes that summary on each change. Tapping recalibrate opens
 * CalibrationActivity, and tapping howitworks shows the touchpad help dialog.
 */
package com.cytelor.wireless_keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.keyinput.TouchpadHelpDialogBuilder;

@SuppressWarnings("ALL")
public class SettingsActivity extends PreferenceActivity implements View.OnClickListener,
		Preference.OnPreferenceClickListener {

	public Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.pref_general);
		// toolbar is null unless the overridden setContentView has already run, which happens
		// during super.onCreate.
		toolbar.setTitle(getString(R.string.title_activity_settings));
		toolbar.setNavigationOnClickListener(this);
		Preference recalibrate = this.findPreference("recalibrate");
		Preference howitworks = this.findPreference("howitworks");
		Preference mouseSpeed = this.findPreference("mouse_speed");
		recalibrate.setOnPreferenceClickListener(this);
		howitworks.setOnPreferenceClickListener(this);
		ListPreference preference = (ListPreference) mouseSpeed;
		int index = preference.findIndexOfValue(preference.getValue());
		// If the stored value is not one of the list's values, the index is -1 and the summary is
		// cleared to null.
		CharSequence summary = index >= 0 ? preference.getEntries()[index] : null;
		mouseSpeed.setSummary(summary);
		mouseSpeed.setOnPreferenceChangeListener(changeListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup container = (ViewGroup) inflater.inflate(R.layout.settings_container, root,
				false);

		toolbar = container.findViewById(R.id.settings_toolbar);
		ViewGroup contentWrapper = container.findViewById(R.id.settings_content_wrapper);
		// The requested layout is inflated into the wrapper beneath the toolbar rather than used
		// as the root.
		inflater.inflate(layoutResID, contentWrapper, true);

		super.setContentView(container);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	public Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Non-list preferences show the raw value as their summary. Returning true lets the
			// new value be saved.
			String stringValue = newValue.toString();
			CharSequence summary = stringValue;
			if (preference instanceof ListPreference) {
				ListPreference listPreference = (ListPreference) preference;
				int index = listPreference.findIndexOfValue(stringValue);
				summary = index >= 0 ? listPreference.getEntries()[index] : null;
			}
			preference.setSummary(summary);
			return true;
		}
	};

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only recalibrate and howitworks are registered with this listener. Returning true marks
		// the click as handled.
		if (preference.getKey().equals("recalibrate")) {
			Intent intent = new Intent(this, CalibrationActivity.class);
			startActivity(intent);
		} else if (preference.getKey().equals("howitworks")) {
			new TouchpadHelpDialogBuilder(this).show();
		}
		return true;
	}

}
