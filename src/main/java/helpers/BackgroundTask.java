/*
 * Subclasses override the hooks. cancel only stops onPostExecute from running; the worker thread
 * still runs doInBackground to its end.
 */
package helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * Work off the UI thread, like AsyncTask: execute() runs onPreExecute on the calling thread,
 * doInBackground on a worker thread, then onPostExecute on the UI thread unless cancelled.
 */
public abstract class BackgroundTask {

    /**
     * Volatile so that a cancel from one thread is seen both by the worker polling isCancelled and
     * by the callback posted to the UI thread.
     */
    private volatile boolean cancelled;

    public void onPreExecute() { }

    public abstract void doInBackground();

    public void onPostExecute() { }

    public void execute() {
        onPreExecute();
        Handler ui = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // If doInBackground throws, the worker thread dies and nothing is posted, so
            // onPostExecute never runs.
            doInBackground();
            ui.post(() -> {
                if (!cancelled) {
                    onPostExecute();
                }
            });
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
