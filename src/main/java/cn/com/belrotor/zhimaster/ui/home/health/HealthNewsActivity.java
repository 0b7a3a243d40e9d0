/*
 * Page loads and pull-to-refresh both go through SendToLoad. A normal load of page n skips
 * (n-1)*10 entries and appends them. A refresh reuses page 1, but once mDate is set it asks only
 * for newer entries and inserts them at the top. mDate is updated from every non-empty page-1
 * result. The footer is set to Normal after a page with items and to TheEnd after an empty one.
 * Network errors stop the spinner, reset the footer and show a toast.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.recycleview.LoadingFooter;
import cn.com.belrotor.zhimaster.recycleview.RecyclerViewStateUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.Date;
import java.util.List;

/**
 * Shows "RSS" entries of type "health", newest first, ten per page. Tapping an item opens its
 * "link" in WebButtonActivity.
 */
public class HealthNewsActivity extends RecycleListActivity {

    private InformationAdapter informationAdapter;
    /**
     * createdAt of the newest entry from the last page-1 load. A refresh asks only for entries
     * created after it; while it is null (nothing loaded yet) a refresh loads page 1.
     */
    private Date mDate=null;
    private int page=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("健康科普");
      // Subclassed inline because InformationAdapter leaves onItemClick abstract; here the click
      // passes the item's "link" as the "url" extra.
      informationAdapter=new InformationAdapter(this) {
          @Override
          protected void onItemClick(View v, int position) {
              startActivity(new Intent(HealthNewsActivity.this,WebButtonActivity.class).putExtra("url",get(position).getString("link")));
          }
      };
        mRecyclerView.setAdapter(informationAdapter);
        SendToLoad(1,false,false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts at page 1 with isrefresh set, so once mDate is known
        // it fetches only newer entries.
        SendToLoad(1,true,false);
    }

    @Override
    public void SendToLoad(int page, boolean isrefresh, boolean isChangeUser) {
        KLog.e("加载了第"+page+"页__"+isrefresh);
        // Only page-1 loads turn on the top spinner; later pages show progress only through the
        // footer state set in the callback.
        if (page==1){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
        AVQuery<AVObject> query=new AVQuery<>("RSS");
        query.setLimit(10);
        query.whereEqualTo("type","health");
        // Page 1 skips nothing; page 3 skips 20 and returns entries 21–30 in the newest-first
        // order set below.
        if (page!=1){
            query.setSkip((page-1)*10);
        }
        query.orderByDescending("createdAt");
        // Example: if the newest loaded entry was created at time T, a refresh returns only
        // entries created after T, newest first, up to ten, and they go to the top of the list.
        if(isrefresh&&mDate!=null){
            query.whereGreaterThan("createdAt",mDate);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e==null){
                    mRefreshLayout.setRefreshing(false);
                    if (avObjects!=null&&avObjects.size()>0){
                        if (page==1){
                            // Index 0 is the newest entry because of the descending order, so it
                            // becomes the cut-off for the next refresh. A refresh that finds
                            // nothing leaves mDate unchanged.
                            mDate=avObjects.get(0).getCreatedAt();
                        }
                        // Entries newer than the list go above it; later pages go below.
                        if (isrefresh){
                            informationAdapter.addAll(0,avObjects);
                        }else {
                            informationAdapter.addAll(avObjects);
                        }
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }else {
                        // Any empty result sets the footer to TheEnd, including a refresh that
                        // finds nothing new.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    }
                }else {
                    KLog.e(e);
                    // The error path resets the spinner and footer as the success path does, so
                    // the list can be pulled or scrolled again.
                    mRefreshLayout.setRefreshing(false);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    mControl.showToast("网络异常！");
                }

            }
        });
    }
    /**
     * Binds the title, the "time" string and the "pic" image for each row; it is abstract so each
     * instance supplies its own click action.
     */
    abstract class InformationAdapter extends BaseAdapter<AVObject>{

        protected InformationAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBind(MyViewHolder viewHolder, int Position) {
            AVObject information=get(Position);
            viewHolder.setTextView(R.id.tv_title,information.getString("title"));
            // The "time" string goes into the view whose id is tv_media_name.
            viewHolder.setTextView(R.id.tv_media_name, information.getString("time"));
            showLargePic(viewHolder.getImageView(R.id.iv_image),information.getString("pic"));
        }

        @Override
        protected int getLayout() {
            return R.layout.item_health;
        }
    }
}
