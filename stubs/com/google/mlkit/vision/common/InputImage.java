/* Stand-in for ML Kit text recognition (runs only on Android): reads the image with Debian's tesseract. */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** The bytes of an image file. */
public class InputImage {

    public final byte[] bytes;

    private InputImage(byte[] bytes) {
        this.bytes = bytes;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            return new InputImage(in.readAllBytes());
        }
    }
}
