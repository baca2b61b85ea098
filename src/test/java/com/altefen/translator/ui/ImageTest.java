/*
 * Drives the image button in mode 1. choose opens the sheet and taps one of its buttons, and
 * picture draws a PNG of French text. Each test returns the picture as the result of the gallery
 * or camera intent and waits for the translation, except the last, which checks the toast after a
 * refused camera permission.
 */
package com.altefen.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import core.Ids;
import helpers.Preferences;

/** Text from an image, in mode 1 where the image button shows. */
public class ImageTest extends AppTest {

    MainActivity activity;

    @Before
    public void startInModeOne() {
        // Robolectric gives each test a fresh application, so the stored mode starts at 0, and
        // this one switch makes it 1 before the activity reads it.
        Preferences.switchMode(RuntimeEnvironment.getApplication());
        activity = start();
    }

    /** A picture of a short French text. */
    static File picture() throws Exception {
        // A 700 by 120 white image with the text in black 48-point sans serif, drawn at x 20 on
        // baseline 80.
        BufferedImage image = new BufferedImage(700, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 700, 120);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        graphics.drawString("Bonjour le monde", 20, 80);
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    void choose(int buttonId) {
        click(activity, Ids.imageButton);
        // Runs the pending fragment transaction so that the sheet exists and has a view before it
        // is looked up by its tag.
        shadowOf(activity.getMainLooper()).idle();
        ImageSourceSheet sheet = (ImageSourceSheet) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        sheet.requireView().findViewById(buttonId).performClick();
    }

    @Test
    public void galleryPictureIsReadAndTranslated() throws Exception {
        choose(Ids.galleryButton);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A successful pick result whose data is the picture's file URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Waits for the expected output first, then checks that the recognized text was placed in
        // the input.
        waitFor(() -> "Привет le мир".equals(text(activity, Ids.outputText)));
        assertEquals("Bonjour le monde", text(activity, Ids.inputText));
    }

    @Test
    public void cameraPictureIsReadAndTranslated() throws Exception {
        // The test relies on this grant for the camera button to start the capture intent without
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choose(Ids.cameraButton);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture to the URI that the capture intent named. The result then carries no
        // data, because the image is already there.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture().toPath()));
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> "Привет le мир".equals(text(activity, Ids.outputText)));
    }

    @Test
    public void cameraRefusedSaysSo() {
        choose(Ids.cameraButton);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Reports denial for the permissions asked; only the resulting toast text is checked.
        activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("The camera permission was refused", ShadowToast.getTextOfLatestToast());
    }
}
