/*
 * Resource ids of the paste and clear icons, for code that sets them on views.
 */
package core;

import com.altefen.translator.R;

/** The icons that the code sets. */
public final class Drawables {
    public static final int pasteIcon = R.drawable.paste_icon;
    public static final int clearIcon = R.drawable.clear_icon;
}
