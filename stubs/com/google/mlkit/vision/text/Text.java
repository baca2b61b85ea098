/* Stand-in for ML Kit text recognition (runs only on Android): reads the image with Debian's tesseract. */
package com.google.mlkit.vision.text;

public class Text {

    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
