/*
 * Sets up every toolbar screen in one fixed order: Control, content view, view binding, action
 * bar, title, back arrow, then the two event buses. onDestroy undoes the bus registrations and
 * drops every Rx subscription the subclass added to mSubscriptions. Subclasses supply only the
 * layout and the title.
 */
package cn.com.belrotor.zhimaster.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.control.Control;

import org.simple.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens with a toolbar. onCreate sets the layout from layoutId(), binds the
 * ButterKnife views, makes the Toolbar with id toolbar the action bar, titles it with setTitle()
 * (a null title keeps the activity's label) and gives it a back arrow that closes the screen.
 * From onCreate to onDestroy the screen is registered with the App Otto bus and with the
 * AndroidEventBus; subclasses that register with the EventBus again themselves are not
 * delivered to twice, because that bus keeps each object once.
 */
public abstract class ToolBarActivity extends AppCompatActivity {
    /**
     * Null until onCreate has set the content view and looked it up.
     */
    protected Toolbar mToolbar;
    protected Control mControl;//act工具类
    /**
     * Subclasses add their subscriptions here. After onDestroy it is unsubscribed, and RxJava 1
     * unsubscribes anything added to it from then on at once.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected abstract int layoutId();

    /**
     * Unlike Activity.setTitle, this no-argument overload asks the subclass for the title.
     */
    protected abstract String setTitle();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mControl = new Control(this);
        // The content has to be set before ButterKnife binds, since binding looks views up in it.
        setContentView(layoutId());
        ButterKnife.bind(this);
        // The layout must hold a Toolbar with this id. Without it the action bar is null and the
        // next calls throw.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        String title = setTitle();
        if (title != null) {
            // Calls the platform's setTitle(CharSequence), not the abstract overload.
            setTitle(title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        App.register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.unregister(this);
        EventBus.getDefault().unregister(this);
        // Stops any Rx work still running, so its callbacks cannot reach the closed screen.
        mSubscriptions.unsubscribe();
    }
}
