/*
 * Changes only the screen title and the post type "Lost"; layout, price handling and sending all
 * come from NewShareActivity.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.publish;

/**
 * Publishes a notice of something lost ("Lost").
 */
public class NewLostActivity extends NewShareActivity {

    @Override
    protected String setTitle() {
        return "寻物启事";
    }

    @Override
    protected String type() {
        return "Lost";
    }
}
