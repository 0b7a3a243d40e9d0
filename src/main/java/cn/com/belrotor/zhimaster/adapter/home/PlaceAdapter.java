/*
 * Lists bookable places, each row showing a name, price, picture, hour grid and confirm button.
 * Three maps keyed by the row index as a string hold per-row state: the hours picked here, plus
 * booked numbers and min/max bounds that are handed to each row's grid adapter. The grid adapter
 * reports taps back through getBookTime, which updates the picked list and the summary text, and
 * asks for redraws through refreshView. Confirming sends the date, the picked hours and the place
 * to PlaceService.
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
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.PlaceService;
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

public class PlaceAdapter extends BaseAdapter implements gridAdapter.getTimeListener {


    /**
     * The caller's list is kept by reference, and the maps get entries only for the items present
     * at construction.
     */
    private List<AVObject> avObjects;
    private Context context;
    /**
     * Replaced on every getView with that row's status object before it is given to the new grid
     * adapter.
     */
    private JSONObject jsonObject;
    gridAdapter gridAdapter;
    /**
     * The grid adapter of each bound row, keyed like the maps below, so refreshView reaches the
     * row that asks.
     */
    private HashMap<String, gridAdapter> grids = new HashMap<>();
    /**
     * The date handed to each grid adapter when it is created and sent on to PlaceService; a new
     * value reaches rows only when they are bound again.
     */
    private String time;
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public PlaceAdapter(Context context, List<AVObject> avObjects) {
        this.context = context;
        this.avObjects = avObjects;
        pickedTimes = new HashMap<>();      //待预定时间
        bookNumberMap = new HashMap<>();   //已预定时间
        stringminAndmaxHashMap = new HashMap<>();  //时间区间
        // One empty entry is made per item, e.g. three places give keys "0", "1" and "2";
        // getBookTime, setOrderTime and the confirm dialog read them with no null check.
        for (int i = 0; i < avObjects.size(); i++) {
            ArrayList<String> times = new ArrayList<>();
            ArrayList<String> numbers = new ArrayList<>();
            MinAndMax minAndMax = new MinAndMax();
            pickedTimes.put("" + i, times);
            bookNumberMap.put("" + i, numbers);
            stringminAndmaxHashMap.put("" + i, minAndMax);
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_space, null);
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

        // A price of 15 shows as "15.0元/时" because the double is concatenated as is; zero or less
        // shows as free.
        if (money > 0) {
            holder.isFree.setText(money + "元/时");
        } else {
            holder.isFree.setText("免费");
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildAlertDialog("确认预定吗？", "确定", "取消", position, avObject);
            }
        });
        // A new grid adapter is made on every bind and kept under its row. The shared
        // bookNumberMap and min/max map are passed into it.
        gridAdapter = new gridAdapter(context, jsonObject, time, position, bookNumberMap, stringminAndmaxHashMap, holder);
        // Replacing the earlier entry makes refreshView notify the grid most recently bound for
        // that row.
        grids.put("" + position, gridAdapter);
        gridAdapter.setListener(this);
        holder.multiGridView.setAdapter(gridAdapter);

        return convertView;
    }

    /**
     * Hours picked per row, in tap order; only this class writes them.
     */
    private HashMap<String, ArrayList<String>> pickedTimes;
    /**
     * These two maps go to every grid adapter and are neither read nor written in this class.
     */
    private HashMap<String, ArrayList<String>> bookNumberMap;
    private HashMap<String, MinAndMax> stringminAndmaxHashMap;

    /**
     * Type 0 appends the tapped hour and type 1 removes its first match; any other type leaves the
     * list alone but still refreshes the summary. The list is changed in place, so the put only
     * stores the same list again.
     */
    @Override
    public void getBookTime(String time, int type, int position, Holder holder) {
        if (pickedTimes != null) {
            ArrayList<String> l = pickedTimes.get("" + position);
            switch (type) {
                case 0:
                    l.add(time);
                    break;
                case 1:
                    l.remove(time);
                    break;
            }
            pickedTimes.put("" + position, l);
            setOrderTime(holder, pickedTimes, position);

        }
    }
    //显示预定时间
    private void setOrderTime(Holder holder, HashMap<String, ArrayList<String>> map, int position) {
        if (map.get("" + position).size() != 0) {
            if (map.get("" + position).size() == 1) {
                holder.orderTime.setText("您选择了" + map.get("" + position).get(0) + "共一个小时");
            } else {
                holder.orderTime.setText("您选择了" + map.get("" + position).get(0) + "至" + map.get("" + position).get
                        (map.get("" + position).size() - 1) + "共" + map.get("" + position).size() + "个小时");
            }

        } else {
            holder.orderTime.setText("");
        }

    }
    private void buildAlertDialog(String message, String positive, String negtive, final int position, final AVObject avObject) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no hours picked, only a toast appears and no service starts.
                if (pickedTimes.get("" + position).size() == 0) {
                    ToastUtil.showToast(context, "请选择时间段");
                } else {
                    Intent intent = new Intent(context, PlaceService.class);
                    intent.putExtra("time", time);
                    intent.putStringArrayListExtra("times", pickedTimes.get("" + position));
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

        KLog.e("refreshBiew");
        grids.get("" + p).notifyDataSetChanged();
    }
    /**
     * Width and height metadata go through toString into parseInt, so they must be whole-number
     * text. Either way Glide loads the file's full URL, and a place with no pic leaves the
     * recycled image untouched.
     */
    public void queryImage(AVObject avObject, Holder holder) {
        AVFile file = avObject.getAVFile("pic");
        Image image = new Image();
        if (file != null) {
            if (null == file.getMetaData("width") || file.getMetaData("height") == null) {
                image.setThumbnailUrl(file.getUrl());
            } else {
                image.setWidth(Integer.parseInt(file.getMetaData("width").toString()));
                image.setHeight(Integer.parseInt(file.getMetaData("height").toString()));
                image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400, 50, ""));
            }
            image.setUrl(file.getUrl());
            Glide.with(context).load(image.getUrl())
                    .centerCrop()
                    .thumbnail(0.3f)
                    .error(R.drawable.default_error)
                    .into(holder.imageView);
        }
    }

    /**
     * Caches one row's views; getBookTime receives it so it can update the summary text of the
     * tapped row.
     */
    static class Holder {
        public TextView isFree;
        public TextView name;
        public ImageView imageView;
        public MultiGridView multiGridView;
        public Button button;
        public TextView orderTime;
    }
}
