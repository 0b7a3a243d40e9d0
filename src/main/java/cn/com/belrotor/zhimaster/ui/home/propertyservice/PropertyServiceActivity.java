/*
 * Shows the property-service menu and routes each tapped entry to another screen. onCreate sets
 * the layout, binds the seven views and then registers the activity as their one click listener,
 * so every tap arrives in onClick and is dispatched on the view id. The visitor and fitment
 * screens open directly, and the copy entry opens a web page. The express, booking and rent
 * entries first count the stored records of one class for the user's xiaoqu, and open their screen
 * only when that count is above zero.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.socks.library.KLog;

public class PropertyServiceActivity extends NoSystemBarActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView back;
    @Bind(R.id.layout_visitor)
    RelativeLayout visitor;
    @Bind(R.id.layout_fitment)
    RelativeLayout fitment;
    @Bind(R.id.layout_booking)
    RelativeLayout booking;
    @Bind(R.id.layout_rent)
    RelativeLayout rent;
    @Bind(R.id.layout_copy)
    RelativeLayout copy;
    @Bind(R.id.layout_express)
    RelativeLayout express;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_service);
        // Binding must come before initEvent, which calls setOnClickListener on the fields this
        // fills in.
        ButterKnife.bind(this);
        initEvent();

    }

    private void initEvent() {
        visitor.setOnClickListener(this);
        fitment.setOnClickListener(this);
        booking.setOnClickListener(this);
        rent.setOnClickListener(this);
        back.setOnClickListener(this);
        copy.setOnClickListener(this);
        express.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_visitor:
                mControl.start(VisitorActivity.class);
                break;
            case R.id.layout_fitment:
                mControl.start(FitmentActivity.class);
                break;
            case R.id.layout_express:
                // The express, booking and rent entries each pair a class name to count with the
                // screen to open when records exist.
                getCountNumber("Express", ExpressActivity.class);
                break;
            case R.id.layout_booking:
                getCountNumber("PlaceOrder", PlaceActivity.class);
                break;
            case R.id.layout_rent:
                getCountNumber("ToolsOrder", ToolsActivity.class);
                break;
            case R.id.layout_copy:
                // The web screen gets the page address under the key url.
                mControl.startWithString(WebButtonActivity.class, "url", "http://backend.example/print");
                break;
        }
    }

    // Opens the given screen only if the current xiaoqu has entries in the given class
    @SuppressWarnings("unchecked")
    private void getCountNumber(String className, final Class activity) {
        AVQuery<AVObject> query = AVQuery.getQuery(className);
        query.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        // The count runs in the background and the callback decides the outcome: no error and at
        // least one record opens the screen, while an error or a count of zero shows a coming-soon
        // toast instead.
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                KLog.e(e);
                if (e == null && i > 0) {
                    mControl.start(activity);
                } else {
                    mControl.showToast("敬请期待！");
                }
            }
        });
    }
}
