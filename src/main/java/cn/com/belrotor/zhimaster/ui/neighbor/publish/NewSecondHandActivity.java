/*
 * Changes the title, sends type "Trade" and turns price on, so the price field stays visible and
 * its text goes to NewService with the post.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.publish;

/**
 * Publishes a second-hand item ("Trade") with its price.
 */
public class NewSecondHandActivity extends NewShareActivity {

    @Override
    protected String setTitle() {
        return "跳蚤市场";
    }

    @Override
    protected String type() {
        return "Trade";
    }

    @Override
    protected boolean hasPrice() {
        return true;
    }
}
