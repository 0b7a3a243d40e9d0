/*
 * Builds a single full-screen picture page. newFragment stores the URL in the arguments bundle,
 * and onCreateView inflates the page and hands its ImageView and that URL to Control.showImage for
 * loading.
 */
package cn.com.belrotor.zhimaster.ui.lagerpic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.control.Control;

/**
 * One page of the picture viewer: the picture at the URL it was made with, fitted to the screen.
 */
public class LargePicFragment extends Fragment {
    private static final String URL = "url";

    /**
     * The URL travels in the arguments rather than a field because the arguments bundle is kept
     * when the system recreates the fragment through its no-argument constructor.
     */
    public static LargePicFragment newFragment(String url) {
        LargePicFragment fragment = new LargePicFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_large_pic, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_large_pic);
        new Control(getActivity()).showImage(imageView, getArguments().getString(URL));
        return view;
    }
}
