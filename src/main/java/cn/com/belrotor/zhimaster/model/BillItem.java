package cn.com.belrotor.zhimaster.model;

/**
 * One line of a Bill. Bill only keeps these in its list, and nothing reads a field of one.
 */
public class BillItem {
}
