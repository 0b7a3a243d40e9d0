/*
 * Mutable pair of int bounds that PlaceAdapter keeps for each row.
 */
package cn.com.belrotor.zhimaster.adapter.home;

class MinAndMax {
    public int max;
    public int min;
}
