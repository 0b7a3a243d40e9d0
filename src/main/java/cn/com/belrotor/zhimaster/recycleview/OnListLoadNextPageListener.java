/*
 * Callback contract that receives a view when a list should load its next page.
 */
package cn.com.belrotor.zhimaster.recycleview;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
