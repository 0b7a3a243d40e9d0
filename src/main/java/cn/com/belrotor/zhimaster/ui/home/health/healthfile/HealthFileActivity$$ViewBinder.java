/*
 * Connects the health-file overview screen to its layout for ButterKnife. bind stores five label
 * TextViews on the target activity. It also attaches a DebouncingOnClickListener to each of five
 * section rows, and each listener forwards a click to one target method. unbind clears only the
 * five label fields; the click listeners stay attached to their views.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimaster.R;

public class HealthFileActivity$$ViewBinder<T extends HealthFileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The five labels tv_1 to tv_5 show, in order, the completion state of the personal,
        // history, lifestyle, environment and self-assessment sections.
        view = finder.findRequiredView(source, R.id.tv_1, "field 'textView1'");
        target.textView1 = finder.castView(view, R.id.tv_1, "field 'textView1'");

        view = finder.findRequiredView(source, R.id.tv_2, "field 'textView2'");
        target.textView2 = finder.castView(view, R.id.tv_2, "field 'textView2'");

        view = finder.findRequiredView(source, R.id.tv_3, "field 'textView3'");
        target.textView3 = finder.castView(view, R.id.tv_3, "field 'textView3'");

        view = finder.findRequiredView(source, R.id.tv_4, "field 'textView4'");
        target.textView4 = finder.castView(view, R.id.tv_4, "field 'textView4'");

        view = finder.findRequiredView(source, R.id.tv_5, "field 'textView5'");
        target.textView5 = finder.castView(view, R.id.tv_5, "field 'textView5'");

        // For a method binding, the found view is only given a listener and is never cast or
        // stored. The description text names the method in the error message if the id is missing.
        view = finder.findRequiredView(source, R.id.layout_personnal, "method '_personnal'");
        // DebouncingOnClickListener lets through only one click at a time across these rows. Rapid
        // repeated taps therefore do not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target._personnal();
            }
        });

        view = finder.findRequiredView(source, R.id.layout_history, "method '_history'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target._history();
            }
        });

        view = finder.findRequiredView(source, R.id.layout_style, "method '_style'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target._style();
            }
        });

        view = finder.findRequiredView(source, R.id.layout_fitment, "method '_fitment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target._fitment();
            }
        });

        view = finder.findRequiredView(source, R.id.layout_self, "method '_self'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target._self();
            }
        });
    }

    /**
     * The listeners set in bind are not removed here. They still call the target if one of those
     * views is clicked after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.textView4 = null;
        target.textView5 = null;
    }
}
