/*
 * Backs an expandable list with chapter names as groups and page titles as children, read by
 * position from parallel collections. chapters[i], childTitles.get(i) and childMaps.get(i) must
 * all describe the same chapter. Every row is a single TextView at the same size. Child ids come
 * from looking up the displayed title in its chapter's map, so each title in childTitles must also
 * be a key there.
 */
package app.reader.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/** Chapters as groups, their page titles as children, all shown at textSize sp. */
public class ChapterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final String[] chapters;
    private final List<String[]> childTitles;
    /**
     * Per chapter, a title maps to an array whose element 0 is the row id as text. Duplicate
     * titles in one chapter share one entry, so both rows get that entry's id.
     */
    private final List<LinkedHashMap<String, String[]>> childMaps;
    private final int textSize;

    public ChapterAdapter(Context context, String[] chapters, List<String[]> childTitles,
            List<LinkedHashMap<String, String[]>> childMaps, int textSize) {
        this.context = context;
        this.chapters = chapters;
        this.childTitles = childTitles;
        this.childMaps = childMaps;
        this.textSize = textSize;
    }

    @Override
    public int getGroupCount() {
        return chapters.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childTitles.get(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childTitles.get(groupPosition)[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /** The page's row id, which the chapter's map holds for its title. */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Example: a title mapped to {"4"} gives 4. A title absent from the map throws
        // NullPointerException, and a non-numeric id throws NumberFormatException.
        return Long.parseLong(childMaps.get(groupPosition).get(getChild(groupPosition, childPosition))[0]);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        return text(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    private View text(int layout, Object text, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the list passes one back; otherwise it inflates one
        // unattached, so the list adds it itself. Both platform layouts have a TextView root,
        // which the cast relies on.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText((String) text);
        view.setTextSize(textSize);
        return view;
    }
}
