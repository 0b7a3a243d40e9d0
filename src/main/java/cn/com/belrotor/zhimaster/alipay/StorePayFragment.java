/*
 * A plain Fragment that inflates the pay_store layout without attaching it, since the fragment
 * manager adds the returned view to the container itself.
 */
package cn.com.belrotor.zhimaster.alipay;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.belrotor.zhimaster.R;

public class StorePayFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_store, container, false);
    }
}
