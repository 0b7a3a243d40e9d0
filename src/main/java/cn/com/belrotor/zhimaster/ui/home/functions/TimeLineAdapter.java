/*
 * Exposes the groups as a list of date strings and the children through a map keyed by those
 * strings. Every count and lookup goes through groups.get(position) and then map.get, so each
 * group string must be a key in the map. Views are reused when convertView is given, and only
 * their text is reset.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.Child;

import java.util.List;
import java.util.Map;

/**
 * The notices of the community timeline: one group per date, the date's notices below it, each
 * with its time and alert. A notice whose data could not be read shows its time only.
 */
public class TimeLineAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    /**
     * The caller's own objects, not copies, so the adapter sees any later changes to them.
     */
    private Map<String, List<Child>> map;

    public TimeLineAdapter(Context context, List<String> groups, Map<String, List<Child>> map) {
        this.context = context;
        this.groups = groups;
        this.map = map;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return map.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return map.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list view does not rely
        // on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_time_line_date)).setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line_child, parent, false);
        }
        // Both texts are set on every bind, so a reused row never keeps the previous child's time
        // or alert.
        Child child = (Child) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_time_line_time)).setText(child.getChildDate());
        ((TextView) convertView.findViewById(R.id.tv_time_line_alert))
                .setText(child.getData() == null ? "" : child.getData().getAlert());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so that child taps reach the activity's OnChildClickListener.
        return true;
    }
}
