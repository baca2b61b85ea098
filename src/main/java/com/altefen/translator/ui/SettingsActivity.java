/*
 * Binds three settings controls to Preferences. Each control starts from the stored value and
 * writes back on every change, with no separate save step.
 */
package com.altefen.translator.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import core.Ids;
import core.Layouts;
import helpers.Preferences;

/**
 * Sets the preferences that MainActivity reads when it is created: keyboard at start, text size
 * and fallback mode. Each change is stored at once.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activitySettings);

        CheckBox keyboard = findViewById(Ids.keyboardOnStart);
        // The box is checked before its listener is attached, so loading the stored value does not
        // write it back.
        keyboard.setChecked(Preferences.isKeyboardOnStart(this));
        keyboard.setOnCheckedChangeListener((button, checked) -> Preferences.setKeyboardOnStart(this, checked));

        CheckBox fallback = findViewById(Ids.fallbackMode);
        fallback.setChecked(Preferences.isFallbackMode(this));
        fallback.setOnCheckedChangeListener((button, checked) -> Preferences.setFallbackMode(this, checked));

        Spinner textSize = findViewById(Ids.textSize);
        // The stored size is matched by text against the spinner entries. With 18 stored, the
        // entry whose text is "18" is selected. With no match, the selection is left as it was.
        String current = String.valueOf(Preferences.getTextSize(this));
        for (int i = 0; i < textSize.getCount(); i++) {
            if (current.equals(textSize.getItemAtPosition(i).toString())) {
                textSize.setSelection(i);
            }
        }
        textSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every spinner entry must be the text of an integer, or parseInt throws here.
                Preferences.setTextSize(SettingsActivity.this, Integer.parseInt(parent.getItemAtPosition(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }
}
