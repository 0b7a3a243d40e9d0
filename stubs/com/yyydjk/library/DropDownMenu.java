/*
 * Stand-in for yyydjk's DropDownMenu (com.yyydjk.library.DropDownMenu): a row of tab headers over
 * a content view. A tap on a tab opens its popup view over the content (a tap on the open tab or on
 * the dimmed area closes it); setTabText sets the text of the open tab; closeMenu closes it.
 */
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popups;
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View underline = new View(context);
        underline.setBackgroundColor(0xFFCCCCCC);
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popups = new FrameLayout(context);
        popups.setVisibility(GONE);
    }

    /**
     * The sizes of tabTexts and popupViews are not compared, while the library throws
     * IllegalArgumentException when they differ; here a tab with no popup opens only the dimmed
     * area, and extra popups are never shown.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabs.removeAllViews();
        container.removeAllViews();
        popups.removeAllViews();
        current = -1;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == position) {
                        closeMenu();
                    } else {
                        open(position);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popups.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(contentView, 0);
        container.addView(mask, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(popups, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the text of the open tab; does nothing when no tab is open. */
    public void setTabText(String text) {
        if (current != -1) {
            ((TextView) tabs.getChildAt(current)).setText(text);
        }
    }

    public void closeMenu() {
        current = -1;
        popups.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    /**
     * Opens at once and changes no tab colour or arrow icon; the library animates the popup in and
     * marks the open tab.
     */
    private void open(int position) {
        for (int i = 0; i < popups.getChildCount(); i++) {
            popups.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        current = position;
        popups.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }
}
