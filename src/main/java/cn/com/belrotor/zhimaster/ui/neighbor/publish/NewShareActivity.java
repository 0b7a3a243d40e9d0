/*
 * Subclasses fix the post type, the price switch and the title by overriding type(), hasPrice()
 * and setTitle(); the base class reads the type from the launching intent. The sending is handed
 * to NewService, so it goes on after finish() closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.com.belrotor.zhimaster.R;

import java.util.ArrayList;

/**
 * Publishes a neighbourhood post of the type in the "type" extra (Share without one). The toolbar
 * action hands content, price and the pictures still in the list to NewService and closes the
 * screen. The other publish screens extend this one with their own type.
 */
public class NewShareActivity extends NewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a post that carries a price shows the price field.
        if (!hasPrice()) {
            mPriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected String setTitle() {
        return "社区分享";
    }

    /**
     * The post type sent with the post.
     */
    protected String type() {
        String type = getIntent().getStringExtra("type");
        return type == null ? "Share" : type;
    }

    /**
     * By default only an intent whose "type" extra is "Exchange" gets a price; a missing extra
     * gives "Share" and so no price.
     */
    protected boolean hasPrice() {
        return "Exchange".equals(type());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        // The shared settings menu is reused; only its OK item is relabelled as the publish
        // action.
        menu.findItem(R.id.action_ok).setTitle("发布");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void publish() {
        String content = mContent.getText().toString();
        // check decides whether the content may be sent; on false nothing is sent and the screen
        // stays open.
        if (!check(content)) {
            return;
        }
        // The pictures as the list shows them now, so removed ones are not uploaded.
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            // The adapter items are the picture paths as strings; the cast fails on anything else.
            images.add((String) mAdapter.get(i));
        }
        Intent intent = new Intent(this, NewService.class);
        intent.putExtra("type", type());
        intent.putExtra("content", content);
        if (hasPrice()) {
            // The price goes as the raw text of the field, unparsed; a post without a price sends
            // no "price" extra at all.
            intent.putExtra("price", mPrice.getText().toString());
        }
        intent.putExtra("imageLists", images);
        startService(intent);
        finish();
    }
}
