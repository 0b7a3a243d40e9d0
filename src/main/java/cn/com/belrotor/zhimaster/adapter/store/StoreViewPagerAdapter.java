package cn.com.belrotor.zhimaster.adapter.store;

/**
 * The page adapter of the demo store. StroeFragment only declares a field of this type and never
 * creates one, so it has no members.
 */
public class StoreViewPagerAdapter {
}
