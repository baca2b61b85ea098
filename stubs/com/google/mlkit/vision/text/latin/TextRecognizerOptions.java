/* Stand-in for ML Kit text recognition (runs only on Android): reads the image with Debian's tesseract. */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {

    /** The Latin-script recognizer: tesseract's French model. */
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("fra");

    public final String tesseractLanguage;

    private TextRecognizerOptions(String tesseractLanguage) {
        this.tesseractLanguage = tesseractLanguage;
    }
}
