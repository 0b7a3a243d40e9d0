/*
 * Gives full-layout screens a Control built from the activity once the platform's onCreate has
 * run.
 */
package cn.com.belrotor.zhimaster.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.com.belrotor.zhimaster.control.Control;

/**
 * Plain base screen: it only provides mControl. Subclasses set their own content view and bind
 * their views after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Control mControl;//act工具类

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate, so mControl is still null in anything that runs earlier.
        mControl = new Control(this);
    }
}
