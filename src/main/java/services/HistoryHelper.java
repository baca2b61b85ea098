/*
 * Owns the history table and the layout that shows it. add inserts one row per translation. show
 * rebuilds the layout's children from the table in descending id order, then makes the layout
 * visible.
 */
package services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Keeps each finished translation in the app's database and lists them, newest first. */
public class HistoryHelper extends SQLiteOpenHelper {

    private final Context context;
    private final LinearLayout layout;

    public HistoryHelper(Context context, LinearLayout layout) {
        // Schema version 1 with an empty onUpgrade, so raising the version would keep the old
        // table unchanged.
        super(context, "history.db", null, 1);
        this.context = context;
        this.layout = layout;
        layout.setOnClickListener(v -> layout.setVisibility(View.GONE));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by id DESC lists the entries newest first.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, output TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    public void add(String input, String output) {
        ContentValues values = new ContentValues();
        values.put("input", input);
        values.put("output", output);
        // Runs on the calling thread; the row id that insert returns is not used.
        getWritableDatabase().insert("history", null, values);
    }

    /** Fills the layout with the kept translations and shows it; a tap hides it again. */
    public void show() {
        // Old entries are removed first so that repeated calls do not append duplicates.
        layout.removeAllViews();
        try (Cursor cursor = getReadableDatabase().query("history", new String[] {"input", "output"},
                null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                TextView entry = new TextView(context);
                entry.setText(cursor.getString(0) + "\n" + cursor.getString(1) + "\n");
                layout.addView(entry);
            }
        }
        layout.setVisibility(View.VISIBLE);
    }
}
