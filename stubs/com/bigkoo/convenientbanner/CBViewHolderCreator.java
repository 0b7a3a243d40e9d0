/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo.convenientbanner.CBViewHolderCreator):
 * the banner asks it for one Holder per page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
