/* Stand-in for ML Kit translation (not served here): translates word by word from the stub word table. */
package com.google.mlkit.nl.translate;

public final class Translation {

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
