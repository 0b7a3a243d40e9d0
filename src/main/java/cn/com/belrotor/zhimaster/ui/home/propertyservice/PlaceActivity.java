/*
 * Lists the Place objects whose xiaoqu matches the current user's, in a drop-down screen with two
 * tabs: one filters by item type, the other sets the date the place list shows. The first query
 * loads all such places, derives the item names from them and only then builds the menu, adapter
 * and tabs. Later item picks re-query with the item filter and refill the same list the adapter
 * holds. A booking made through PlaceService comes back as a buildDialog event, which fills a
 * popup with the place, date and time slots, and bookFailed reports a failed save with a toast.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.home.GridDropDownAdapter;
import cn.com.belrotor.zhimaster.adapter.home.PlaceAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlaceActivity extends ToolBarActivity {


    private DropDownMenu dropDownMenu;

    private GridDropDownAdapter itemAdapter;

    /**
     * The first tab starts as the place prompt and the second as today's date from DateUtil.
     * setTabText changes the shown text later but not this array, so headers[0] still holds the
     * prompt.
     */
    private String[] headers = {"选择场地",DateUtil.getDate(new Date())};

    private List<View> popupViews = new ArrayList<>();

    /**
     * Null until the first query succeeds. After that the same list object is shared with
     * PlaceAdapter, so filtered loads clear and refill it instead of replacing it.
     */
    private List<AVObject> places;
    /**
     * Item names for the type menu, filled once from the first query's results.
     */
    private List<String> items=new ArrayList<>();


    private PopupWindow popupWindow;
    private ImageView dismiss;
    private TextView placeName;
    private TextView placeTime;
    private PlaceAdapter placeAdapter;
    private View pw_sign_up;

    @Override
    protected int layoutId() {
        return R.layout.activity_book_room;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Inflated once with no parent; every popup built in showPopupWindow reuses this view and
        // the three child views looked up here.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow_dialog_1, null);
        dismiss= (ImageView) pw_sign_up.findViewById(R.id.iv_dismiss);
        placeName= (TextView) pw_sign_up.findViewById(R.id.tv_place_name);
        placeTime= (TextView) pw_sign_up.findViewById(R.id.tv_place_time);
        // Unfiltered first load; the empty spaceType is ignored when isFirst is true.
        initData(true,"");
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup also finishes the activity. popupWindow is assigned only by
                // showPopupWindow, which runs after a buildDialog event.
                popupWindow.dismiss();
                finish();
            }
        });




    }

    @Override
    protected String setTitle() {
        return "会所预定";
    }

    private void initData(final boolean isFirst, String spaceType) {
        AVQuery<AVObject> query=AVQuery.getQuery("Place");
        // Every query, first or filtered, is limited to places whose xiaoqu equals the current
        // user's, so a current user must exist at this point.
        query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        KLog.e(spaceType);
        if (!isFirst){
            query.whereEqualTo("item",spaceType);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // A filtered load empties the list (and tells the list view) when its answer
                // arrives, and refills it below; an error or an empty result leaves it empty.
                if (!isFirst){
                    places.clear();
                    placeAdapter.notifyDataSetChanged();
                }
                // On the first load, an error (a toast) or an empty list means initView never runs
                // and the menu is never set up.
                if (e==null&&list!=null&&list.size()>0){
                    KLog.e("this?");
                    KLog.e(list.size());
                    if (!isFirst){
                        places.addAll(list);
                        KLog.e("adpter.notify");
                        placeAdapter.notifyDataSetChanged();
                    }else{
                        places=list;
                        queryItem(list);
                        initView();
                    }
                    KLog.e(places.size()+"");
                } else if (e != null) {
                    mControl.showToast("网络异常！");
                }
            }
        });
    }

    private void queryItem(List<AVObject> list){
        // Adds an item name only when it differs from the previous object's, so only adjacent
        // duplicates collapse: items A, A, B, A give [A, B, A]. The order is the query's order,
        // and nothing here sorts it.
        String s="";
        for (AVObject aVObject:list){
            if (!aVObject.getString("item").equals(s)){
                items.add(aVObject.getString("item"));
                s=aVObject.getString("item");
            }
        }
    }

    private void initView() {
        //init dropdownview
        KLog.e("这里呢？");
        dropDownMenu = (DropDownMenu) findViewById(R.id.drop_down);
        ListView spaceView = new ListView(this);

        //init place item menu
        KLog.e(items.toString());
        itemAdapter = new GridDropDownAdapter(this, items);
        spaceView.setDividerHeight(0);
        spaceView.setAdapter(itemAdapter);

        //init date menu
        DatePicker picker = new DatePicker(this);
        // Calendar.MONTH counts from 0, hence the +1 that gives the picker a 1-based month.
        picker.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                dropDownMenu.setTabText(date);
                dropDownMenu.closeMenu();
                // The chosen date reaches the place list only through the adapter's time, and no
                // new query is made.
                placeAdapter.setTime(date);
                placeAdapter.notifyDataSetChanged();
            }
        });

        //init popupViews
        popupViews.add(spaceView);
        popupViews.add(picker);

        //add item click event
        spaceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemAdapter.setCheckItem(position);
                // Position 0 puts the original prompt text back on the tab, yet the query below
                // still filters by items.get(0).
                dropDownMenu.setTabText(position == 0 ? headers[0] : items.get(position));
                dropDownMenu.closeMenu();
                initData(false,items.get(position));
            }
        });

        //init ListView
        ListView contentView = new ListView(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Shares the places list instance, so the clear and addAll in initData show up here after
        // notifyDataSetChanged.
        placeAdapter = new PlaceAdapter(this, places);
        placeAdapter.setTime(DateUtil.getDate(new Date()));
        contentView.setAdapter(placeAdapter);
        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

    }

    @Subscriber(tag = "buildDialog")
    public void buildDialog(List<String> booking){
        // The list has the layout PlaceService posts: index 0 is the place name, index 1 the date,
        // and every later entry a time slot. For [P, D, 9:00, 10:00] the time line reads "D
        // 9:00,10:00"; with only two entries it is the date followed by a space.
        placeName.setText(booking.get(0));
        String times="";
        for (int i=2;i<booking.size();i++)
            if (i==booking.size()-1){
                times+=booking.get(i);
            }else{
                times+=booking.get(i)+",";
            }

        placeTime.setText(booking.get(1)+" "+times);
       showPopupWindow();
    }

    /**
     * PlaceService posts this when the booking could not be saved.
     */
    @Subscriber(tag = "bookFailed")
    public void bookFailed(boolean failed){
        // The boolean payload is not read, so every bookFailed post shows the same toast.
        mControl.showToast("预定失败，请检查网络连接");
    }

    private void showPopupWindow(){
        // Each call builds a new focusable popup, sized to its content, around the shared
        // pw_sign_up view.
        popupWindow = new PopupWindow(pw_sign_up,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // If showing the popup at the center of rl_root_view throws, the popup is dismissed and
        // the exception goes no further.
        try {
            //show-->at location
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.CENTER, 0, 0);

        }catch (Exception e){
            popupWindow.dismiss();
        }

    }

}
