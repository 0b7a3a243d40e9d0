/*
 * A self-styling TextView that shows the state of a paged list. setState records the state and
 * also sets the text and visibility, so the two always agree. It centers its text, pads itself and
 * sets full-width RecyclerView layout params, so it can be used directly as a list footer.
 */
package cn.com.belrotor.zhimaster.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Footer row of a paged list: empty while idle (Normal), "加载中..." while the next page loads
 * (Loading), and "没有更多了" once no more rows come (TheEnd).
 */
public class LoadingFooter extends TextView {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 density-independent pixels to pixels; at density 2.0 this gives 24 px on
        // each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setText("加载中...");
                setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                setText("没有更多了");
                setVisibility(View.VISIBLE);
                break;
            // Normal hides the view with GONE, so the footer row takes no height while idle.
            default:
                setText("");
                setVisibility(View.GONE);
                break;
        }
    }
}
