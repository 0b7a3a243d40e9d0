/*
 * Binds the seven operation-history views into the fields of OpretionHistoryActivity through
 * ButterKnife and releases them in unbind. These are two clickable date rows, two name inputs, the
 * two date labels and the submit button.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class OpretionHistoryActivity$$ViewBinder<T extends OpretionHistoryActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each required lookup fails with the quoted field description if its id is absent.
   * layout_birthday and layout_birthday_1 are cast to RelativeLayout, and tv_birthday and
   * tv_birthday_1 to TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_birthday, "field 'time1'");
    target.time1 = finder.castView(view, R.id.layout_birthday, "field 'time1'");
    view = finder.findRequiredView(source, R.id.layout_birthday_1, "field 'time2'");
    target.time2 = finder.castView(view, R.id.layout_birthday_1, "field 'time2'");
    view = finder.findRequiredView(source, R.id.etv_name, "field 'name1'");
    target.name1 = finder.castView(view, R.id.etv_name, "field 'name1'");
    view = finder.findRequiredView(source, R.id.etv_name_1, "field 'name2'");
    target.name2 = finder.castView(view, R.id.etv_name_1, "field 'name2'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'timeS1'");
    target.timeS1 = finder.castView(view, R.id.tv_birthday, "field 'timeS1'");
    view = finder.findRequiredView(source, R.id.tv_birthday_1, "field 'timeS2'");
    target.timeS2 = finder.castView(view, R.id.tv_birthday_1, "field 'timeS2'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
  }

  /**
   * After this call every bound field is null, so the click and date callbacks must not reach the
   * activity afterwards.
   */
  @Override public void unbind(T target) {
    target.time1 = null;
    target.time2 = null;
    target.name1 = null;
    target.name2 = null;
    target.timeS1 = null;
    target.timeS2 = null;
    target.submit = null;
  }
}
