/*
 * Drives MainActivity under Robolectric against the bundled book. It covers the waiting state and
 * saved defaults on first start, the chapter list after the background load, expanding chapters,
 * search, the text-size menu and the privacy link. Expected chapters, counts and ids follow the
 * asset's content. Search goes through the real field and button, and menu items through the
 * window's options panel, so the activity's own handlers run.
 */
package com.dalsarix.riadealsalheen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Waits for the loader's background work, then runs the main looper until reload lists. */
    private static MainActivity loaded(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.setup().get();
        // Polls at most 500 times with 10 ms between, about five seconds, idling the main looper
        // each time so the loaded result can set chapters. If chapters stays null, the loop just
        // ends and the caller's assertions fail.
        for (int i = 0; i < 500 && activity.chapters == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static MainActivity start() throws Exception {
        return loaded(Robolectric.buildActivity(MainActivity.class));
    }

    private static void search(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        activity.findViewById(R.id.btnSearch).performClick();
    }

    private static void pick(MainActivity activity, int item) {
        // Fires the item as if it were tapped in the options menu; true means the menu held the
        // item and the activity handled it.
        assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
    }

    @Test
    public void firstStartSavesTheSizeAndListsTheChaptersOnceLoaded() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Only create() runs here, so the state before the load finishes can be checked.
        MainActivity activity = controller.create().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvWaite).getVisibility());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // 18 is the default size written on first start, together with the initialized flag.
        assertEquals(18, preferences.getInt("textSize", 0));
        assertTrue(preferences.getBoolean("initialized", false));

        loaded(controller);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvWaite).getVisibility());
        assertArrayEquals(new String[]{"باب الصبر", "باب الصدق", "باب الرحمة"}, activity.chapters);
        // The first listing filters on " ": the second chapter's third page holds no space.
        assertEquals(2, activity.listView.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void expandingAChapterShowsItsPagesAndCollapsesTheOther() throws Exception {
        ExpandableListView list = start().listView;
        // Flat position 0 is the first chapter's header. Once it is expanded, its two pages take
        // positions 1 and 2, so position 3 is the second chapter's header.
        list.performItemClick(null, 0, 0);
        assertEquals("الصفحة الأولى", list.getItemAtPosition(1));
        assertEquals("الصفحة الثانية", list.getItemAtPosition(2));
        list.performItemClick(null, 3, 0);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        // A page's id is its row id.
        assertEquals(4, list.getExpandableListAdapter().getChildId(1, 1));
    }

    @Test
    public void searchNarrowsTheListAndAnEmptyFieldListsEveryRow() throws Exception {
        MainActivity activity = start();
        search(activity, "الصدق");
        assertArrayEquals(new String[]{"باب الصدق"}, activity.chapters);
        // The only matching chapter becomes group 0 of the narrowed list, showing just its two
        // pages whose content holds the word.
        assertEquals(2, activity.listView.getExpandableListAdapter().getChildrenCount(0));

        search(activity, "");
        // An empty field matches all content, so the second chapter also shows the third page that
        // the first listing left out.
        assertEquals(3, activity.chapters.length);
        assertEquals(3, activity.listView.getExpandableListAdapter().getChildrenCount(1));

        search(activity, "غائب");
        // A word found nowhere hides the list, and the next match shows it again.
        assertEquals(View.GONE, activity.listView.getVisibility());
        search(activity, "الرفق");
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertArrayEquals(new String[]{"باب الرحمة"}, activity.chapters);
        assertEquals(1, activity.listView.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aChosenTextSizeShowsAndIsReadBackOnTheNextStart() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.item_styleD);
        TextView chapter = (TextView) activity.listView.getExpandableListAdapter()
                .getGroupView(0, false, null, activity.listView);
        // getTextSize is in pixels, so dividing by scaledDensity gives back the 26 sp the item
        // set.
        assertEquals(26, chapter.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(26, start().textSize);
    }

    @Test
    public void privacyPolicyOpensItsAddress() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.item_Privacy);
        // Robolectric records the started intent instead of opening it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://publisher.example/privacy_policy.html", intent.getDataString());
    }
}
