/*
 * Plain holder pairing a list of bill items with an integer sum; the sum is set on its own and is
 * not derived from the list here.
 */
package cn.com.belrotor.zhimaster.model;

import java.util.List;

public class Bill {
    List<BillItem> bills;
    int sum;

    public List<BillItem> getBills() {
        return bills;
    }

    public void setBills(List<BillItem> bills) {
        this.bills = bills;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
