package cn.com.belrotor.zhimaster.model;

import java.util.List;

/**
 * The sum is stored as given, and nothing recomputes it from the item list.
 */
public class Bill {
    List<BillItem> buills;
    int sum;

    public List<BillItem> getBuills() {
        return buills;
    }

    public void setBuills(List<BillItem> buills) {
        this.buills = buills;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
