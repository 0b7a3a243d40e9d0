/*
 * Turns per-section data into ListView rows. getCount, getItem, getItemId, getItemViewType and
 * getView all map a flat position through getSectionForPosition and
 * getPositionInSectionForPosition. Those two walk the section counts from the first section on
 * every call. The two view types keep header and item rows from being recycled into each other.
 */
package cn.com.belrotor.zhimaster.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter made of sections. Each section is one header row followed by its item rows, so the
 * list position of a row counts the header rows of its own and the earlier sections. Subclasses
 * answer per section; this class maps list positions to (section, position in section).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * Both types must lie in [0, getViewTypeCount()), which here is [0, 2).
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Each section adds its items plus one header row, so counts [2, 3] give 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * The section that the row at position (a header or an item) belongs to.
     */
    public int getSectionForPosition(int position) {
        // Example with counts [2, 3]: rows 0-2 belong to section 0, which ends at 3, and rows 3-6
        // to section 1. For position 4, the test 4 < 3 fails, then 4 < 7 gives section 1.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // Past the last row, the last section is returned; with no sections at all, -1.
        return getSectionCount() - 1;
    }

    /**
     * Index of the item at position within its section; -1 for a header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracts one from the offset within the section because the header takes its
                // first row. Position 4 gives 4 - 3 - 1 = 0, and position 3 gives -1, the header.
                return position - start - 1;
            }
            start = end;
        }
        // Past the last row this also gives -1, so isSectionHeader is true there as well.
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    /**
     * null for a header row.
     */
    @Override
    public Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeader(position)) {
            // Every header reports the same id, -1.
            return -1;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
