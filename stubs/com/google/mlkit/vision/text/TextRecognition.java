/* Stand-in for ML Kit text recognition (runs only on Android): reads the image with Debian's tesseract. */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer(options.tesseractLanguage);
    }
}
