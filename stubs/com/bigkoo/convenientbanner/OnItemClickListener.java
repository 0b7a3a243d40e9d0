/*
 * Stand-in for ConvenientBanner's page click listener (com.bigkoo.convenientbanner.OnItemClickListener).
 */
package com.bigkoo.convenientbanner;

public interface OnItemClickListener {

    void onItemClick(int position);
}
