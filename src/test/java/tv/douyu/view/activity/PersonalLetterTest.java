/*
 * Drives the private-letter flow through Robolectric activities. A signed-in viewer's user tab
 * shows an unread count, the inbox opens, a letter opens, and the count drops once the main screen
 * resumes. Further tests cover bulk mark-read, leaving edit mode, and dragging a row's delete
 * menu. Each test signs in before building activities with setup(), then polls with Wait.until,
 * because data arrives after setup returns. Adapter positions start at 1 throughout, since the
 * list's header takes position 0.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import plugin.tv.douyu.android.R;
import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;

/** Job 8: the user tab shows the unread letters; the list shows them, a letter opens, and the count drops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PersonalLetterTest {

    @Rule
    public StandIns servers = new StandIns();

    /**
     * Set before every test by grantPermissions; used as the context for Intents and for the
     * display density below.
     */
    private Application app;

    @Before
    public void grantPermissions() throws Exception {
        app = Permissions.grantAll();
    }

    /**
     * Builds a Wait.until condition that holds only when the view is visible and its text equals
     * the given string exactly. With "2", a dot reading "12" stays false, and so does a hidden dot
     * reading "2". contentEquals compares against any CharSequence the TextView holds without
     * calling toString first.
     */
    private static Callable<Boolean> shows(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE && text.contentEquals(view.getText());
            }
        };
    }

    @Test
    public void userTabCountsUnreadLettersAndReadingOneLowersTheCount() {
        SignIn.as("viewer", "viewer123");
        // The controller is kept, not just the activity, so the main screen can be paused and
        // resumed at the end of the test.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        MainActivity main = mainController.get();
        // The user tab is taken to be the last tab, hence index tabTitles.length - 1.
        main.tabs_rg.setCurrentTab(main.tabTitles.length - 1);
        View more = main.moreFragment.getView();
        TextView unread = (TextView) more.findViewById(R.id.msg_unread_dot);
        // The count is loaded later than setup returns, so it is polled rather than read once.
        Wait.until("two unread letters on the user tab", shows(unread, "2"));

        // the first visit's rank guide lies over the tab until its tip is tapped
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The overlay is taken to be the decor view's last child, and its tip that overlay's last
        // child; until it is clicked, message_layout is not reachable on screen.
        ViewGroup guide = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        guide.getChildAt(guide.getChildCount() - 1).performClick();
        Views.assertOnScreen("letters", more.findViewById(R.id.message_layout));
        more.findViewById(R.id.message_layout).performClick();
        // Robolectric records the started intent instead of launching it, so the target activity
        // is built by hand from that intent.
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalLetterActivity.class.getName(), toList.getComponent().getClassName());
        PersonalLetterActivity letters = Robolectric.buildActivity(PersonalLetterActivity.class, toList).setup().get();
        ListView list = inbox(letters);
        // newest first: the anchor's notice
        PersonalLetterModel newest = (PersonalLetterModel) list.getAdapter().getItem(1);
        // Position 1 is the first letter because the header view occupies position 0.
        assertEquals("开播提醒", newest.sub);

        // Clicks the same position whose model was just checked, so the letter that opens is the
        // newest one.
        shadowOf(list).performItemClick(1);
        Intent toLetter = shadowOf(letters).getNextStartedActivity();
        assertEquals(PersonalLetterInfoActivity.class.getName(), toLetter.getComponent().getClassName());
        PersonalLetterInfoActivity letter = Robolectric.buildActivity(PersonalLetterInfoActivity.class, toLetter).setup().get();
        TextView body = (TextView) letter.findViewById(R.id.textview_content_personal_letter_info);
        Wait.until("the letter's text", shows(body, "今晚八点王者上分局，不见不散。"));
        assertEquals("发件人：阿杰解说", ((TextView) letter.findViewById(R.id.textview_sender_personal_letter_info)).getText().toString());

        // Pausing and resuming makes the main screen read the count again; the drop from 2 to 1
        // shows that opening the letter marked it read.
        mainController.pause().resume();
        Wait.until("one unread letter left", shows(unread, "1"));
    }

    /**
     * Finds the inbox list and blocks until its adapter reports exactly three letters plus the
     * header and footer views. With one header and no footer, for example, the adapter must report
     * 4. Fewer letters keep waiting, and more never pass.
     */
    private static ListView inbox(PersonalLetterActivity letters) {
        final ListView list = (ListView) letters.findViewById(R.id.listview_personal_letter);
        Wait.until("the inbox", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3 + list.getHeaderViewsCount()
                        + list.getFooterViewsCount();
            }
        });
        return list;
    }

    @Test
    public void selectAllThenMarkReadLeavesNoUnreadLetter() {
        SignIn.as("viewer", "viewer123");
        final PersonalLetterActivity letters = Robolectric.buildActivity(PersonalLetterActivity.class,
                new Intent(app, PersonalLetterActivity.class)).setup().get();
        // Only the wait matters here; the returned list is not needed.
        inbox(letters);
        Views.assertOnScreen("edit", letters.findViewById(R.id.checkBox_right));
        ((CompoundButton) letters.findViewById(R.id.checkBox_right)).setChecked(true);
        ((CompoundButton) letters.findViewById(R.id.checkbox_all_personal_letter)).setChecked(true);
        // The delete label carries the selected count, so 3 shows that select-all reached every
        // letter.
        assertEquals("删除(3)", ((TextView) letters.findViewById(R.id.button_delete_personal_letter)).getText().toString());
        // Marking read goes to the server; the edit toggle unchecking itself is the sign that the
        // server's answer came back.
        letters.findViewById(R.id.button_read_personal_letter).performClick();
        Wait.until("edit mode ends after the server marked them", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((CompoundButton) letters.findViewById(R.id.checkBox_right)).isChecked();
            }
        });

        // A new activity reloads the letters from the server, so isRead reflects the server and
        // not the first screen's models; positions 1 to 3 skip the header.
        ListView again = inbox(Robolectric.buildActivity(PersonalLetterActivity.class,
                new Intent(app, PersonalLetterActivity.class)).setup().get());
        for (int i = 1; i <= 3; i++) {
            assertEquals("read on the server", true, ((PersonalLetterModel) again.getAdapter().getItem(i)).isRead());
        }
    }

    @Test
    public void afterEditThenCancelATapOpensTheLetter() {
        SignIn.as("viewer", "viewer123");
        PersonalLetterActivity letters = Robolectric.buildActivity(PersonalLetterActivity.class,
                new Intent(app, PersonalLetterActivity.class)).setup().get();
        ListView list = inbox(letters);
        View edit = letters.findViewById(R.id.checkBox_right);
        Views.assertOnScreen("编辑", edit);
        // The same view toggles edit mode and swaps its own label, so two clicks enter and then
        // leave edit mode.
        edit.performClick();
        Views.assertOnScreen("the bulk bar", letters.findViewById(R.id.bottom_personal_letter));
        assertEquals("取消", ((TextView) edit).getText().toString());
        edit.performClick();
        assertEquals("编辑", ((TextView) edit).getText().toString());
        // Runs posted work on the main looper so visibility and layout changes are applied before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, letters.findViewById(R.id.bottom_personal_letter).getVisibility());
        // At least four children means the header and all three rows have been laid out.
        assertEquals("the header and three rows laid out", true, list.getChildCount() >= 4);
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.checkbox_edit_personal_letter);
            // A null box is allowed because the header row has no checkbox.
            assertEquals("row " + i + "'s box", true, box == null || box.getVisibility() == View.GONE);
        }
        // 72dp is converted with the screen density and rounded; at density 2.0 that is 144 px.
        assertEquals("a letter row keeps its layout's 72dp", Math.round(72 * app.getResources().getDisplayMetrics().density),
                list.getChildAt(1).getHeight());

        // The queue must be empty first, so the intent read after the click can only come from
        // that click.
        assertNull(shadowOf(letters).getNextStartedActivity());
        shadowOf(list).performItemClick(1);
        Intent toLetter = shadowOf(letters).getNextStartedActivity();
        assertEquals(PersonalLetterInfoActivity.class.getName(), toLetter.getComponent().getClassName());
        // The row's check flag stays false, showing the tap opened the letter rather than toggling
        // its selection.
        assertEquals(false, ((PersonalLetterModel) list.getAdapter().getItem(1)).isCheck());
    }

    /**
     * Builds one event with the current uptime as both down and event time and meta state 0. It
     * dispatches the event to the list in the list's own coordinates, then recycles it, since the
     * view does not keep it.
     */
    private static void touch(View list, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void anOpenedDeleteMenuFollowsTheFingerBackAndStaysOpen() {
        SignIn.as("viewer", "viewer123");
        PersonalLetterActivity letters = Robolectric.buildActivity(PersonalLetterActivity.class,
                new Intent(app, PersonalLetterActivity.class)).setup().get();
        ListView list = inbox(letters);
        // Idles so the rows exist and have positions before their coordinates are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // The sliding content is taken to be the row's last child; its translationX is what the
        // drag moves.
        View content = row.getChildAt(row.getChildCount() - 1);
        // Menu width of 90dp in pixels; at density 2.0 that is 180.
        float menu = Math.round(90 * app.getResources().getDisplayMetrics().density);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Drags left by the full menu width plus 20 px, so on release the content settles fully
        // open at -menu.
        touch(list, MotionEvent.ACTION_MOVE, x - menu - 20, y);
        touch(list, MotionEvent.ACTION_UP, x - menu - 20, y);
        assertEquals("the delete button shows", -menu, content.getTranslationX(), 0.5f);

        // dragged back a little, it follows the finger and opens again on release
        x = list.getWidth() / 2f;
        // back is the touch slop plus an eighth of the menu. The first move covers slop + 1 px,
        // just enough to start the drag, and the second adds menu/8. With slop 16 and menu 180,
        // back is 38.5, and the content is expected at 38.5 - 180 = -141.5.
        float back = ViewConfiguration.get(letters).getScaledTouchSlop() + menu / 8;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x + back - menu / 8 + 1, y);
        touch(list, MotionEvent.ACTION_MOVE, x + back, y);
        assertEquals(back - menu, content.getTranslationX(), 0.5f);
        touch(list, MotionEvent.ACTION_UP, x + back, y);
        // Moving back by only about a fifth of the menu is not enough to close it, so release
        // snaps it to fully open again.
        assertEquals("still open", -menu, content.getTranslationX(), 0.5f);
    }
}
