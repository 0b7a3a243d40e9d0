/*
 * Looks up each widget of the report detail screen in the given source by resource id and stores
 * it, cast to its widget type, into the matching field of the target activity. unbind later sets
 * the same eleven fields back to null. Every lookup uses findRequiredView, so the layout must
 * contain all eleven ids before the activity reads any of these fields.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReportDetailActivity$$ViewBinder<T extends ReportDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a view and then casts it. The quoted string names the field for
   * the error ButterKnife raises when the id is absent or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head_report, "field 'user_head_report'");
    target.user_head_report = (CircleImageView) finder.castView(view, R.id.user_head_report, "field 'user_head_report'");
    // The id is spelled handler_head_report while the field is handle_head_report, so a rename
    // must keep both the binding and the annotation in step.
    view = finder.findRequiredView(source, R.id.handler_head_report, "field 'handle_head_report'");
    target.handle_head_report = (CircleImageView) finder.castView(view, R.id.handler_head_report, "field 'handle_head_report'");
    view = finder.findRequiredView(source, R.id.tv_report_userName, "field 'reporter'");
    target.reporter = (TextView) finder.castView(view, R.id.tv_report_userName, "field 'reporter'");
    view = finder.findRequiredView(source, R.id.tv_handle_userName, "field 'handler'");
    target.handler = (TextView) finder.castView(view, R.id.tv_handle_userName, "field 'handler'");
    view = finder.findRequiredView(source, R.id.tv_report_time, "field 'report_time'");
    target.report_time = (TextView) finder.castView(view, R.id.tv_report_time, "field 'report_time'");
    view = finder.findRequiredView(source, R.id.tv_handle_time, "field 'handle_time'");
    target.handle_time = (TextView) finder.castView(view, R.id.tv_handle_time, "field 'handle_time'");
    view = finder.findRequiredView(source, R.id.tv_report_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.tv_report_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_handle_content, "field 'handle_content'");
    target.handle_content = (TextView) finder.castView(view, R.id.tv_handle_content, "field 'handle_content'");
    // The generic id relativeLayout is bound to replyLayout, the reply block that queryInfo hides
    // or shows depending on the request status.
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'replyLayout'");
    target.replyLayout = (RelativeLayout) finder.castView(view, R.id.relativeLayout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
    target.layoutImage = (LinearLayout) finder.castView(view, R.id.layout_image, "field 'layoutImage'");
    // xiaoqu receives the community, building and room line that onCreate sets.
    view = finder.findRequiredView(source, R.id.tv_home_item_xiaoqu, "field 'xiaoqu'");
    target.xiaoqu = (TextView) finder.castView(view, R.id.tv_home_item_xiaoqu, "field 'xiaoqu'");
  }

  /**
   * Clears every reference that bind assigned, so the activity stops holding its views. Any field
   * read after this returns null.
   */
  @Override public void unbind(T target) {
    target.user_head_report = null;
    target.handle_head_report = null;
    target.reporter = null;
    target.handler = null;
    target.report_time = null;
    target.handle_time = null;
    target.content = null;
    target.handle_content = null;
    target.replyLayout = null;
    target.layoutImage = null;
    target.xiaoqu = null;
  }
}
