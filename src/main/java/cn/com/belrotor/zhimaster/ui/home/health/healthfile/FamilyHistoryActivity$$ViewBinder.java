/*
 * Wires up the family-history screen's views for ButterKnife. bind looks up thirteen views by
 * layout id in source, casts each one to its field's type and stores it on the target activity.
 * unbind clears the same thirteen fields to null. The quoted "field 'x'" text is used only to name
 * the field in ButterKnife's error message when a lookup or cast fails.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;

public class FamilyHistoryActivity$$ViewBinder<T extends FamilyHistoryActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each lookup is followed by a cast
        // into the matching field. findRequiredView fails at bind time if the id is not in the
        // inflated layout, so a layout that lacks any of these ids cannot open the screen.
        View view;
        view = finder.findRequiredView(source, R.id.layout_father, "field 'mLayoutFather'");
        target.mLayoutFather = finder.castView(view, R.id.layout_father, "field 'mLayoutFather'");

        view = finder.findRequiredView(source, R.id.layout_mother, "field 'mLayoutMother'");
        target.mLayoutMother = finder.castView(view, R.id.layout_mother, "field 'mLayoutMother'");

        view = finder.findRequiredView(source, R.id.layout_brother, "field 'mLayoutBrother'");
        target.mLayoutBrother = finder.castView(view, R.id.layout_brother, "field 'mLayoutBrother'");

        view = finder.findRequiredView(source, R.id.layout_son, "field 'mLayoutSon'");
        target.mLayoutSon = finder.castView(view, R.id.layout_son, "field 'mLayoutSon'");

        // The group ids do not share one naming pattern: the third group is rg3, not rg_3.
        // Renaming a layout id means changing both the lookup and the cast here, as well as the
        // @Bind on the field.
        view = finder.findRequiredView(source, R.id.rg_1, "field 'radioGroup1'");
        target.radioGroup1 = finder.castView(view, R.id.rg_1, "field 'radioGroup1'");

        view = finder.findRequiredView(source, R.id.rg_2, "field 'radioGroup2'");
        target.radioGroup2 = finder.castView(view, R.id.rg_2, "field 'radioGroup2'");

        view = finder.findRequiredView(source, R.id.rg3, "field 'radioGroup3'");
        target.radioGroup3 = finder.castView(view, R.id.rg3, "field 'radioGroup3'");

        view = finder.findRequiredView(source, R.id.rg_4, "field 'radioGroup4'");
        target.radioGroup4 = finder.castView(view, R.id.rg_4, "field 'radioGroup4'");

        view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");

        // The four radio buttons that are bound are the rb_male set. These are the buttons the
        // activity checks again when it receives a reset event.
        view = finder.findRequiredView(source,R.id.rb_male,"field 'radioButton1'");
        target.radioButton1 = finder.castView(view,R.id.rb_male,"field 'radioButton1'");

        view = finder.findRequiredView(source,R.id.rb_male_2,"field 'radioButton2'");
        target.radioButton2 = finder.castView(view,R.id.rb_male_2,"field 'radioButton2'");

        view = finder.findRequiredView(source,R.id.rb_male_3,"field 'radioButton3'");
        target.radioButton3 = finder.castView(view,R.id.rb_male_3,"field 'radioButton3'");

        view = finder.findRequiredView(source,R.id.rb_male_4,"field 'radioButton4'");
        target.radioButton4 = finder.castView(view,R.id.rb_male_4,"field 'radioButton4'");
    }

    /**
     * Sets every view field that bind filled back to null, so the activity no longer holds the
     * views after unbinding. Only the fields are cleared; the views are left unchanged.
     */
    @Override
    public void unbind(T target) {
        target.mLayoutFather = null;
        target.mLayoutMother = null;
        target.mLayoutBrother = null;
        target.mLayoutSon = null;
        target.radioGroup1 = null;
        target.radioGroup2 = null;
        target.radioGroup3 = null;
        target.radioGroup4 = null;
        target.submit = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton4 = null;
    }
}
