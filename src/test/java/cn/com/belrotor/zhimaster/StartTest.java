/*
 * Drives the app from its launcher through Robolectric and checks where each start leads. On a
 * first run the app must pass through the intro, and a later run must go straight to the main
 * screen. An active launch banner must show its picture and open its link, and a guest tapping a
 * home tile must land on the login screen. Each move between screens is read from the intent the
 * current activity started and is built into a real activity by TestData.next, so every step
 * depends on the one before it.
 */
package cn.com.belrotor.zhimaster;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import servers.MakerServers;
import java.util.concurrent.TimeUnit;

import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.ui.IntroPageActivity;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.SplushActivity;
import cn.com.belrotor.zhimaster.ui.home.HomeFragment;
import cn.com.belrotor.zhimaster.ui.mine.MineFragment;
import cn.com.belrotor.zhimaster.ui.neighbor.fragment.NeighborShareFragment;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;
import cn.com.belrotor.zhimaster.utils.AppTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 to A3: the app's start, the launch banner and the guest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startMakerServers() throws Exception {
        // Statics are cleared before the servers start, so each test begins with no Control, no
        // bus and no pending requests left by the previous test.
        TestData.freshProcess();
        MakerServers.start();
    }

    /** The app as Android starts it: App, then the launcher activity and each screen it opens. */
    private SplushActivity launch() {
        // The intent is the one the package manager hands the launcher, so SplushActivity must be
        // the declared launcher activity. setup() then runs create, start and resume.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        SplushActivity splash = Robolectric.buildActivity(SplushActivity.class, launcher).setup().get();
        System.out.println("started " + splash.getLocalClassName());
        // Two seconds of main-looper time run anything the splash posts with a shorter delay, so
        // by the time this returns the splash has either started its next screen or is still
        // waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    /**
     * Returns the first fragment that is added and not hidden, or null if there is none. Tabs are
     * told apart by hide and show, so if several are visible, their order in the manager decides
     * which one is returned.
     */
    private Fragment shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesThroughTheIntroAndALaterOneStraightHome() {
        SplushActivity splash = launch();
        assertTrue(splash.isFinishing());
        // On a first run the splash must lead to the intro, and the intro's enter button must lead
        // to MainActivity with the home tab shown.
        IntroPageActivity intro = TestData.next(splash, IntroPageActivity.class);
        System.out.println("started " + intro.getLocalClassName());
        intro.findViewById(R.id.btn_enter).performClick();
        MainActivity main = TestData.next(intro, MainActivity.class);
        System.out.println("started " + main.getLocalClassName() + ", tab shown: "
                + shownTab(main).getClass().getSimpleName());
        assertTrue(shownTab(main) instanceof HomeFragment);

        ((RadioButton) main.findViewById(R.id.rb_neighbor)).performClick();
        // Idling lets the fragment transaction from the tab click commit before the shown tab is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shownTab(main) instanceof NeighborShareFragment);
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownTab(main) instanceof MineFragment);

        // Passing the intro clears the first-run flag, so a second launch in the same test must go
        // straight to MainActivity.
        assertFalse(AppTools.isFirst(main));
        TestData.next(launch(), MainActivity.class);
    }

    @Test
    public void launchBannerShowsItsPictureAndOpensItsLink() throws Exception {
        // The active Launch banner with its picture file is saved before the splash is built, so
        // it is already there whenever the splash looks for it.
        AVObject banner = new AVObject("Banner");
        banner.put("type", "Launch");
        banner.put("active", true);
        banner.put("url", "http://www.company.example/spring");
        banner.put("pic", AVFile.withFile("spring.png", TestData.picture("spring.png")));
        banner.save();

        // The controller is kept so the splash can later be taken through a leave-and-return
        // cycle.
        ActivityController<SplushActivity> controller = Robolectric.buildActivity(SplushActivity.class).setup();
        final SplushActivity splash = controller.get();
        final ImageView adds = (ImageView) splash.findViewById(R.id.iv_adds);
        // The saved picture is 40 pixels wide, so a bitmap of that width shows that the banner's
        // own file was loaded into the view.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adds.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) adds.getDrawable()).getBitmap().getWidth() == 40;
            }
        });
        adds.performClick();
        WebButtonActivity web = TestData.next(splash, WebButtonActivity.class);
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://www.company.example/spring", shadowOf(webView).getLastLoadedUrl());

        // the banner's page stays on top until the user comes back from it
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // getNextStartedActivity removes each intent it returns, so null here means the splash
        // started nothing more while the web page was on top.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The full pause-to-resume cycle is what lets the splash move on. The first-run flag is
        // still set, so it leads to the intro.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        TestData.next(splash, IntroPageActivity.class);
    }

    @Test
    public void guestSeesTheHomeTabAndIsSentToLogIn() {
        // Marking the intro as seen sends launch() straight to MainActivity. No user is logged in.
        AppTools.setNotFirst(RuntimeEnvironment.getApplication());
        MainActivity main = TestData.next(launch(), MainActivity.class);
        assertTrue(shownTab(main) instanceof HomeFragment);
        // Tapping this home tile as a guest must start LoginActivity.
        main.findViewById(R.id.layout_fix).performClick();
        TestData.next(main, LoginActivity.class);
    }
}
