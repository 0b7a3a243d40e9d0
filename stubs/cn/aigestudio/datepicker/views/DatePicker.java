/*
 * Stand-in for AigeStudio's calendar view (cn.aigestudio.datepicker.views.DatePicker): shows the
 * month given to setDate(year, month) (month 1-12) as rows of weeks starting on Sunday, with
 * controls to the previous and next month. In DPMode.SINGLE a tap on a day hands its date to the
 * OnDatePickedListener as "yyyy-MM-dd" (zero-padded, the form DateUtil.getDate gives, which the
 * callers store and compare).
 */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    /**
     * The weekday labels here are always these Chinese ones, whatever the locale, while the
     * library picks Chinese or English labels by the system language.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    private int month;
    private DPMode mode;
    private OnDatePickedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /** Shows the given month; month is 1-12. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        build();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    private void build() {
        removeAllViews();

        LinearLayout title = row();
        // These arrow cells change the month here, while the library's calendar changes months by
        // swiping across the month view.
        title.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
            }
        }));
        TextView label = cell(String.format(Locale.US, "%d-%02d", year, month), null);
        title.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        title.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
            }
        }));
        addView(title);

        LinearLayout week = row();
        for (String day : WEEK) {
            week.addView(cell(day, null));
        }
        addView(week);

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout line = null;
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                line = row();
                addView(line);
            }
            if (i < blanks) {
                line.addView(cell("", null));
                continue;
            }
            final String date = String.format(Locale.US, "%04d-%02d-%02d", year, month, i - blanks + 1);
            line.addView(cell(String.valueOf(i - blanks + 1), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == DPMode.SINGLE && listener != null) {
                        listener.onDatePicked(date);
                    }
                }
            }));
        }
        for (int i = (blanks + days) % 7; i > 0 && i < 7; i++) {
            line.addView(cell("", null));
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, OnClickListener onClick) {
        TextView view = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }
}
