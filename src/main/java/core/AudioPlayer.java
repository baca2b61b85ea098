/*
 * Keeps one player for the whole process: play replaces the current sound, and enqueue appends to
 * a first-in, first-out queue. Each completion releases the finished player, deletes its temp file
 * and starts the next queued bytes. The public methods and the completion callback all synchronize
 * on the instance, so queue and player change under one lock.
 */
package core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/**
 * One player for the app. It plays audio bytes through MediaPlayer from a file in the cache
 * folder, now or after what is playing ends, in order.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private final Context context;
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private MediaPlayer player;
    private File playing;

    private AudioPlayer(Context context) {
        this.context = context;
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt when the application context changes, as with a fresh
        // application per test. Keeping the application context rather than the caller's avoids
        // holding an activity.
        if (instance == null || instance.context != app) {
            instance = new AudioPlayer(app);
        }
        return instance;
    }

    /** Stops what is playing and plays these bytes now. */
    public synchronized void play(byte[] bytes) {
        stop();
        start(bytes);
    }

    /** Plays these bytes after what is playing and queued ends. */
    public synchronized void enqueue(byte[] bytes) {
        // When idle, the bytes start at once. While playing, empty arrays are dropped rather than
        // queued, and start drops them too.
        if (player == null) {
            start(bytes);
        }
        else if (bytes.length > 0) {
            queue.add(bytes);
        }
    }

    public synchronized boolean isPlaying() {
        return player != null;
    }

    /** Stops playback and empties the queue. */
    public synchronized void stop() {
        queue.clear();
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            // playing is always set whenever player is non-null, so the file deleted is the one
            // the released player used.
            playing.delete();
        }
    }

    private void start(byte[] bytes) {
        if (bytes.length == 0) {
            return;
        }
        try {
            playing = File.createTempFile("speech", ".audio", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(playing)) {
                out.write(bytes);
            }
            player = new MediaPlayer();
            player.setOnCompletionListener(this::onCompletion);
            player.setDataSource(playing.getPath());
            player.prepare();
            player.start();
        }
        catch (IOException | RuntimeException e) {
            Log.e("AudioPlayer", "cannot play", e);
            release();
        }
    }

    private synchronized void onCompletion(MediaPlayer finished) {
        // A completion from a player that play or stop has already replaced is ignored, so it
        // cannot release the newer player or advance the queue.
        if (finished != player) {
            return;
        }
        release();
        byte[] next = queue.poll();
        if (next != null) {
            start(next);
        }
    }
}
