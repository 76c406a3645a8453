/*
 * Shows the chapters of a text stored in a SQLite table as an expandable list, where each group is
 * a chapter and each child is a page whose content contains the current search text. At startup
 * loader 1 is started, and when it finishes reload queries the chapters, then the page titles,
 * then the title-to-id maps, and hands all three to ChapterAdapter. The search button runs the
 * same pipeline with the entered text. The menu changes the text size, saves it and rebuilds the
 * adapter. Entry i of chapters, childTitles and childMaps all belong to chapter i.
 */
package com.dalsarix.riadealsalheen;

import a.b.c.h;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import app.reader.data.ChapterAdapter;
import app.reader.data.ChildMap;
import app.reader.data.ReaderDatabase;
import app.reader.data.SearchLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivity extends h  implements LoaderManager.LoaderCallbacks {
    public String[] chapters;
    public String tableName;
    public ExpandableListView listView;
    public LoaderManager loaderManager;

    public ReaderDatabase database;
    /**
     * Starts as a single space, so the first load matches only rows whose content contains a
     * space. An empty search later sets it to "", which gives the pattern "%%".
     */
    public String searchText = " ";
    public List<String> chapterList = new ArrayList<>();
    public List<String> tempTitles = new ArrayList<>();
    public List<String[]> childTitles = new ArrayList<>();
    public List<LinkedHashMap<String, String[]>> childMaps = new ArrayList<>();

    public Cursor chapterCursor;
    public Cursor pageCursor;
    public SharedPreferences preferences;
    /**
     * Default size used until a stored preference is read; the menu sets 18, 20, 23 or 26.
     */
    public int textSize = 18;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On first run the default size is written and the flag set; on later runs the stored size
        // replaces the default.
        if (!preferences.contains("initialized")) {
            initPreferences();
        } else {
            textSize = preferences.getInt("textSize", textSize);
        }
        loaderManager = getLoaderManager();
        // The loader's result is not used; onLoadFinished only calls reload, so the list is first
        // filled when SearchLoader finishes.
        loaderManager.initLoader(1, null, MainActivity.this);
        listView = findViewById(R.id.expandible_listview);
        database = new ReaderDatabase(this);
        tableName = "readalsalheeen";

    }


    public final void loadChapters() {

        chapterList.clear();
        SQLiteDatabase db = database.getReadableDatabase();
        // The search text is a bound parameter wrapped in % for a substring match. Only the table
        // name is concatenated. The query returns one row per chapter with at least one matching
        // row. The previous chapter cursor is closed before it is replaced.
        if (chapterCursor != null) {
            chapterCursor.close();
        }
        chapterCursor = db.rawQuery("select chapter from " + tableName + " where content LIKE ? group by chapter ORDER BY id",
                new String[]{"%" + searchText + "%"});
        // With no matching rows, chapters is not replaced; only its first slot gets a message.
        if (chapterCursor.getCount() == 0) {
            chapters[0] = "لا يوجد نتائج لهذا البحث";
        } else {

            while (chapterCursor.moveToNext()) {
                chapterList.add(chapterCursor.getString(0));
            }
            // Copies the list into the array that both build methods and the adapter index by
            // chapter position.
            chapters = new String[chapterList.size()];
            for (int i = 0; i < chapterList.size(); i++) {
                chapters[i] = chapterList.get(i);
            }

        }



    }


    public void OnSearchClick(View view) {
        EditText searchField = findViewById(R.id.etSearch);
        String text = searchField.getText().toString();

        // An empty field clears the search text and skips the no-result check below.
        if (TextUtils.isEmpty(text)) {
            searchText ="";
            loadChapters();

        }
        else {
            searchText = searchField.getText().toString();
            loadChapters();
            // When nothing matches, the child data is cleared and the list is hidden without
            // rebuilding the adapter.
            if (chapterCursor.getCount() == 0) {
                childTitles.clear();
                childMaps.clear();
                listView.setVisibility(View.GONE);
                return;
            }
        }

        buildChildTitles();
        buildChildMaps();
        setupAdapter(textSize);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        return new SearchLoader(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        reload();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onDestroy() {
        // Only the chapter cursor is kept open between calls; page cursors are closed inside the
        // build methods.
        if (chapterCursor != null) {
            chapterCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_styleA:
                textSize = 18;
                // Saves the new size so onCreate reads it back on the next start.
                initPreferences();
                setupAdapter(textSize);
                return true;
            case R.id.item_styleB:
                textSize = 20;
                initPreferences();
                setupAdapter(textSize);
                return true;
            case  R.id.item_styleC:
                textSize = 23;
                initPreferences();
                setupAdapter(textSize);
                return true;
            case  R.id.item_styleD:
                textSize = 26;
                initPreferences();
                setupAdapter(textSize);
                return true;
            case R.id.item_Privacy: {
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://publisher.example/privacy_policy.html"));
                startActivity(privacyIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs the page query again for each chapter, reading the id from column 0 and the title from
     * column 1, and maps each title to a one-element array holding its id, in query order.
     * Duplicate titles in one chapter collapse into one entry with the last id. For rows ("5","A")
     * and ("9","A"), the map holds A -> ["9"] while childTitles holds ["A","A"].
     */
    public final void buildChildMaps() {
        childMaps.clear();
        for (int i = 0; i < chapters.length; i++) {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> pages = new ArrayList<>();
            ids.clear();
            pages.clear();
            Cursor pageCursor = database.queryPages(this.tableName, this.chapters[i], this.searchText);
            while (pageCursor.moveToNext()) {
                ids.add(pageCursor.getString(0));
                pages.add(pageCursor.getString(1));
            }
            pageCursor.close();
            String[] titles = new String[pages.size()];
            LinkedHashMap<String, String[]> map = new ChildMap();
            for (int j = 0; j < pages.size(); j++) {
                String[] id = new String[]{ids.get(j)};
                titles[j] = pages.get(j);
                map.put(titles[j], id);
            }
            childMaps.add(map);
        }
    }

    /**
     * For each chapter, collects the page titles (column 1) that match the search into an array.
     * tempTitles is a shared scratch list and is emptied after every chapter so the next chapter's
     * titles start fresh.
     */
    public final void buildChildTitles() {
        this.tempTitles.clear();
        this.childTitles.clear();
        for (int i = 0; i < this.chapters.length; i++) {
            this.pageCursor = this.database.queryPages(this.tableName, this.chapters[i], this.searchText);
            while (this.pageCursor.moveToNext()) {
                this.tempTitles.add(this.pageCursor.getString(1));
            }
            this.pageCursor.close();
            String[] pages = new String[this.tempTitles.size()];
            for (int j = 0; j < this.tempTitles.size(); j++) {
                pages[j] = this.tempTitles.get(j);
            }
            this.tempTitles.clear();
            this.childTitles.add(pages);
        }
    }

    /**
     * Chapters must load first because both build methods loop over them; the adapter is built
     * last from all three results.
     */
    public void reload() {
        loadChapters();
        buildChildTitles();
        buildChildMaps();
        setupAdapter(textSize);
        findViewById(R.id.loading_indicator).setVisibility(View.GONE);
        findViewById(R.id.tvWaite).setVisibility(View.GONE);
    }

    public final void initPreferences() {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("textSize", textSize);
        editor.putBoolean("initialized", true);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public final void setupAdapter(int textSize) {
        ChapterAdapter adapter = new ChapterAdapter(this, this.chapters, this.childTitles, this.childMaps, textSize);
        this.listView.setAdapter(adapter);
        // Keeps only one group expanded at a time.
        this.listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded since this listener was set; each setupAdapter
            // call installs a new listener, so tracking starts over.
            public int lastExpandedGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 and then group 5 collapses 2 and records 5; re-expanding the
                // recorded group collapses nothing.
                if (groupPosition != this.lastExpandedGroup) {
                    MainActivity.this.listView.collapseGroup(this.lastExpandedGroup);
                }
                this.lastExpandedGroup = groupPosition;
            }
        });
    }

}
