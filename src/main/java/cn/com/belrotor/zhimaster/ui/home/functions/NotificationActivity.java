/*
 * Loads every notice sent to the current user's xiaoqu and sorts them into groupDates and map by
 * creation date. It then builds a fully expanded ExpandableListView whose groups cannot be
 * collapsed. Tapping a child opens NoticeDetailActivity with the notice's alert, text and
 * objectId. Everything runs once, from onCreate. The lists are filled inside the LeanCloud
 * callback and handed to TimeLineAdapter only afterwards, so the adapter never sees a partly built
 * map.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Child;
import cn.com.belrotor.zhimaster.model.NotificationData;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists notifications for the user's current xiaoqu, grouped under the date each was created.
 */
public class NotificationActivity extends ToolBarActivity {


    /**
     * groupDates fixes the group order and map holds each date's children. The adapter and the
     * child click handler index map through groupDates, so every date in one must be a key in the
     * other.
     */
    List<String> groupDates = new ArrayList<>();
    /**
     * Keyed by date string; each list keeps the query's order.
     */
    Map<String, List<Child>> map = new HashMap<>();
    private ExpandableListView expandlistView;
    private TimeLineAdapter adapter;
    private String ObjectId;

    @Override
    protected String setTitle() {
        return "小区通知";
    }

    @Override
    protected int layoutId() {
        return R.layout.time_line;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before loadData so that the callback can fill it.
        expandlistView = (ExpandableListView) findViewById(R.id.expandlist);

        loadData();
    }

    private void loadData() {
        AVQuery<AVObject> query = AVQuery.getQuery("NotificationBackUp");
        // Assumes a logged-in user; the filter is the currentXiaoQu pointer stored on that user.
        query.whereEqualTo("toXiaoQu", AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        // Newest first by update time, while grouping uses creation time, so groups appear in
        // order of their first match in this ordering.
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    for (AVObject temp : list) {
                        // Two notices fall into one group exactly when DateUtil.getDate returns
                        // equal strings for their creation times.
                        String date = DateUtil.getDate(temp.getCreatedAt());

                        // A date already seen appends to its group; a new date opens a group at
                        // the end.
                        if (groupDates.contains(date)) {
                            map.get(date).add(wrapChild(temp));
                        } else {
                            // Example: dates A, B, A in query order give groupDates [A, B], and
                            // A's list holds the first and third notices in that order.
                            groupDates.add(date);
                            List<Child> children = new ArrayList<>();
                            children.add(wrapChild(temp));
                            map.put(date, children);
                        }
                    }
                    // Called only after the whole list is grouped. On an error it is never called,
                    // so the list view gets no adapter and stays empty.
                    initExpandListView();
                } else {
                    KLog.e(e);
                }
            }
        });
    }

    /**
     * Expects data shaped as {alert, data: {title, text}}. A missing key throws JSONException, and
     * the child is returned with date and id but no data; such a child shows its time only and a
     * tap on it opens nothing.
     */
    private Child wrapChild(AVObject temp) {
        Child child = new Child();
        // Date and id are set before parsing, so they survive a parse failure.
        child.setChildDate(DateUtil.getChildDate(temp.getCreatedAt()));
        child.setChildObjectId(temp.getObjectId());
        try {
            JSONObject json = temp.getJSONObject("data");
            NotificationData data = new NotificationData();
            // alert is read from the outer object, and title and text from the nested data object.
            data.setAlert(json.getString("alert"));
            JSONObject json1 = json.getJSONObject("data");
            data.setTitle(json1.getString("title"));
            data.setText(json1.getString("text"));
            child.setData(data);
            child.setChildObjectId(temp.getObjectId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return child;
    }

    private void initExpandListView() {
        // The adapter keeps these same list and map objects, not copies.
        adapter = new TimeLineAdapter(this, groupDates, map);
        expandlistView.setAdapter(adapter);
        // Removes the default expand arrow, since groups here cannot be collapsed.
        expandlistView.setGroupIndicator(null);
        expandlistView.setSelection(0);
        // Right after setAdapter every group is collapsed, so this count equals the number of
        // groups.
        int size = expandlistView.getCount();
        for (int i = 0; i < size; i++) {
            expandlistView.expandGroup(i);
        }
        // Consuming group clicks keeps every group expanded.
        expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        expandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //按照日期分组
                Child child = map.get(groupDates.get(groupPosition)).get(childPosition);
                // A notice whose data could not be read has nothing to show, so it does not open.
                if (child.getData() == null) {
                    return true;
                }
                Intent intent = new Intent(NotificationActivity.this, NoticeDetailActivity.class);
                // The alert becomes the detail title and the text its HTML body.
                intent.putExtra("title", child.getData().getAlert());
                intent.putExtra("content", child.getData().getText());
                intent.putExtra("objectId", child.getChildObjectId());
                startActivity(intent);
                return true;
            }
        });
    }


}
