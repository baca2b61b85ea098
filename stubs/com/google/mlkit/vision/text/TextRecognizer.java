/* Stand-in for ML Kit text recognition (runs only on Android): reads the image with Debian's tesseract. */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextRecognizer {

    private static final Executor WORKER = Executors.newCachedThreadPool();

    private final String language;

    TextRecognizer(String language) {
        this.language = language;
    }

    /** Runs tesseract on the image off the main thread. */
    public Task<Text> process(InputImage image) {
        return Tasks.call(WORKER, () -> {
            ProcessBuilder builder = new ProcessBuilder("tesseract", "stdin", "-", "-l", language, "--psm", "6");
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            builder.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process tesseract = builder.start();
            try (OutputStream in = tesseract.getOutputStream()) {
                in.write(image.bytes);
            }
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract failed");
            }
            return new Text(text.trim());
        });
    }
}
