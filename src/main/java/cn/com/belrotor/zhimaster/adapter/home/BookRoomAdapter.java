/*
 * Backs a list of bookable spaces, one row per stored object, each showing its name, hourly price
 * or "free" label, picture and an hour grid run by a gridAdapter. The grid reports each hour
 * tapped through getBookTime, which updates that row's pick list and its summary line. The confirm
 * button opens a dialog that starts BookService with the date, the row's picked hours and the
 * space. All per-row state lives in maps keyed by the position as a string, so the rows must be
 * the ones present when the adapter was built.
 */
package cn.com.belrotor.zhimaster.adapter.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.home.PlaceAdapter.Holder;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.BookService;
import cn.com.belrotor.zhimaster.widget.MultiGridView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BookRoomAdapter extends BaseAdapter implements gridAdapter.getTimeListener {
    private Context context;
    private List<AVObject> avObjects;
    /**
     * Holds only the grid adapter made by the latest getView; lookups for a given row go through
     * grids.
     */
    gridAdapter gridAdapter;
    /**
     * The grid adapter of each bound row, keyed like the maps below, so refreshView reaches the
     * row that asks.
     */
    private HashMap<String, gridAdapter> grids = new HashMap<>();
    /**
     * Hours picked in each row, kept in the order they were tapped, and sent as the booking's
     * "times" extra.
     */
    private HashMap<String, ArrayList<String>> pickedTimes;
    /**
     * This class only creates the per-row lists and MinAndMax holders below and hands them to
     * every gridAdapter it builds.
     */
    private HashMap<String, ArrayList<String>> bookNumberMap;
    private HashMap<String, MinAndMax> stringminAndmaxHashMap;
    /**
     * Date string passed into each gridAdapter when it is built and sent with the booking, so rows
     * bound before setTime keep the earlier value.
     */
    private String time;
    /**
     * Overwritten on every bind with that row's "status" object, then handed to the row's new grid
     * adapter.
     */
    private JSONObject jsonObject;

    public String getTime() {
        return time;
    }


    public void setTime(String time) {
        this.time = time;
    }

    /**
     * One empty entry per object present now, keyed "0", "1" and so on; a row added to the list
     * later has no entry, so getBookTime and the confirm dialog would get null for it.
     */
    public BookRoomAdapter(Context context, List<AVObject> avObjects) {
        this.context = context;
        this.avObjects = avObjects;
        pickedTimes = new HashMap<>();
        bookNumberMap = new HashMap<>();
        stringminAndmaxHashMap = new HashMap<>();
        for (int i = 0; i < avObjects.size(); i++) {
            ArrayList<String> times = new ArrayList<>();
            ArrayList<String> numbers = new ArrayList<>();
            MinAndMax minAndMax = new MinAndMax();
            pickedTimes.put(i + "", times);
            bookNumberMap.put(i + "", numbers);
            stringminAndmaxHashMap.put(i + "", minAndMax);
        }

    }

    @Override
    public int getCount() {
        return avObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return avObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A recycled row reuses the holder stored in its tag, so the lookups below run only once
        // per inflated view.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_book_space, null);
            holder.isFree = (TextView) convertView.findViewById(R.id.tv_isfree);
            holder.name = (TextView) convertView.findViewById(R.id.tv_space_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_book);
            holder.multiGridView = (MultiGridView) convertView.findViewById(R.id.grid);
            holder.button = (Button) convertView.findViewById(R.id.btn_comfirm);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_ordered_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final AVObject avObject = avObjects.get(position);
        jsonObject = avObject.getJSONObject("status");
        holder.name.setText(avObject.getString("name"));

        queryImage(avObject, holder);
        double money = avObject.getDouble("price");

        // A stored price of 20 prints as "20.0元/时", since the double is concatenated as is; zero
        // or a negative price shows the free label.
        if (money > 0) {
            holder.isFree.setText(money + "元/时");

        } else {
            holder.isFree.setText("免费");

        }

        // Set again on every bind so the click uses this bind's position and object, not those of
        // the row the view last showed.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildAlertDialog("确认预定吗？", "确定", "取消", position, avObject);
            }
        });
        // A new grid adapter is built on every bind and kept under its row, so refreshView
        // notifies the one for the row that asks.
        gridAdapter = new gridAdapter(context, jsonObject, time, position, bookNumberMap, stringminAndmaxHashMap, holder);
        grids.put(position + "", gridAdapter);
        gridAdapter.setListener(this);
        holder.multiGridView.setAdapter(gridAdapter);

        return convertView;
    }

    @Override
    public void getBookTime(String time, int type, int position, Holder holder) {
        //添加或移除所选的小时
        if (pickedTimes != null) {
            ArrayList<String> l = pickedTimes.get(position + "");
            switch (type) {
                case 0:
                    l.add(time);
                    break;
                case 1:
                    l.remove(time);
                    break;

            }
            pickedTimes.put(position + "", l);
            setOrderTime(holder, pickedTimes, position);
        }
    }

    /**
     * The range uses the first and last hours in tap order, not sorted: picks A then B give
     * "您选择了A至B共2个小时", one pick gives the single-hour text, and none clears the line.
     */
    private void setOrderTime(Holder holder, HashMap<String, ArrayList<String>> map, int position) {
        if (map.get(position + "").size() != 0) {
            if (map.get(position + "").size() == 1) {
                holder.orderTime.setText("您选择了" + map.get(position + "").get(0) + "共一个小时");

            } else {
                holder.orderTime.setText("您选择了" + map.get(position + "").get(0) +
                        "至" + map.get(position + "").get(map.get(position + "").size() - 1) +
                        "共" + map.get(position + "").size() + "个小时");
            }
        } else {
            holder.orderTime.setText("");

        }
    }

    /**
     * The same dialog serves every row; the position and object it receives choose which pick list
     * and space are booked.
     */
    private void buildAlertDialog(String message, String positive, String negtive,
                                  final int position, final AVObject avObject) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no hour picked for this row, only a toast is shown and no booking
                        // is started.
                        if (pickedTimes.get(position + "").size() == 0) {
                            ToastUtil.showToast(context, "请选择时间段");
                        } else {
                            // The service gets the adapter's date, this row's pick list and the
                            // space object as extras.
                            Intent intent = new Intent(context, BookService.class);
                            intent.putExtra("time", time);
                            intent.putStringArrayListExtra("times", pickedTimes.get(position + ""));
                            intent.putExtra("place", avObject);
                            context.startService(intent);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(negtive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void refreshView(int p, int min, int max) {

        // Only the row p is redrawn; min and max are not used.
        KLog.e("refreshBiew");
        // Reaches the grid adapter stored for row p; a row that was never bound has no entry here.
        grids.get(p + "").notifyDataSetChanged();
    }

    /**
     * Called on every bind; when the object has no "image" file, Glide is not called and the image
     * view keeps whatever it last showed.
     */
    public void queryImage(AVObject avObject, Holder holder) {
        AVFile file = avObject.getAVFile("image");
        Image image = new Image();

        if (file != null) {
            // Both size entries must be present; each is parsed as an int, so a non-numeric value
            // throws NumberFormatException.
            if (file.getMetaData("width") != null && file.getMetaData("height") != null) {
                image.setWidth(Integer.parseInt(file.getMetaData("width").toString()));
                image.setHeight(Integer.parseInt(file.getMetaData("height").toString()));
                image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400, 50, ""));
            } else {
                image.setThumbnailUrl(file.getUrl());
            }

            image.setUrl(file.getUrl());

            // Loads the full URL and asks Glide for a copy at 30% of that size to show first; the
            // thumbnail URL built above is not used here.
            Glide.with(context)
                    .load(image.getUrl())
                    .centerCrop()
                    .thumbnail(0.3f)
                    .error(R.drawable.default_error)
                    .into(holder.imageView);


        }

    }

}
