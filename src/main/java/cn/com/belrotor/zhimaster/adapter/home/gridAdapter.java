/*
 * Renders a grid of fourteen hourly time slots as check boxes and tracks which slot indexes the
 * user has picked, keyed by p. A slot's toggles are recorded only when jsonObject has an array
 * under its label and that array's text does not mention the current date. Each toggle edits the
 * shared bookNumber list in place and records the span of the picks in stringminAndmaxHashMap. It
 * also keeps the picks contiguous and reports each change to the getTimeListener, passing the
 * holder given at construction.
 */
package cn.com.belrotor.zhimaster.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;

import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class gridAdapter extends BaseAdapter {

    /**
     * Labels double as keys into jsonObject; a slot's index in this array, 0 for 9am up to 13 for
     * 10pm, is what gets stored in bookNumber.
     */
    private String[] time = {"9am", "10am", "11am", "12am", "1pm", "2pm", "3pm", "4pm", "5pm", "6pm", "7pm", "8pm", "9pm", "10pm"};
    private Context context;
    private JSONObject jsonObject;
    private String date;
    /**
     * Maps p as text to the picked slot indexes as text; the caller must already have put a list
     * under that key, since the listener reads and mutates it without creating one.
     */
    private HashMap<String,ArrayList<String>> bookNumber;
    /**
     * Receives, per p, the lowest and highest picked index as they stood before the latest toggle.
     */
    private HashMap<String, MinAndMax> stringminAndmaxHashMap;
    private PlaceAdapter.Holder holder;
    private int p;
    private getTimeListener listener;

    public getTimeListener getListener() {
        return listener;
    }

    public void setListener(getTimeListener listener) {
        this.listener = listener;
    }

    public gridAdapter(Context context, JSONObject jsonObject, String date, int p, HashMap<String,ArrayList<String>> bookNumber, HashMap<String, MinAndMax> stringminAndmaxHashMap, PlaceAdapter.Holder holder) {
        this.context = context;
        this.jsonObject = jsonObject;
        this.date = date;
        this.p = p;
        this.bookNumber=bookNumber;
        this.stringminAndmaxHashMap=stringminAndmaxHashMap;
        this.holder=holder;
    }

    @Override
    public int getCount() {
        return time.length;
    }

    @Override
    public Object getItem(int position) {
        return time.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONArray array = null;
        // A fresh view is inflated on every call and convertView is ignored, so each check box
        // starts unchecked with no listener left over from an earlier row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_grid, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.tv_grid);
        checkBox.setText(time[position]);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_grid_check);
        // A label missing from jsonObject throws, leaving array null; that slot then keeps its
        // default look and gets no listener, so its toggles change nothing in bookNumber.
        try {
            array = jsonObject.getJSONArray(time[position]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (array != null) {
            // This is a substring test on the array's JSON text. A slot whose entries mention
            // date is shown as taken and gets no listener.
            if (array.toString().contains(date)) {
                checkBox.setBackgroundColor(Color.rgb(212,212,212));
            } else {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (bookNumber.get(""+p).size()!=0){
                            // Scans the stored indexes for the lowest and highest; e.g. picks 3, 4
                            // and 5 give min 3 and max 5. Both describe the selection before this
                            // toggle is applied.
                            int max = Integer.parseInt(bookNumber.get(""+p).get(0));
                            int min = Integer.parseInt(bookNumber.get(""+p).get(0));
                            for (int i = 0; i < bookNumber.get(""+p).size(); i++) {
                                if (Integer.parseInt(bookNumber.get(""+p).get(i))>max){
                                    max=Integer.parseInt(bookNumber.get(""+p).get(i));
                                }
                                if (Integer.parseInt(bookNumber.get(""+p).get(i)) < min) {
                                    min = Integer.parseInt(bookNumber.get(""+p).get(i));
                                }
                            }
                            MinAndMax m = new MinAndMax();
                            m.min = min;
                            m.max = max;
                            KLog.e("max===>" + max + "min===>" + min + "posiiton===>" + position);
                            stringminAndmaxHashMap.put(""+p,m);
                            // Checking needs adjacency to an end: with min 3 and max 5, slot 2 or
                            // 6 is added, while slot 8 only raises a toast and is not stored.
                            if (isChecked) {
                                // only slots adjacent to the current selection may be added
                                if (Math.abs(position-min)==1||Math.abs(position-max)==1){
                                    buttonView.setBackgroundResource(R.drawable.bg_square_orange);
                                    imageView.setVisibility(View.VISIBLE);
                                    ArrayList<String> list = bookNumber.get(""+p);
                                    list.add(position+"");
                                    bookNumber.put(""+p, list);
                                    if (listener!=null){
                                        // Type 0 tells the listener a slot was added and 1 that it
                                        // was removed; the slot label is passed, not its index.
                                        listener.getBookTime(buttonView.getText().toString(),0,p,holder);
                                    }
                                }else{
                                    ToastUtil.showToast(context, "选择时间段之间不能有间隔！");
                                }
                            } else if (position > min && position < max) {
                                // Only an end of the selection may be dropped; a slot inside it is
                                // checked again, without this listener, and the list is unchanged.
                                ToastUtil.showToast(context, "选择时间段之间不能有间隔！");
                                // The listener is detached first so the forced setChecked(true) is
                                // not handled as a new pick, which would add the same index to the
                                // list a second time.
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(true);
                                buttonView.setOnCheckedChangeListener(this);
                            } else {
                                // Dropping an end, e.g. slot 5 from picks 3, 4, 5, removes its
                                // string; remove with a String argument takes out the first equal
                                // entry.
                                buttonView.setBackgroundResource(R.drawable.bg_gray);
                                imageView.setVisibility(View.GONE);
                                ArrayList<String> list = bookNumber.get(""+p);
                                list.remove(position+"");
                                bookNumber.put(""+p, list);
                                if (listener!=null){
                                    listener.getBookTime(buttonView.getText().toString(),1,p,holder);
                                }
                            }
                        }else{
                            KLog.e("这个时候size不是0");
                            // With no picks yet, a slot is accepted wherever it is and starts the
                            // span; unchecking here just removes its string.
                            if (isChecked) {
                                buttonView.setBackgroundResource(R.drawable.bg_square_orange);
                                imageView.setVisibility(View.VISIBLE);
                                ArrayList<String> list = bookNumber.get(""+p);
                                list.add(position+"");
                                bookNumber.put(""+p, list);
                                KLog.e(bookNumber.get(""+p).toString());
                                if (listener!=null){
                                    listener.getBookTime(buttonView.getText().toString(),0,p,holder);
                                }
                            } else {
                                buttonView.setBackgroundResource(R.drawable.bg_gray);
                                imageView.setVisibility(View.GONE);
                                ArrayList<String> list = bookNumber.get(""+p);
                                list.remove(position+"");
                                bookNumber.put(""+p, list);
                                KLog.e(bookNumber.get(""+p).toString());
                                if (listener!=null){
                                    listener.getBookTime(buttonView.getText().toString(),1,p,holder);
                                }
                            }
                        }

                    }
                });
            }
        }
        return view;
    }

    /**
     * getBookTime receives the slot label, 0 for add or 1 for remove, p and the holder.
     */
    public interface getTimeListener{
        void refreshView(int p, int min,int max);
        void getBookTime(String time,int type,int p, PlaceAdapter.Holder holder);
    }
}
