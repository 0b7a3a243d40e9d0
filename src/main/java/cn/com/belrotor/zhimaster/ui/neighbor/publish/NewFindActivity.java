/*
 * Changes only the screen title and the post type "Found"; layout, price handling and sending all
 * come from NewShareActivity.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.publish;

/**
 * Publishes a notice of something found ("Found").
 */
public class NewFindActivity extends NewShareActivity {

    @Override
    protected String setTitle() {
        return "失物招领";
    }

    @Override
    protected String type() {
        return "Found";
    }
}
