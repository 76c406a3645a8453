/*
 * Moves the first-run database work off the main thread: opening a readable database once runs
 * ReaderDatabase.onCreate if needed, and then closes it. The result is always true.
 */
package app.reader.data;

import android.content.AsyncTaskLoader;
import android.content.Context;

/** Prepares the book's database in the background: created and filled on the first start. */
public class SearchLoader extends AsyncTaskLoader<Boolean> {

    public SearchLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        ReaderDatabase database = new ReaderDatabase(getContext());
        database.getReadableDatabase();
        database.close();
        return true;
    }
}
