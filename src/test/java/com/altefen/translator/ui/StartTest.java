package com.altefen.translator.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import core.Ids;
import helpers.Preferences;

public class StartTest extends AppTest {

    @Test
    public void labelsFollowTheStoredMode() {
        MainActivity activity = start();
        assertEquals("Russian", text(activity, Ids.sourceLanguageLabel));
        assertEquals("French", text(activity, Ids.targetLanguageLabel));
        assertEquals(View.GONE, activity.findViewById(Ids.imageButton).getVisibility());

        Preferences.switchMode(RuntimeEnvironment.getApplication());
        activity = start();
        assertEquals("French", text(activity, Ids.sourceLanguageLabel));
        assertEquals("Russian", text(activity, Ids.targetLanguageLabel));
        assertEquals(View.VISIBLE, activity.findViewById(Ids.imageButton).getVisibility());
    }
}
