/*
 * Shows the rooms linked to one XiaoQuInfo record as an expandable list grouped by building, and
 * reports the room the user taps. onCreate opens a progress dialog, reads the record id from the
 * intent and starts sendToLoad. sendToLoad queries ProprietorInfo in pages of 1000 and calls
 * itself from its own callback until a short page arrives. Each page is merged into mBuildingList
 * and map, which the Adapter reads once loading ends. Tapping a room posts a CommuniBus tagged
 * "house" with its building and room numbers, then closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExpendListActivity extends ToolBarActivity {

    /**
     * Group labels, one per distinct buildingNO. A group position is an index into this list, and
     * the label at that index is the key into map.
     */
    List<String> mBuildingList = new ArrayList<>();
    /**
     * Rooms per building, keyed by buildingNO. Because every page is sorted by roomNO and pages
     * arrive in order, each building's rooms stay in roomNO order.
     */
    Map<String, List<String>> map = new HashMap<>();
    @Bind(R.id.ep_list) ExpandableListView mExpandableListView;
    /**
     * A 1-based page counter; sendToLoad skips (page-1)*1000 records, so page 3 skips 2000.
     */
    private int page = 1;
    /**
     * Size of the most recently received page. A value of 1000 means the page was full and more
     * records may follow.
     */
    private int lastPageSize = 1000;
    /**
     * Intent extra key holding the objectId of the XiaoQuInfo record whose rooms are listed.
     */
    public static final String ID = "id";
    private String objectId;
    AlertDialog mAlertDialog;

    @Override protected String setTitle() {
        return "注册";
    }

    @Override protected int layoutId() {
        return R.layout.expend_list;
    }

    /**
     * Modal spinner shown while rooms load. It is dismissed only when sendToLoad receives its last
     * page or a page fails, so mAlertDialog must be set before the first callback runs.
     */
    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ProgressBar bar = new ProgressBar(context);
        ViewGroup.MarginLayoutParams layoutParams =
            new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 30, 30, 30);
        bar.setLayoutParams(layoutParams);
        builder.setView(bar);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog(this);
        // The default group indicator is removed because getGroupView draws its own down or right
        // arrow.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {
                // groupPosition indexes mBuildingList and childPosition indexes that building's
                // room list in map, the same lookups the Adapter uses.
                String build = mBuildingList.get(groupPosition);
                String room = map.get(mBuildingList.get(groupPosition)).get(childPosition);
                Community community = new Community();
                community.setBuildingNo(build);
                community.setRoomNo(room);
                CommuniBus communiBus = new CommuniBus(community);
                // The "house" tag lets receivers tell this building and room pick apart from the
                // "city" and "name" events that NewRegisterActivity posts.
                communiBus.setTag("house");
                App.post(communiBus);
                // The screen closes right after the event is posted; returning true marks the
                // click as handled.
                finish();
                return true;
            }
        });
        // objectId must be read before sendToLoad runs, because its query filters on it.
        objectId = getIntent().getStringExtra(ID);
        sendToLoad();
    }

    private void loadData(final int page) {
        do {

           sendToLoad();
        } while (lastPageSize==1000);
    }

    /** Loads the rooms page by page (1000 per page) until a short page arrives. */
    private void sendToLoad(){

        AVQuery<AVObject> query = AVQuery.getQuery("ProprietorInfo");
        // If the network fails, cached results up to 20 days old are used (the age is given in
        // milliseconds).
        query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.setMaxCacheAge(TimeUnit.DAYS.toMillis(20));
        // Only rooms whose belongXiaoQu pointer refers to the XiaoQuInfo record with this objectId
        // are matched.
        query.whereEqualTo("belongXiaoQu",
            AVObject.createWithoutData("XiaoQuInfo", objectId));
        query.setLimit(1000);
        // For example, page 1 skips 0 records and page 2 skips 1000.
        query.setSkip((page-1)*1000);
        query.orderByAscending("roomNO");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override public void done(List<AVObject> list, AVException e) {
                // On a failed page the user is told and the rooms of the pages loaded so far are
                // listed.
                if (e != null) {
                    KLog.e(e);
                    mControl.showToast(e.getMessage());
                    mAlertDialog.dismiss();
                    mExpandableListView.setAdapter(new Adapter());
                    return;
                }
                KLog.e(list.size());
                lastPageSize = list.size();
                for (AVObject avObject : list) {
                    String buildingNo = avObject.getString("buildingNO");
                    // mBuildingList keeps buildings in first-seen order. A room list is put in map
                    // whenever a building is first added, so map.get(buildingNo) has a list here.
                    if (mBuildingList.contains(buildingNo)) {
                       map.get(buildingNo).add(avObject.getString("roomNO"));
                    } else {
                        mBuildingList.add(buildingNo);
                        List<String> rooms = new ArrayList<>();
                        rooms.add(avObject.getString("roomNO"));
                        map.put(buildingNo, rooms);
                    }
                }
                // A full page means more records may remain. For example, 2350 rooms arrive as
                // pages of 1000, 1000 and 350, and the third page is short, so loading stops. With
                // exactly 2000 rooms, a third, empty page is still requested before loading stops.
                if (lastPageSize==1000){
                    // page must advance before the next call, since sendToLoad reads it to compute
                    // the skip.
                    page++;
                    sendToLoad();
                }else {
                    mAlertDialog.dismiss();
                    // The adapter is set once, after every page has been merged.
                    mExpandableListView.setAdapter(new Adapter());
                }
            }
        });
    }

    /**
     * Reads mBuildingList and map directly, so both must be complete (or loading must have
     * stopped on a failed page) before the adapter is set.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override public int getGroupCount() {
            return mBuildingList.size();
        }

        /**
         * This relies on map holding a list for every entry in mBuildingList.
         */
        @Override public int getChildrenCount(int groupPosition) {
            return map.get(mBuildingList.get(groupPosition)).size();
        }

        @Override public Object getGroup(int groupPosition) {
            return mBuildingList.get(groupPosition);
        }

        @Override public Object getChild(int groupPosition, int childPosition) {
            return map.get(mBuildingList.get(groupPosition)).get(childPosition);
        }

        /**
         * Group and child ids are plain positions.
         */
        @Override public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override public boolean hasStableIds() {
            return true;
        }

        @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
            // A recycled group view is reused, and only its text and arrow are updated.
            if (convertView == null) {
                convertView = LayoutInflater.from(ExpendListActivity.this)
                    .inflate(R.layout.group_list_item, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_list_item);
            ImageView imageView = mControl.find(convertView, R.id.iv_group_item);
            title.setText(mBuildingList.get(groupPosition));
            // The arrow shows whether this building is expanded.
            if (isExpanded) {
                imageView.setImageResource(R.drawable.down);
            } else {
                imageView.setImageResource(R.drawable.right);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
            TextView myText;
            // Child views only ever come from createView, so a recycled one can be cast to
            // TextView and refilled.
            if (convertView != null) {
                myText = (TextView) convertView;
                myText.setText(map.get(mBuildingList.get(groupPosition)).get(childPosition));
            } else {
                myText = createView(map.get(mBuildingList.get(groupPosition)).get(childPosition));
            }
            return myText;
        }

        @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Builds a child row 80 pixels tall with 80 pixels of left padding, its text centred
     * vertically and aligned left.
     */
    private TextView createView(String content) {
        AbsListView.LayoutParams lp =
            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                80);
        TextView myText = new TextView(this);
        myText.setLayoutParams(lp);
        myText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        myText.setPadding(80, 0, 0, 0);
        myText.setText(content);
        return myText;
    }
}
