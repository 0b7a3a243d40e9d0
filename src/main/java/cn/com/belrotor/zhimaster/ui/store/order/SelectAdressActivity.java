/*
 * Lets the user pick a delivery address from the current user's "address" list. The first entry is
 * shown at the top as the current choice, and the list of entries appears only when there are at
 * least two. Tapping a row moves it into the top views and posts it with EventBus under the tag
 * "changeAddress2". The add row opens AddAddressActivity, and a true posted under "changeAddress"
 * reloads the list and redraws the screen.
 */
package cn.com.belrotor.zhimaster.ui.store.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.store.AddAddressActivity;

import com.avos.avoscloud.AVUser;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelectAdressActivity extends ToolBarActivity implements View.OnClickListener
{
    @Bind(R.id.rl_add_address)
    RelativeLayout add_address;
    @Bind(R.id.tv_personnal_info)
    TextView personnalInfo;
    @Bind(R.id.tv_adress)
    TextView address;
    @Bind(R.id.lv_address)
    ListView lv_address;
    @Bind(R.id.tv_blank)
    TextView tv_blank;
    /**
     * Read straight from the user's "address" field; each map holds name, gender, phone and
     * address keys. Reloading reassigns this field, and the adapter reads the field on each call.
     */
    List<Map<String,String>> addressMap;
    SelectAdressAdapter adapter = new SelectAdressAdapter();

    @Override
    protected int layoutId()
    {
        return R.layout.activity_select_address;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers so that changeAddress receives posts tagged "changeAddress".
        EventBus.getDefault().register(this);
        address();
        initEvent();
    }

    @Override
    protected String setTitle()
    {
        return "选择收货地址";
    }

    private void initEvent()
    {
        add_address.setOnClickListener(this);
        // A single address still counts as blank: the list needs two or more entries, while the
        // top views show the first.
        if (addressMap != null && addressMap.size()>1)
        {
            lv_address.setVisibility(View.VISIBLE);
            tv_blank.setVisibility(View.GONE);
            lv_address.setAdapter(adapter);
        }else
        {
            lv_address.setVisibility(View.GONE);
            tv_blank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_add_address:
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
        }
    }

    private void address()
    {
        // A null or empty list leaves the top texts as the layout set them.
        addressMap = (List<Map<String, String>>)AVUser.getCurrentUser().getList("address");
        if (addressMap!=null&&addressMap.size()>0)
        {
            // Name and gender are joined with no space, then three tabs, then the phone: {name
            // "A", gender "B", phone "1"} shows as "AB\t\t\t1".
            personnalInfo.setText(addressMap.get(0).get("name")+addressMap.get(0).get("gender")+"\t\t\t"+addressMap.get(0).get("phone"));
            address.setText(addressMap.get(0).get("address"));

        }
    }
    /**
     * Only rewrites the top views; addressMap and the user's stored list stay unchanged.
     */
    private void changeDefaultAddress(Map<String, String> chosenAddress){
        personnalInfo.setText(chosenAddress.get("name")+chosenAddress.get("gender")+"\t\t\t"+chosenAddress.get("phone"));
        address.setText(chosenAddress.get("address"));
    }

    @Subscriber(tag = "changeAddress")
    public void changeAddress(boolean isChange)
    {
        if (isChange)
        {
            // Reloads addressMap from the current user and shows the list once it holds two or
            // more; the adapter reads the field on every call, so notifying it is enough.
            address();
            initEvent();
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * getCount reads addressMap directly; initEvent attaches this adapter only when that list is
     * non-null with two or more entries.
     */
    class SelectAdressAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return addressMap.size();
        }

        @Override
        public Object getItem(int position)
        {
            return addressMap.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call instead of reusing convertView, and each row's
            // click listener captures its position.
            View view = LayoutInflater.from(SelectAdressActivity.this).inflate(R.layout.item_select_address, null);
            TextView  personInfo = (TextView) view.findViewById(R.id.tv_personnal_info_item);
            TextView  addressView = (TextView) view.findViewById(R.id.tv_adress_item);
            personInfo.setText(addressMap.get(position).get("name")+addressMap.get(position).get("gender")+"\t\t\t"+addressMap.get(position).get("phone"));
            addressView.setText(addressMap.get(position).get("address"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeDefaultAddress(addressMap.get(position));
                    // Posts the chosen map for any subscriber to the "changeAddress2" tag; this
                    // screen stays open.
                    EventBus.getDefault().post(addressMap.get(position),"changeAddress2");
                }
            });
            return view;
        }
    }
}
