/*
 * Tests start the app as the launcher would, through the Application the manifest names: splash,
 * then the guide on a first run, then the main tabs, including the rank guide that the Me tab lays
 * over the window. A later start shows the splash ad with its skip countdown. Native graphics and
 * a fixed 360×640 dp screen make the screenshots saved under target/screens real renderings of a
 * known size. Screens are built one after another from the Intent the previous one started; next()
 * first runs the looper's delayed work so that Intent exists. A second test checks that two backs
 * close the main tabs.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.base.SoraApplication;
import tv.douyu.test.Permissions;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;

/** Job 1: the launcher runs through the manifest's Application: splash, the guide on the first run, the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    @Rule
    public StandIns servers = new StandIns();

    /**
     * Draws the whole window, decor included, into a bitmap and writes it as PNG; a missing
     * directory is created.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has width and height 0, so 480×800 is used then instead of an
        // empty bitmap.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent next(Activity activity) {
        // Ten seconds of looper time let the delayed posts run, such as the splash's wait, before
        // the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // May return null; callers then fail on getComponent().
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTheGuideOnTheFirstRunThenTheMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Proves Robolectric used the manifest's Application class rather than a plain one.
        assertTrue(app instanceof SoraApplication);
        Permissions.grantAll();

        // The launcher Intent is resolved from the manifest, so this also checks that the splash
        // is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screenshot(splash, "1-splash");

        // Fresh app data means a first run, which the splash sends to the guide.
        Intent toGuide = next(splash);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        screenshot(guide, "2-guide");
        guide.findViewById(plugin.tv.douyu.android.R.id.guide_enter).performClick();

        Intent toMain = next(guide);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Lets the tabs' posted work and loading settle before the first screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        screenshot(main, "3-main");
        // Each tab title must have exactly one page in the pager.
        assertEquals("one page a tab", main.tabTitles.length, main.mainVP.getAdapter().getCount());
        // Starts at 1 because tab 0 is already showing; each switch must move the pager to the
        // same index.
        for (int tab = 1; tab < main.tabTitles.length; tab++) {
            main.tabs_rg.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(tab, main.mainVP.getCurrentItem());
            screenshot(main, "4-tab-" + tab);
        }
        // the Me tab's first visit lays the rank guide over the window; a tap on its tip closes it
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        assertEquals("the page and the guide over it", 2, decor.getChildCount());
        // Child 1 of the decor is the guide laid over the page at child 0.
        ViewGroup rankGuide = (ViewGroup) decor.getChildAt(1);
        // The tip is the guide's last child.
        View tip = rankGuide.getChildAt(rankGuide.getChildCount() - 1);
        Views.assertOnScreen("the rank guide's tip", tip);
        tip.performClick();
        // One tap on the tip removes the overlay from the decor.
        assertEquals("the guide is gone", 1, decor.getChildCount());

        // Later starts show the data's splash ad once its picture has loaded, with its countdown; skip goes on.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View ad = again.findViewById(plugin.tv.douyu.android.R.id.ad_layout);
        TextView skip = (TextView) again.findViewById(plugin.tv.douyu.android.R.id.skip_btn);
        assertEquals("hidden until its picture has loaded", View.GONE, ad.getVisibility());
        // Up to 100 rounds of 100 ms looper time, plus 20 ms real sleep each so off-thread picture
        // loading can finish; the loop stops once the ad is visible.
        for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("the ad shows", View.VISIBLE, ad.getVisibility());
        // The countdown reads like 跳过( 3 ): the word, then one or more digits with a space inside
        // each parenthesis.
        assertTrue("countdown: " + skip.getText(), skip.getText().toString().matches("跳过\\( \\d+ \\)"));
        screenshot(again, "5-splash-ad");
        skip.performClick();
        // Runs the skip's posted work before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("skip goes to the tabs", MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheMainTabs() throws Exception {
        Permissions.grantAll();
        // Built with no Intent: the back handling needs none of the launch data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertFalse("the first back only warns", main.isFinishing());
        // The second back comes at once, well within two seconds of the first.
        main.onBackPressed();
        assertTrue("the second back exits", main.isFinishing());
    }
}
