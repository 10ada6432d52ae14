package tv.douyu.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.moblie.zmxy.antgroup.creditsdk.api.AuthenticateCoder;
import com.antgroup.zmxy.mobile.android.container.ContainerActivity;
import com.dy.live.utils.FileUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;

/** Job 6: log in through the login screen, bind a mobile number, change the nickname and ask for certification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public StandIns servers = new StandIns();

    /**
     * Set anew before each test from what Permissions.grantAll() returns.
     */
    private Application app;

    @Before
    public void grantPermissions() throws Exception {
        // Each test starts with every permission granted, and the application from this call
        // serves as the Context for the test's Intents.
        app = Permissions.grantAll();
        // the manager is a process-wide singleton: start each test signed out
        SignIn.out();
    }

    /** The login screen as LoginDialog's "log in" button opens it. */
    private LoginActivity loginScreen() {
        // The two extras mirror what the caller puts on the Intent; register() repeats the same
        // pair for RegisterActivity.
        Intent intent = new Intent(app, LoginActivity.class);
        intent.putExtra("fromActivityName", UserInfoActivity.class.getName());
        intent.putExtra("fac", "click_mem");
        // setup() drives the activity through create, start and resume, so its views exist and can
        // take clicks.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Sets the text directly, with no key events; the id must name a TextView or subclass, or the
     * cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The screens drop a click that comes within 500 ms (wall clock) of the one before. */
    private static void pastTheFastClickWindow() {
        try {
            // Waits 600 ms of real time, 100 ms more than the 500 ms window, so the next click
            // counts; simulated looper time would not move that wall clock.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting a click fall inside the window.
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity activity) {
        // Takes the Intent off the queue, so a second call returns the one after it or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails with a message when the click started nothing, instead of a NullPointerException
        // later.
        assertTrue("an activity was started", intent != null);
        return intent;
    }

    @Test
    public void viewerLogsInBindsAMobileAndChangesTheNickname() {
        LoginActivity login = loginScreen();
        type(login, R.id.user_txt, "viewer");
        type(login, R.id.password_txt, "viewer123");
        login.findViewById(R.id.login_btn).performClick();
        // Both conditions are needed: isLogin alone can turn true before the profile's nickname is
        // stored.
        Wait.until("the user is stored", () -> UserInfoManger.getInstance().isLogin()
                && "小鱼观众".equals(UserInfoManger.getInstance().getNicknameValue()));
        Wait.until("the login screen closes", login::isFinishing);
        assertEquals("10001", UserInfoManger.getInstance().getUid());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class)).setup().get();
        assertEquals("小鱼观众", ((TextView) info.findViewById(R.id.user_txt)).getText().toString());
        // The info screen fills its fields from the stored user without a further request being
        // awaited.
        assertEquals("1995-05-01", ((TextView) info.findViewById(R.id.birthday_btn)).getText().toString());

        // The login click came moments ago, and the screens would drop this click.
        pastTheFastClickWindow();
        info.findViewById(R.id.bind_mobile_btn).performClick();
        Intent toBind = next(info);
        assertEquals(MobileBindActivity.class.getName(), toBind.getComponent().getClassName());
        MobileBindActivity bind = Robolectric.buildActivity(MobileBindActivity.class, toBind).setup().get();
        type(bind, R.id.mobile_txt, "13900000001");
        type(bind, R.id.pic_code_txt, "abcd");
        bind.findViewById(R.id.resend_btn).performClick();
        Wait.until("the voice code is sent", () -> "开始拨打语音成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.verification_code_txt, servers.api.getSmsCode());
        bind.findViewById(R.id.bind_btn).performClick();
        Wait.until("the mobile is bound", bind::isFinishing);
        // Checks the server side: the bound number is in user 10001's record.
        assertEquals("13900000001", servers.api.getStore().user("10001").getString("mobile_phone"));

        pastTheFastClickWindow();
        // A tap on the nickname text opens the nickname screen.
        info.findViewById(R.id.user_txt).performClick();
        Intent toNickname = next(info);
        assertEquals(ModifyNickNameActivity.class.getName(), toNickname.getComponent().getClassName());
        ModifyNickNameActivity nickname = Robolectric.buildActivity(ModifyNickNameActivity.class, toNickname).setup().get();
        type(nickname, R.id.et_nickname, "新昵称");
        nickname.findViewById(R.id.btn_get_auth_code).performClick();
        // A disabled code button is the sign that the request went out.
        Wait.until("the voice code is sent", () -> !nickname.findViewById(R.id.btn_get_auth_code).isEnabled());
        type(nickname, R.id.et_auth_code, servers.api.getSmsCode());
        // The code button was clicked just before, inside the 500 ms window.
        pastTheFastClickWindow();
        nickname.findViewById(R.id.btn_commit).performClick();
        Wait.until("the new nickname is stored", () -> "新昵称".equals(UserInfoManger.getInstance().getNicknameValue()));
        Wait.until("the nickname screen closes", nickname::isFinishing);
        assertEquals("新昵称", servers.api.getStore().user("10001").getString("nickname"));
    }

    @Test
    public void theBindFormsCountryPickerListsTheCountriesAndHandsTheChoiceBack() {
        MobileBindActivity bind = Robolectric.buildActivity(MobileBindActivity.class,
                new Intent(app, MobileBindActivity.class)).setup().get();
        ((android.view.View) bind.findViewById(R.id.country_txt).getParent()).performClick();
        // The picker is started for a result, so it sits on the for-result queue.
        ShadowActivity.IntentForResult toPick = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(CountryChooseActivity.class.getName(), toPick.intent.getComponent().getClassName());
        CountryChooseActivity picker = Robolectric.buildActivity(CountryChooseActivity.class, toPick.intent).setup().visible().get();

        // res/raw/country.db: 16 countries under 11 letters, the last, Z, with 中国 and 中国香港 first
        ExpandableListView list = picker.mListView;
        Views.assertOnScreen("the country list", list);
        int groups = list.getExpandableListAdapter().getGroupCount();
        // 11 letter groups hold 16 countries in all; the loop below adds each group's children to
        // get 16.
        assertEquals(11, groups);
        assertEquals("Z", list.getExpandableListAdapter().getGroup(groups - 1));
        int rows = 0;
        for (int group = 0; group < groups; group++) {
            rows += list.getExpandableListAdapter().getChildrenCount(group);
        }
        assertEquals(16, rows);
        // Child 1 of the last group (Z) is 中国香港, after 中国 at child 0; the packed position becomes
        // the flat row index that performItemClick needs.
        int hongKong = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groups - 1, 1));
        list.performItemClick(null, hongKong, hongKong);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results itself, so the picker's result code and Intent are
        // handed to the bind screen here.
        shadowOf(bind).receiveResult(toPick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("中国香港", ((TextView) bind.findViewById(R.id.country_txt)).getText().toString());
        // The picked country sets both the name and its area code.
        assertEquals("+852", ((TextView) bind.findViewById(R.id.mobile_area_code_txt)).getText().toString());
    }

    @Test
    public void aTvIsSignedInByScanningItsCode() {
        LoginActivity login = loginScreen();
        type(login, R.id.user_txt, "viewer");
        type(login, R.id.password_txt, "viewer123");
        login.findViewById(R.id.login_btn).performClick();
        // Only login is awaited here; the scan needs a signed-in user, not the nickname.
        Wait.until("the user is stored", () -> UserInfoManger.getInstance().isLogin());

        // the device's media player plays the scanner's beep (a short sound)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, new Intent(app, ScannerActivity.class)).setup().get();
        // what the decoder hands over when it reads the TV's code
        scanner.handleDecode(new Result("https://www.example.com/tvlogin?scan_code=tv42", null, null, BarcodeFormat.QR_CODE), null);
        Intent toTv = next(scanner);
        // A decoded TV login code leads to the TV confirmation screen.
        assertEquals(TVLoginActivity.class.getName(), toTv.getComponent().getClassName());
        TVLoginActivity tv = Robolectric.buildActivity(TVLoginActivity.class, toTv).setup().get();
        tv.findViewById(R.id.tv_login).performClick();
        Wait.until("the TV login is confirmed", tv::isFinishing);
        assertEquals("tv42", servers.api.getStore().user("10001").getString("tv_scan_code"));
    }

    @Test
    public void aNicknameChangeNeedsTheCodeThatWasSent() {
        LoginActivity login = loginScreen();
        type(login, R.id.user_txt, "anchor_b");
        type(login, R.id.password_txt, "anchor123");
        login.findViewById(R.id.login_btn).performClick();
        // User anchor_b, stored as 10003, is checked below.
        Wait.until("the user is stored", () -> "甜甜唱歌".equals(UserInfoManger.getInstance().getNicknameValue()));

        ModifyNickNameActivity nickname = Robolectric.buildActivity(ModifyNickNameActivity.class,
                new Intent(app, ModifyNickNameActivity.class)).setup().get();
        type(nickname, R.id.et_nickname, "换个名字");
        pastTheFastClickWindow();
        nickname.findViewById(R.id.btn_commit).performClick();
        // Asserted at once with no wait: an empty code is refused on the device before any
        // request.
        assertEquals(app.getString(R.string.auth_code_null_tips), ShadowToast.getTextOfLatestToast());

        type(nickname, R.id.et_auth_code, "000000");
        pastTheFastClickWindow();
        nickname.findViewById(R.id.btn_commit).performClick();
        Wait.until("the wrong code is refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
        // Neither the server's record nor the local manager takes the new name after a refusal.
        assertEquals("甜甜唱歌", servers.api.getStore().user("10003").getString("nickname"));
        assertEquals("甜甜唱歌", UserInfoManger.getInstance().getNicknameValue());
    }

    @Test
    public void aNewUserRegistersAndIsSignedIn() {
        Intent intent = new Intent(app, RegisterActivity.class);
        intent.putExtra("fromActivityName", UserInfoActivity.class.getName());
        intent.putExtra("fac", "click_mem");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.user_txt, "新来的鱼");
        type(register, R.id.password_txt, "newfish123");
        type(register, R.id.confirm_password_txt, "newfish123");
        ((CheckBox) register.findViewById(R.id.agreement_cb)).setChecked(true);
        ((TextView) register.findViewById(R.id.confirm_password_txt)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Wait.until("the new user is signed in", () -> "新来的鱼".equals(UserInfoManger.getInstance().getNicknameValue()));
        Wait.until("the register screen closes", register::isFinishing);
        assertTrue(servers.api.getStore().userByName("新来的鱼") != null);
    }

    @Test
    public void loginRefusesAShortPasswordAndAWrongOne() {
        LoginActivity login = loginScreen();
        type(login, R.id.user_txt, "viewer");
        // Four characters are refused on the device: the toast is there without waiting.
        type(login, R.id.password_txt, "1234");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码太短", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password_txt, "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        Wait.until("the server's refusal is shown", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManger.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCertificationGoesToTheCreditSdkWhichRefusesIt() {
        // Seeds the viewer's record with a mobile number before the sign-in reads it.
        servers.api.getStore().user("10001").put("mobile_phone", "13900000001");
        SignIn.as("viewer", "viewer123");
        CertificationActivity explain = Robolectric.buildActivity(CertificationActivity.class,
                new Intent(app, CertificationActivity.class)).setup().get();
        explain.findViewById(R.id.btn_ok).performClick();
        Intent toInput = next(explain);
        assertEquals(CertificationInputActivity.class.getName(), toInput.getComponent().getClassName());
        CertificationInputActivity input = Robolectric.buildActivity(CertificationInputActivity.class, toInput).setup().get();
        type(input, R.id.certification_name, "张三");
        type(input, R.id.certification_id, "11010519491231002X");
        // Clears what earlier screens started, so the queue holds only what submit starts.
        shadowOf(app).clearNextStartedActivities();
        input.findViewById(R.id.certification_submit).performClick();

        // peek leaves the entry on the queue, so the get below still finds it.
        Wait.until("the credit SDK's page is opened", () -> shadowOf(input).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(input).getNextStartedActivityForResult();
        assertEquals(ContainerActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(AuthenticateCoder.class.getName(), page.intent.getStringExtra("coder_name"));
        assertFalse("the business number is handed on", page.intent.getBundleExtra("coder_params").getString("params").isEmpty());
        // Built from the same Intent, the SDK's container has set its result by the end of setup,
        // and that result goes back to the input screen.
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, page.intent).setup().get();
        shadowOf(input).receiveResult(page.intent, shadowOf(container).getResultCode(), shadowOf(container).getResultIntent());
        assertEquals(app.getString(R.string.certification_not_authorized), ShadowToast.getTextOfLatestToast());
        // After the refusal the submit button is enabled again, so the user can retry.
        assertTrue(input.findViewById(R.id.certification_submit).isEnabled());
        // The refusal leaves the server's ident_status at "0".
        assertEquals("0", servers.api.getStore().user("10001").getString("ident_status"));
    }

    @Test
    public void aNewAvatarIsServedAsThePictureSent() throws Exception {
        SignIn.as("viewer", "viewer123");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();
        // Opens the avatar choice, whose gallery option is clicked next.
        info.modifyAvatar(null);
        info.findViewById(R.id.gallery_txt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // Plays the gallery: it returns a picture's address with RESULT_OK, which leads the screen
        // to start the cropper.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/photo.png")));
        // the cropper writes its square picture where the app asks
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The cropper's output address comes from the app's own Intent, so the test writes where
        // the app will read.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The stored avatar address carries the user id; waiting for it means the upload finished.
        Wait.until("the new avatar is kept", () -> UserInfoManger.getInstance().getConfigString("avatar").contains("/avatar/10001_"));

        // the avatar address answered serves the file the app uploaded
        byte[] sent = Files.readAllBytes(new File(FileUtil.getImageCacheDir(info), "10001_upload.png").toPath());
        Response served = new OkHttpClient().newCall(new Request.Builder().url(UserInfoManger.getInstance().getConfigString("avatar")).build()).execute();
        // The bytes served at the new address must equal the bytes uploaded.
        assertArrayEquals(sent, served.body().bytes());
    }
}
