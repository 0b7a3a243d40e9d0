/*
 * A clickable text span that draws its text in blue and, when tapped, shows a short fixed toast
 * using the context given to its constructor.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public class ClickSpan extends ClickableSpan {
    Context mContext;

    public ClickSpan(Context context) {
        this.mContext = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so the underline that ClickableSpan draws
        // by default does not appear.
        ds.setColor(Color.BLUE);
    }

    @Override
    public void onClick(View widget) {
        Toast.makeText(mContext, "点击了", Toast.LENGTH_SHORT).show();
    }
}
