/*
 * Passes on the resource id of the swap animation to the code that starts it.
 */
package core;

import com.altefen.translator.R;

/** The animations that the code starts. */
public final class Anims {
    public static final int swap = R.anim.swap;
}
