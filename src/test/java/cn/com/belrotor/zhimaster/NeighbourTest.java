/*
 * Drives the neighbours' board end to end under Robolectric: each test seeds the store with users,
 * posts and comments through the helpers, starts the app through its splash screen onto the
 * neighbours' tab, and then checks what the feed, details, messages and publish screens show and
 * what the store holds afterwards. The helpers rely on me, xiaoqu and li from the @Before method.
 * Anything a test expects to see on first load must be saved before neighbourTab() runs. Feed rows
 * are read through scan, which scrolls row by row so each row is bound first. Publishes run
 * NewService.onHandleIntent by reflection on the main thread, then idle the looper so its
 * callbacks land before the asserts.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.SplushActivity;
import cn.com.belrotor.zhimaster.ui.lagerpic.LargePicActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyMessageActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.DetailsActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.fragment.NeighborFragment;
import cn.com.belrotor.zhimaster.ui.neighbor.fragment.NeighborShareFragment;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewFindActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewLostActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewSecondHandActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewService;
import cn.com.belrotor.zhimaster.ui.neighbor.publish.NewShareActivity;
import cn.com.belrotor.zhimaster.utils.AppTools;
import me.crosswall.photo.pick.PickPhotosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1 to G7: the neighbours' board, from the app's start on what the store holds. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourTest {
    /**
     * The resident the screens run as; the assertions expect this user's own comments to show
     * under the name zhang.
     */
    private AVUser me;
    /**
     * Read from the resident rather than created here, so every post and neighbour the helpers
     * make lands in the community the feed loads.
     */
    private AVObject xiaoqu;
    /**
     * The neighbour who writes most posts and comments in these tests.
     */
    private AVObject li;

    @Before
    public void residentLoggedIn() throws Exception {
        TestData.freshProcess();
        me = TestData.loggedInResident("Tai'an");
        xiaoqu = me.getAVObject("xiaoqu");
        // Given an avatar like every neighbour() user, so no row in these tests has a user without
        // a headPic.
        me.put("headPic", file("zhang"));
        me.save();
        li = neighbour("li", "User");
        // One active Share banner is stored so the board has a banner record to load alongside the
        // feed.
        AVObject banner = new AVObject("Banner");
        banner.put("type", "Share");
        banner.put("active", true);
        banner.put("pic", file("board"));
        banner.save();
    }

    private static AVFile file(String name) throws Exception {
        // The picture is looked up by name plus .png, so every name passed to post() or
        // neighbour() needs a test picture of that name.
        return AVFile.withFile(name + ".png", TestData.picture(name + ".png"));
    }

    /** A resident with an avatar (registration gives one) and a phone that takes pushes. */
    private AVObject neighbour(String name, String role) throws Exception {
        // Stored as a plain _User object, not through sign-up, so creating a neighbour never
        // changes the current user.
        AVObject user = new AVObject("_User");
        user.put("username", name);
        user.put("nickname", name);
        user.put("role", role);
        user.put("xiaoqu", xiaoqu);
        user.put("headPic", file(name));
        user.save();
        // Links a device with the pro_zhimaster profile to this user; pushedTo() reads these rows
        // back to learn whose phones a comment push reached.
        AVObject device = new AVObject("_Installation");
        device.put("deviceProfile", "pro_zhimaster");
        device.put("user", user);
        device.save();
        return user;
    }

    /**
     * Builds a Share post with empty like and comments lists, so counts start at zero and
     * comment() can append. The varargs give the pictures in order; none gives an empty pics list.
     */
    private static AVObject post(String content, AVObject xiaoqu, AVObject user, String... pics) throws Exception {
        AVObject post = new AVObject("Post");
        post.put("content", content);
        post.put("type", "Share");
        post.put("xiaoqu", xiaoqu);
        post.put("user", user);
        post.put("like", new ArrayList<AVObject>());
        post.put("comments", new ArrayList<AVObject>());
        List<AVFile> files = new ArrayList<>();
        for (String pic : pics) {
            files.add(file(pic));
        }
        post.put("pics", files);
        post.save();
        return post;
    }

    private static void comment(AVObject post, AVObject from, AVObject to, String content) throws Exception {
        AVObject comment = new AVObject("Comment");
        comment.put("content", content);
        comment.put("post", post);
        comment.put("fromUser", from);
        comment.put("toUser", to);
        comment.save();
        // The Comment is saved first so it has an id, then appended and the list put back before
        // the post is saved again. The post object the caller holds therefore stays in step with
        // the store.
        post.getList("comments").add(comment);
        post.put("comments", post.getList("comments"));
        post.save();
    }

    /** The app from its start, on the neighbours' tab. */
    private static MainActivity neighbourTab() {
        AppTools.setNotFirst(RuntimeEnvironment.getApplication());
        SplushActivity splash = Robolectric.buildActivity(SplushActivity.class).setup().get();
        // MainActivity is only looked for after two seconds of main-looper time, giving the
        // splash's delayed work time to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainActivity main = TestData.next(splash, MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_neighbor)).performClick();
        // A second of idle time after switching tabs lets the board's first load finish, so the
        // feed is filled when the caller reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    private static NeighborShareFragment board(MainActivity main) {
        // The share board is found by type, not by position. If the tab never attached, the
        // AssertionError says so rather than a later null failing elsewhere.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NeighborShareFragment) {
                return (NeighborShareFragment) f;
            }
        }
        throw new AssertionError("no neighbours' tab");
    }

    /** Scrolls the feed down row by row: adds each row's content to seen, gives the row showing content. */
    private static View scan(MainActivity main, List<String> seen, String content) {
        // Each position is scrolled into view and the looper idled so that row is bound; positions
        // without a bound holder or without test_text add nothing to seen. The loop stops at the
        // first row whose text equals content. With content "post 11" on a feed of pinned, post
        // 11, …, it stops on the second row with seen = [pinned, post 11].
        RecyclerView feed = (RecyclerView) board(main).getView().findViewById(R.id.id_recyclerview);
        View found = null;
        for (int p = 0; p < feed.getAdapter().getItemCount() && found == null; p++) {
            feed.scrollToPosition(p);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(p);
            View text = holder == null ? null : holder.itemView.findViewById(R.id.test_text);
            if (text != null) {
                seen.add(((TextView) text).getText().toString());
                // A row that does not match sets found back to null, so only a match ends the
                // loop.
                found = seen.get(seen.size() - 1).equals(content) ? holder.itemView : null;
            }
        }
        return found;
    }

    private static List<String> feed(MainActivity main) {
        List<String> seen = new ArrayList<>();
        // A null content never equals a row's text, so the scan covers every adapter position and
        // seen holds the whole feed as loaded so far.
        scan(main, seen, null);
        return seen;
    }

    private static View row(MainActivity main, String content) {
        // Gives null when no bound row shows content, so a caller that clicks the result fails
        // with a NullPointerException.
        return scan(main, new ArrayList<String>(), content);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static int drawableRes(View view, int id) {
        // Reads the resource id the drawable was created from, via its Robolectric shadow, so
        // tests compare icons against R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static DetailsActivity openFromFeed(MainActivity main, String content) {
        // Clicking the row is expected to start DetailsActivity. The second of idle time lets its
        // post and comment loads finish before any assertion.
        row(main, content).performClick();
        DetailsActivity details = TestData.next(main, DetailsActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return details;
    }

    /** The comment rows of the details screen: "name [> to] content". */
    private static List<String> commentRows(DetailsActivity details) {
        // Each child of layout_text is one comment row. The reply target and its " > " are added
        // only while tv_huifu is visible. A plain comment reads "li 同意"; wang's reply to li reads
        // "wang > li +1".
        ViewGroup rows = (ViewGroup) details.findViewById(R.id.layout_text);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            boolean reply = row.findViewById(R.id.tv_huifu).getVisibility() == View.VISIBLE;
            texts.add(text(row, R.id.tv_from_user_name) + (reply ? " > " + text(row, R.id.tv_touser) : "")
                    + " " + text(row, R.id.tv_ms_context));
        }
        return texts;
    }

    /** The users whose phones the pushes kept in the store went to. */
    private static Set<String> pushedTo() throws Exception {
        Set<String> users = new HashSet<>();
        // Every stored _Push must carry the same alert text. Its installations are included so
        // each device's user can be read without another fetch. The set holds a user reached by
        // several pushes only once.
        for (AVObject push : new AVQuery<>("_Push").include("installations").find()) {
            assertEquals("有人评论了你,去看看", push.getJSONObject("data").getString("alert"));
            for (Object device : push.getList("installations")) {
                users.add(((AVObject) device).getAVObject("user").getObjectId());
            }
        }
        return users;
    }

    /** Runs NewService on the intent the screen sent, as the system would. */
    private static void runPublishService() throws Exception {
        // Robolectric records started services instead of running them, so the intent the screen
        // sent is taken from the shadow application and checked to name NewService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NewService.class.getName(), intent.getComponent().getClassName());
        NewService service = Robolectric.buildService(NewService.class, intent).create().get();
        // onHandleIntent is protected, so it is called by reflection. The publish then runs
        // synchronously on the test thread, not on the worker thread an IntentService would use.
        Method handle = NewService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Hands the service a publish of the type with the pictures, as NewShareActivity sends it. */
    private static void publish(NewService service, String type, String content, File... pictures) throws Exception {
        // Pictures travel as file paths in the imageLists extra; no pictures gives an empty list.
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        Method handle = NewService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // The intent is built here rather than by a screen, so the service's handling can be
        // tested on its own, with type and content chosen freely.
        handle.invoke(service, new Intent(RuntimeEnvironment.getApplication(), NewService.class)
                .putExtra("type", type).putExtra("content", content).putExtra("imageLists", paths));
    }

    @Test
    public void feedShowsMyCommunitysAndTheAdminsPostsNewestFirstPagedAndRefreshed() throws Exception {
        // A second community holds the Admin's notice and li's "elsewhere" post. expected takes
        // the notice but never "elsewhere", so another community's post shows only when its author
        // is an Admin.
        AVObject other = TestData.community("Hill Park", "Tai'an", "1");
        List<String> expected = new ArrayList<>();
        // Posts are saved oldest first and each is put at the front of expected, so expected runs
        // newest first. The notice comes between post 5 and post 6.
        for (int i = 1; i <= 11; i++) {
            post("post " + i, xiaoqu, li);
            expected.add(0, "post " + i);
            if (i == 5) {
                post("office notice", other, neighbour("office", "Admin"));
                expected.add(0, "office notice");
                post("elsewhere", other, li);
            }
        }
        // Saved last and marked stick, so it is both the newest post and the one in the pinned
        // strip.
        AVObject pinned = post("pinned", xiaoqu, li);
        pinned.put("stick", true);
        pinned.save();
        expected.add(0, "pinned");

        MainActivity main = neighbourTab();
        // Thirteen posts are expected (11, the notice and pinned), but only the first 10 show
        // before scrolling, so the feed loads ten per page.
        assertEquals(expected.subList(0, 10), feed(main));
        View top = row(main, "pinned");
        assertEquals("li", text(top, R.id.text_name));
        assertEquals("Sunny Garden", text(top, R.id.tv_xiaoqu));
        assertEquals("0", text(top, R.id.tv_comment_count));
        // The pinned post's title also heads the separate ll_stick strip.
        assertEquals("pinned", text(((ViewGroup) main.findViewById(R.id.ll_stick)).getChildAt(0), R.id.tv_title));

        RecyclerView list = (RecyclerView) board(main).getView().findViewById(R.id.id_recyclerview);
        // Scrolling to the last row is what loads the next page; afterwards all 13 posts show in
        // order.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(expected, feed(main));

        // Saved after the feed loaded, so it shows only once onRefresh reloads. It then goes ahead
        // of pinned: the feed is ordered by time alone, and stick only affects the ll_stick strip.
        post("fresh news", xiaoqu, li);
        ((SwipeRefreshLayout.OnRefreshListener) board(main)).onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        expected.add(0, "fresh news");
        assertEquals(expected, feed(main));
    }

    @Test
    public void aPostsPicturesOpenFullScreenAtTheOneTapped() throws Exception {
        post("our garden", xiaoqu, li, "rose", "tulip", "lily");
        MainActivity main = neighbourTab();
        // The post's three pictures fill the grid in the order given.
        GridView grid = (GridView) row(main, "our garden").findViewById(R.id.g_view);
        assertEquals(3, grid.getChildCount());
        // Tapping the second picture, index 1, must open the viewer on page 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        LargePicActivity viewer = TestData.next(main, LargePicActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Page 2 is selected, and instantiateItem returns that page's fragment. Its image is
        // polled until the drawable is a TransitionDrawable whose second layer is a Glide bitmap,
        // meaning the picture loaded.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        final ImageView picture = (ImageView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2))
                .getView().findViewById(R.id.iv_large_pic);
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = picture.getDrawable();
                return shown instanceof TransitionDrawable
                        && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void aLikeIsStoredAndShownOncePerUser() throws Exception {
        AVObject post = post("new bench", xiaoqu, li);
        // Likes by li and wang are stored before the tab opens, so the row starts at 2 with the
        // unliked icon.
        post.put("like", Arrays.asList(li, neighbour("wang", "User")));
        post.save();
        View row = row(neighbourTab(), "new bench");
        assertEquals("2", text(row, R.id.tv_praise_num));
        assertEquals(R.drawable.ic_praise, drawableRes(row, R.id.iv_praise));
        // The resident's first tap raises the count to 3, switches the icon, and adds me to the
        // stored like list.
        row.findViewById(R.id.ll_praise).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(row, R.id.tv_praise_num));
        assertEquals(R.drawable.ic_comment_red, drawableRes(row, R.id.iv_praise));
        post.fetch();
        assertTrue(post.getList("like").contains(me));

        // Tapping again on this row and then on a freshly loaded row must both leave the stored
        // list at 3: a user's like counts once.
        row.findViewById(R.id.ll_praise).performClick();
        row = row(neighbourTab(), "new bench");
        assertEquals(R.drawable.ic_comment_red, drawableRes(row, R.id.iv_praise));
        row.findViewById(R.id.ll_praise).performClick();
        ShadowLooper.idleMainLooper();
        post.fetch();
        assertEquals(3, post.getList("like").size());
    }

    @Test
    public void aPostOpensWithItsPicturesAndComments() throws Exception {
        // One picture and two comments, li's plain one and then wang's reply to li; the rows are
        // expected in that saved order.
        AVObject post = post("fix the gate?", xiaoqu, li, "gate");
        comment(post, li, null, "同意");
        comment(post, neighbour("wang", "User"), li, "+1");
        DetailsActivity details = openFromFeed(neighbourTab(), "fix the gate?");
        assertEquals("详情", details.getSupportActionBar().getTitle());
        assertEquals("fix the gate?", text(details, R.id.text_content));
        assertEquals("评论（2）", text(details, R.id.tv_comments_size));
        assertEquals(Arrays.asList("li 同意", "wang > li +1"), commentRows(details));
        details.findViewById(R.id.inc_imageview).performClick();
        // Tapping the picture opens the viewer at index 0. The default -1 tells a missing extra
        // apart from the first picture.
        assertEquals(0, TestData.next(details, LargePicActivity.class).getIntent().getIntExtra("index", -1));
    }

    @Test
    public void aCommentAReplyAndAMentionLandInTheStoreAndShow() throws Exception {
        AVObject post = post("fix the gate?", xiaoqu, li);
        // A neighbour named 小王 exists so the @小王 mention matches a user who can receive the push.
        AVObject wang = neighbour("小王", "User");
        comment(post, li, null, "同意");
        DetailsActivity details = openFromFeed(neighbourTab(), "fix the gate?");

        EditText box = (EditText) details.findViewById(R.id.etv_comment);
        box.setText("说得对 @小王");
        details.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A sent comment clears the box and raises the count from 1 to 2.
        assertEquals("", box.getText().toString());
        assertEquals("评论（2）", text(details, R.id.tv_comments_size));
        assertEquals(Arrays.asList("li 同意", "zhang 说得对 @小王"), commentRows(details));
        AVObject mine = new AVQuery<>("Comment").whereEqualTo("fromUser", me).find().get(0);
        assertEquals("说得对 @小王", mine.getString("content"));
        assertEquals(post.getObjectId(), mine.getAVObject("post").getObjectId());
        post.fetch();
        assertTrue(post.getList("comments").contains(mine));
        // The push reaches li, the post's author, and 小王, who was mentioned, but not the resident
        // who wrote the comment.
        assertEquals(new HashSet<>(Arrays.asList(li.getObjectId(), wang.getObjectId())), pushedTo());

        ((ViewGroup) details.findViewById(R.id.layout_text)).getChildAt(0).performClick();
        // Tapping li's comment turns the box into a reply to li. The reply is stored with toUser
        // set to li and shows as the third row.
        assertEquals("回复li", box.getHint().toString());
        box.setText("好的");
        details.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("zhang > li 好的", commentRows(details).get(2));
        AVObject reply = new AVQuery<>("Comment").whereEqualTo("content", "好的").find().get(0);
        assertEquals(li.getObjectId(), reply.getAVObject("toUser").getObjectId());
    }

    @Test
    public void aCommentThatCannotBeSavedStaysTypedAndIsLinkedOnceWhenSentAgain() throws Exception {
        AVObject post = post("fix the gate?", xiaoqu, li);
        DetailsActivity details = openFromFeed(neighbourTab(), "fix the gate?");
        EditText box = (EditText) details.findViewById(R.id.etv_comment);
        // Saves are refused first for Comment, then for Post. Either failure must show the failure
        // toast, leave the text typed, and send no push.
        for (String refused : new String[]{"Comment", "Post"}) {
            AVOSCloud.refuseSavesForTest(refused);
            box.setText("同意");
            details.findViewById(R.id.btn_send).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("评论失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
            assertEquals("同意", box.getText().toString());
            assertTrue(new AVQuery<>("_Push").find().isEmpty());
        }
        // Called with no class, after which the send is expected to succeed. The post must end
        // with exactly one comment, so the refused Post save left no extra link behind.
        AVOSCloud.refuseSavesForTest();
        details.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", box.getText().toString());
        assertEquals(1, post.fetch().getList("comments").size());

        // Offline, pulling to refresh the details screen must stop its spinner and show the
        // load-failure toast.
        AVOSCloud.setOfflineForTest(true);
        details.onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(((SwipeRefreshLayout) details.findViewById(R.id.layout_refresh)).isRefreshing());
        assertEquals("加载失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPublishedPostIsStoredWithItsPicturesAndShowsOnTop() throws Exception {
        post("old news", xiaoqu, li);
        MainActivity main = neighbourTab();
        // ll_1 opens a popup whose ll_exchange entry leads to NewShareActivity with a price field.
        main.findViewById(R.id.ll_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_exchange).performClick();
        NewShareActivity form = TestData.next(main, NewShareActivity.class);

        ((EditText) form.findViewById(R.id.etv_send_content)).setText("出售儿童自行车");
        EditText price = (EditText) form.findViewById(R.id.etv_price);
        // The price field takes digits only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, price.getInputType());
        price.setText("50");
        form.findViewById(R.id.btn_choose_pic).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PickPhotosActivity.class.getName(), pick.getComponent().getClassName());
        // The photo picker is not run. Its result is handed back with two picture paths under the
        // key the form reads, and the form then shows two thumbnails.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(TestData.picture("bike1.png").getPath(),
                TestData.picture("bike2.png").getPath()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.rv_test)).getChildCount());
        // OK only starts NewService; runPublishService runs it by hand.
        shadowOf(form).clickMenuItem(R.id.action_ok);

        runPublishService();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        AVObject stored = new AVQuery<>("Post").whereEqualTo("user", me).find().get(0);
        assertEquals("Exchange", stored.getString("type"));
        // Price 50 and status OnShelve are stored inside exchangeInfo. The first stored picture
        // carries width metadata of 40.
        assertEquals(50, stored.getJSONObject("exchangeInfo").getInt("price"));
        assertEquals("OnShelve", stored.getJSONObject("exchangeInfo").getString("goodsStatus"));
        List<AVFile> pics = stored.getList("pics");
        assertEquals(2, pics.size());
        assertEquals(40, ((Number) pics.get(0).getMetaData("width")).intValue());

        // Without a manual refresh, the new post shows above old news with the exchange type icon.
        assertEquals(Arrays.asList("出售儿童自行车", "old news"), feed(main));
        assertEquals(R.drawable.ic_exchange_s, drawableRes(row(main, "出售儿童自行车"), R.id.iv_type));
    }

    @Test
    public void eachPublishCarriesItsOwnPicturesAndOneWhosePictureFailsIsNotPublished() throws Exception {
        // One service instance handles both publishes in turn. desk must end with its single
        // picture, so bike's two pictures do not carry over to the next publish.
        NewService service = Robolectric.buildService(NewService.class).create().get();
        publish(service, "Share", "bike", TestData.picture("bike1.png"), TestData.picture("bike2.png"));
        publish(service, "Share", "desk", TestData.picture("desk.png"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, new AVQuery<>("Post").whereEqualTo("content", "desk").find().get(0).getList("pics").size());

        // With _File saves refused, chair's picture cannot be stored. The failure toast shows and
        // no chair Post is saved.
        AVOSCloud.refuseSavesForTest("_File");
        publish(service, "Share", "chair", TestData.picture("chair.png"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("发布失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertTrue(new AVQuery<>("Post").whereEqualTo("content", "chair").find().isEmpty());
    }

    @Test
    public void myMessagesListCommentsToMeByMeAndOnMyPosts() throws Exception {
        // Four comments: li on the resident's post, the resident on li's post, li's reply to the
        // resident, and li's comment addressed to no one. Only the first three should be listed.
        AVObject flowers = post("晒晒我家的花", xiaoqu, me);
        AVObject gate = post("fix the gate?", xiaoqu, li);
        comment(flowers, li, null, "好漂亮");
        comment(gate, me, null, "同意");
        comment(gate, li, me, "谢谢");
        comment(gate, li, null, "not about me");
        MainActivity main = neighbourTab();
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layout_my_message).performClick();
        MyMessageActivity messages = TestData.next(main, MyMessageActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewGroup list = (ViewGroup) messages.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_from_user_name) + " " + text(row, R.id.tv_comments_content)
                    + " / " + text(row, R.id.tv_ms_context));
        }
        // Rows come newest first: the reply to the resident, then the resident's own comment, then
        // li's comment on the resident's post. Each row also shows its post's content.
        assertEquals(Arrays.asList("li 说:谢谢 / fix the gate?", "zhang 说:同意 / fix the gate?",
                "li 说:好漂亮 / 晒晒我家的花"), rows);
        // The third row belongs to the resident's flower post, and opening it shows that post's
        // details.
        list.getChildAt(2).performClick();
        DetailsActivity details = TestData.next(messages, DetailsActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("晒晒我家的花", text(details, R.id.text_content));
    }

    @Test
    public void myMessagesRefreshFromEmptyAndSayWhenTheNetworkFails() throws Exception {
        MainActivity main = neighbourTab();
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layout_my_message).performClick();
        MyMessageActivity messages = TestData.next(main, MyMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerview);
        // Opened with nothing to show, the list is empty. A comment saved afterwards appears only
        // after onRefresh.
        assertEquals(0, list.getAdapter().getItemCount());
        comment(post("晒晒我家的花", xiaoqu, me), li, null, "好漂亮");
        messages.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());

        // An offline refresh stops the spinner, shows the network toast, and keeps the one row
        // already loaded.
        AVOSCloud.setOfflineForTest(true);
        messages.onRefresh();
        ShadowLooper.idleMainLooper();
        assertFalse(((SwipeRefreshLayout) messages.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCommentOrContentIsRefusedAndOwnCommentsAreNotRepliedTo() throws Exception {
        AVObject post = post("fix the gate?", xiaoqu, li);
        comment(post, me, null, "mine");
        DetailsActivity details = openFromFeed(neighbourTab(), "fix the gate?");
        // Sending from an empty box shows the empty-comment toast and stores nothing, leaving only
        // the comment made above.
        details.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new AVQuery<>("Comment").find().size());
        ((ViewGroup) details.findViewById(R.id.layout_text)).getChildAt(0).performClick();
        // Tapping the resident's own comment leaves the hint at its plain value, so no reply to
        // oneself is set up.
        assertEquals("评论", ((EditText) details.findViewById(R.id.etv_comment)).getHint().toString());

        // Built directly, without the exchange popup, the form hides its price field. OK with no
        // content shows a toast, keeps the form open and starts no service.
        NewShareActivity form = Robolectric.buildActivity(NewShareActivity.class).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.til_price).getVisibility());
        shadowOf(form).clickMenuItem(R.id.action_ok);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The tabs of an older version, which nothing opens: started directly in the main screen. */
    @Test
    public void oldTabsListTradeAndLostAndFoundPostsAndOpenTheirPublishScreens() throws Exception {
        // A Trade post with price 80 in exchangeInfo and a Found post, both saved before the tabs
        // are added, so the first load finds them.
        AVObject sofa = post("旧沙发", xiaoqu, li, "sofa");
        sofa.put("type", "Trade");
        sofa.put("exchangeInfo", new JSONObject().put("price", 80).put("goodsStatus", "OnShelve"));
        sofa.save();
        AVObject wallet = post("捡到钱包", xiaoqu, li);
        wallet.put("type", "Found");
        wallet.save();
        MainActivity main = neighbourTab();
        // NeighborFragment is added by hand into the main screen's content container.
        NeighborFragment tabs = new NeighborFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.content, tabs).commit();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final View host = tabs.getView();
        TabLayout tabBar = (TabLayout) host.findViewById(R.id.tab_layout);

        tabBar.getTabAt(0).select();
        // The first tab's list fills asynchronously, so the test waits until a row title exists
        // before reading it.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.findViewById(R.id.tv_second_title) != null;
            }
        });
        assertEquals("旧沙发", text(host, R.id.tv_second_title));
        // The price shows with the ￥ sign and no decimals.
        assertEquals("￥80", text(host, R.id.tv_price));
        host.findViewById(R.id.fab_plus).performClick();
        // The plus button on tab 0 opens NewSecondHandActivity, held here as the NewShareActivity
        // it extends.
        NewShareActivity form = TestData.next(main, NewSecondHandActivity.class);
        ((EditText) form.findViewById(R.id.etv_send_content)).setText("旧书架");
        ((EditText) form.findViewById(R.id.etv_price)).setText("60");
        shadowOf(form).clickMenuItem(R.id.action_ok);
        runPublishService();
        AVObject shelf = new AVQuery<>("Post").whereEqualTo("content", "旧书架").find().get(0);
        // Published from this form, the post is typed Trade and shows first on the tab without a
        // refresh.
        assertEquals("Trade", shelf.getString("type"));
        assertEquals(60, shelf.getJSONObject("exchangeInfo").getInt("price"));
        assertEquals("旧书架", text(host, R.id.tv_second_title));

        // Tab 2 lists Found posts with the find icon. Its plus button opens a dialog whose tv_lost
        // and tv_find entries open the lost and found forms.
        tabBar.getTabAt(2).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("捡到钱包", text(host, R.id.lost_title));
        assertEquals(R.drawable.find, drawableRes(host, R.id.iv_thing_type));
        host.findViewById(R.id.fab_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lost).performClick();
        form = TestData.next(main, NewLostActivity.class);
        ((EditText) form.findViewById(R.id.etv_send_content)).setText("丢了钥匙");
        shadowOf(form).clickMenuItem(R.id.action_ok);
        runPublishService();
        // Published from the lost form, the post is typed Lost and takes the top of the tab.
        assertEquals("Lost", new AVQuery<>("Post").whereEqualTo("content", "丢了钥匙").find().get(0).getString("type"));
        assertEquals("丢了钥匙", text(host, R.id.lost_title));
        host.findViewById(R.id.fab_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_find).performClick();
        TestData.next(main, NewFindActivity.class);
    }

    /** The same tabs restored from saved state; a load that fails; publishes that end after logout. */
    @Test
    public void oldTabsComeBackRestoredStopTheirSpinnerOfflineAndOutliveALogoutDuringAPublish() throws Exception {
        MainActivity main = neighbourTab();
        FragmentManager screens = main.getSupportFragmentManager();
        NeighborFragment tabs = new NeighborFragment();
        screens.beginTransaction().add(R.id.content, tabs).commit();
        screens.executePendingTransactions();
        // The fragment's state is saved, the fragment removed, and a new instance given that
        // state, so its creation runs the restore path.
        Fragment.SavedState state = screens.saveFragmentInstanceState(tabs);
        screens.beginTransaction().remove(tabs).commit();
        tabs = new NeighborFragment();
        tabs.setInitialSavedState(state);
        screens.beginTransaction().add(R.id.content, tabs).commit();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Restored, the fragment still has three pages, and its third tab keeps its title.
        assertEquals(3, ((ViewPager) tabs.getView().findViewById(R.id.id_viewpager)).getAdapter().getCount());
        assertEquals("失物招领", ((TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getTabAt(2).getText());

        AVOSCloud.setOfflineForTest(true);
        // Every child page must handle an offline refresh. ShadowToast.reset clears the previous
        // page's toast, so each check sees this page's own.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            ShadowToast.reset();
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            ShadowLooper.idleMainLooper();
            assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.refresher)).isRefreshing());
            assertEquals("加载失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        }
        AVOSCloud.setOfflineForTest(false);

        // Two publishes are handled, then the user logs out and LogOutBus is posted. Idling lets
        // any leftover callbacks run, and both posts must still be in the store.
        NewService service = Robolectric.buildService(NewService.class).create().get();
        publish(service, "Trade", "旧书架");
        publish(service, "Lost", "丢了钥匙");
        AVUser.logOut();
        App.getBus().post(new LogOutBus());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, new AVQuery<>("Post").find().size());
    }
}
