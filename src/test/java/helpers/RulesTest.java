package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import services.TextSplitter;

/** The rules that the translation and speech jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void splitterCutsAfterSpacesOrSentenceEndsElseAtTheLimit() {
        assertEquals(List.of("один ", "два ", "три"), TextSplitter.split("один два три", 5));
        assertEquals(List.of("Да.", "Нет!"), TextSplitter.split("Да.Нет!", 4));
        assertEquals(List.of("абв", "где", "ж"), TextSplitter.split("абвгдеж", 3));
        assertEquals(List.of(), TextSplitter.split("", 3));
    }

    @Test
    public void similarityIsOneLessTheEditDistanceShare() {
        assertEquals(1.0, TextSimilarity.compare("", ""), 0);
        assertEquals(0.75, TextSimilarity.compare("abcd", "abce"), 1e-9);
        assertEquals(0.0, TextSimilarity.compare("ab", "cdef"), 0);
    }

    @Test
    public void cancelledTaskDropsItsLateResult() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        AtomicBoolean posted = new AtomicBoolean();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground() {
                ran.countDown();
            }

            @Override
            public void onPostExecute() {
                posted.set(true);
            }
        };
        task.execute();
        ran.await();
        task.cancel();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(posted.get());
    }
}
