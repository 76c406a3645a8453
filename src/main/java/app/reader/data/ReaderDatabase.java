/*
 * On first creation, builds one table and fills it with a row for each line of the bundled
 * tab-separated asset. queryPages then returns the id and title of a chapter's matching pages for
 * listing.
 */
package app.reader.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The book in the table readalsalheeen, filled from assets/book.tsv when first created. */
public class ReaderDatabase extends SQLiteOpenHelper {
    private final Context context;

    public ReaderDatabase(Context context) {
        super(context, "book.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id aliases the rowid, so rows get ascending ids in file order, and ORDER BY id keeps
        // that order.
        db.execSQL("CREATE TABLE readalsalheeen (id INTEGER PRIMARY KEY, chapter TEXT, title TEXT, content TEXT)");
        // Each line holds a page: chapter, title and content, separated by tabs.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getAssets().open("book.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                // The split limit of 3 keeps any further tabs inside the content field.
                db.execSQL("INSERT INTO readalsalheeen (chapter, title, content) VALUES (?, ?, ?)",
                        line.split("\t", 3));
            }
        } catch (IOException e) {
            // Rethrown unchecked because onCreate can't throw IOException. The helper then leaves
            // the creation uncommitted, so the next open runs it again.
            throw new SQLException("The book data can't be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The id and title of the chapter's pages whose content contains searchText, in id order. */
    public Cursor queryPages(String table, String chapter, String searchText) {
        // An empty searchText gives the pattern "%%", which matches every non-null content; % or _
        // typed into it act as wildcards.
        return getReadableDatabase().rawQuery("select id, title from " + table
                        + " where chapter = ? and content LIKE ? ORDER BY id",
                new String[]{chapter, "%" + searchText + "%"});
    }
}
