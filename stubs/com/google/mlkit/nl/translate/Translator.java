/* Stand-in for ML Kit translation (not served here): translates word by word from the stub word table. */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import stubserver.StubServer;

public class Translator {

    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        return Tasks.forResult(StubServer.translate(text, options.source, options.target));
    }
}
