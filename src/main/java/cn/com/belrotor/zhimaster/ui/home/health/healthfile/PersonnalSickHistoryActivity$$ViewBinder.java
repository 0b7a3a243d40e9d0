/*
 * Connects the activity's view fields to its inflated layout by resource id, and later releases
 * them. bind looks up each of the 22 views under source, casts it to the type declared for its
 * field, and stores it on target. unbind sets the same 22 fields back to null. bind must run
 * before the activity reads any of these fields, and after unbind every one of them is null.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class PersonnalSickHistoryActivity$$ViewBinder<T extends PersonnalSickHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows one pattern. findRequiredView fetches the view with the given id
   * from source, and castView converts it to the type of the target field. The quoted field
   * description goes into the exception ButterKnife throws when the id is absent or the view has
   * the wrong type. Every lookup is required, so one missing id stops binding at that point and
   * leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ten check boxes ck_1 to ck_10 are bound first. Their numbers match the text views tv_1
    // to tv_10 bound after them, which the activity pairs one to one.
    view = finder.findRequiredView(source, R.id.ck_1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.ck_1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.ck_2, "field 'checkBox2'");
    target.checkBox2 = finder.castView(view, R.id.ck_2, "field 'checkBox2'");
    view = finder.findRequiredView(source, R.id.ck_3, "field 'checkBox3'");
    target.checkBox3 = finder.castView(view, R.id.ck_3, "field 'checkBox3'");
    view = finder.findRequiredView(source, R.id.ck_4, "field 'checkBox4'");
    target.checkBox4 = finder.castView(view, R.id.ck_4, "field 'checkBox4'");
    view = finder.findRequiredView(source, R.id.ck_5, "field 'checkBox5'");
    target.checkBox5 = finder.castView(view, R.id.ck_5, "field 'checkBox5'");
    view = finder.findRequiredView(source, R.id.ck_6, "field 'checkBox6'");
    target.checkBox6 = finder.castView(view, R.id.ck_6, "field 'checkBox6'");
    view = finder.findRequiredView(source, R.id.ck_7, "field 'checkBox7'");
    target.checkBox7 = finder.castView(view, R.id.ck_7, "field 'checkBox7'");
    view = finder.findRequiredView(source, R.id.ck_8, "field 'checkBox8'");
    target.checkBox8 = finder.castView(view, R.id.ck_8, "field 'checkBox8'");
    view = finder.findRequiredView(source, R.id.ck_9, "field 'checkBox9'");
    target.checkBox9 = finder.castView(view, R.id.ck_9, "field 'checkBox9'");
    view = finder.findRequiredView(source, R.id.ck_10, "field 'checkBox10'");
    target.checkBox10 = finder.castView(view, R.id.ck_10, "field 'checkBox10'");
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
    view = finder.findRequiredView(source, R.id.tv_6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.tv_6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.tv_7, "field 'textView7'");
    target.textView7 = finder.castView(view, R.id.tv_7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.tv_8, "field 'textView8'");
    target.textView8 = finder.castView(view, R.id.tv_8, "field 'textView8'");
    view = finder.findRequiredView(source, R.id.tv_9, "field 'textView9'");
    target.textView9 = finder.castView(view, R.id.tv_9, "field 'textView9'");
    view = finder.findRequiredView(source, R.id.tv_10, "field 'textView10'");
    target.textView10 = finder.castView(view, R.id.tv_10, "field 'textView10'");
    // The editable field and the submit control are bound last. submit is cast to whatever type
    // the activity declares for that field.
    view = finder.findRequiredView(source, R.id.etv_other, "field 'other'");
    target.other = finder.castView(view, R.id.etv_other, "field 'other'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no reference to the views
   * afterwards. Any later access through these fields sees null.
   */
  @Override public void unbind(T target) {
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.checkBox4 = null;
    target.checkBox5 = null;
    target.checkBox6 = null;
    target.checkBox7 = null;
    target.checkBox8 = null;
    target.checkBox9 = null;
    target.checkBox10 = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.textView7 = null;
    target.textView8 = null;
    target.textView9 = null;
    target.textView10 = null;
    target.other = null;
    target.submit = null;
  }
}
