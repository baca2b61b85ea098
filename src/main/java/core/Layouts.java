/*
 * Resource ids of the three inflated layouts: the main screen, the sheet that ImageSourceSheet
 * inflates and the settings screen.
 */
package core;

import com.altefen.translator.R;

/** The layouts of the screens. */
public final class Layouts {
    public static final int activityMain = R.layout.activity_main;
    public static final int imageSourceSheet = R.layout.image_source_sheet;
    public static final int activitySettings = R.layout.activity_settings;
}
