/*
 * Robolectric tests that drive MainActivity through startup, the one-key login page, the login
 * request and the profile sync. The server side is an in-process ApiServer. AsyncTasks run inline
 * and the main looper is idled after each step, so replies are handled before the assertions run.
 * Analytics events are read back from the log. The class also implements ResponseCallback to
 * capture what ProfileSync reports.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.util.ArrayMap;
import android.view.*;
import android.widget.CheckBox;

import app.login.OneKeyLogin;
import app.network.ResponseCallback;
import app.profile.ProfileSync;
import app.state.AppState;
import app.storage.*;

import cn.yovae.wz.view.PhoneLoginActivity;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements ResponseCallback {
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ArrayMap<String, Object> handed;

    @Before
    public void setUp() throws Exception {
        // With this executor, doInBackground runs inside execute, and onPostExecute waits on the
        // paused main looper until the test idles it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Creating the server also sets api.base, so every ApiRequest in the test goes to it.
        server = new ApiServer();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        return activity;
    }

    private String events() {
        // Each event id gets a trailing space, so two login events read "onekey_login onekey_login
        // ".
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(log -> log.msg + " ").reduce("", String::concat);
    }

    /** Privacy box, login button, then the four custom views. */
    private ViewGroup page() {
        // The dialog's content frame holds the RelativeLayout built by loginAuth, whose children
        // keep the order they were added in.
        return (ViewGroup) ((ViewGroup) getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void logIn() {
        ((CheckBox) page().getChildAt(0)).setChecked(true);
        // The box must be ticked first, because the stub's login button does nothing while privacy
        // is unchecked.
        page().getChildAt(1).performClick();
        idleMainLooper();
    }

    private static String started(MainActivity activity) {
        // Removes the next started activity from the queue, so each call consumes one start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> data) {
        handed = data;
    }

    @Override
    public void onFailure(ArrayMap<String, Object> error, Context context) {
        handed = error;
    }

    @Test
    public void startWithoutTokenOpensOnePageAndCreatesDatabase() {
        MainActivity activity = start();
        // On Robolectric's default network, checkVerifyEnable passes. Here the test expects status
        // 1, and without a network the next test expects 2.
        assertEquals(1, AppState.preLoginStatus);
        // Six children: the privacy box, the login button and four custom views.
        assertEquals(6, page().getChildCount());
        OneKeyLogin login = new OneKeyLogin(activity, activity);
        login.startLogin();
        login.startLogin();
        // Counting the call from onCreate, startLogin has run three times, yet the test expects
        // only two events and two shown dialogs.
        assertEquals("onekey_login onekey_login ", events());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(app.getDatabasePath("mglxx240729.db").exists());
        // No row of configs may have a key equal to its value.
        assertEquals(0, DatabaseUtils.queryNumEntries(new ConfigDatabase(app).getReadableDatabase(), "configs", "config_key = config_value"));
    }

    @Test
    public void startWithoutMobileNetworkOpensPhoneLogin() {
        // A null active network makes checkVerifyEnable false, so the stub's pre-login reports
        // 7001.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals(2, AppState.preLoginStatus);
        assertEquals(PhoneLoginActivity.class.getName(), started(activity));
        OneKeyLogin login = new OneKeyLogin(activity, activity);
        login.startLogin();
        login.startLogin();
        // Here each of the three startLogin calls logs a start and a failure, and no dialog is
        // ever shown.
        assertEquals("onekey_login onekey_login_fails ".repeat(3), events());
        assertNull(getLatestDialog());
    }

    @Test
    public void pageViewsWork() {
        MainActivity activity = start();
        View overlay = page().getChildAt(3);
        ((CheckBox) page().getChildAt(0)).setChecked(true);
        // Child 3 is an overlay that ticking the box hides and unticking shows again.
        assertEquals(View.GONE, overlay.getVisibility());
        ((CheckBox) page().getChildAt(0)).setChecked(false);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The same overlay object is now found at index 5.
        assertSame(overlay, page().getChildAt(5));
        page().getChildAt(3).performClick(); // "other": the overlay is now last
        assertEquals(PhoneLoginActivity.class.getName(), started(activity));
        assertFalse(getLatestDialog().isShowing());
        new OneKeyLogin(activity, activity).startLogin();
        // On the new page, clicking the child at index 5 must close it as well.
        page().getChildAt(5).performClick();
        assertFalse(getLatestDialog().isShowing());
    }

    @Test
    public void cancelLogsFailureOnly() {
        MainActivity activity = start();
        // Cancelling makes the stub report 6002. This must log a failure without opening phone
        // login.
        getLatestDialog().cancel();
        idleMainLooper();
        assertEquals("onekey_login onekey_login_fails ", events());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginStoresTokenAndLoadsProfile() {
        MainActivity activity = start();
        logIn();
        // The server started empty, so its only member is the one this login created, keyed by the
        // token it issued.
        String token = server.members.keySet().iterator().next();
        assertEquals(token, AppState.token);
        assertEquals(token, SharedPrefs.getInstance(app).getString("token"));
        assertEquals(1, AppState.profile.get("id"));
        // The first member gets id 1, and with no invit value stored the referrer is empty.
        assertEquals("", AppState.profile.get("referrer"));
        SharedPrefs.getInstance(app).putString("invit", "INV7");
        new OneKeyLogin(activity, activity).startLogin();
        logIn();
        // The second login must send the stored invit value as its referrer, and the server copies
        // it into the new member's profile.
        assertEquals("INV7", AppState.profile.get("referrer"));
    }

    @Test
    public void refusedLoginOpensPhoneLogin() {
        // With the server stopped, the request throws. ApiRequest turns that into code -1, so
        // ServerCallback calls onLoginFailed.
        server.stop();
        MainActivity activity = start();
        logIn();
        assertEquals(PhoneLoginActivity.class.getName(), started(activity));
    }

    @Test
    public void startWithTokenLoadsProfile() {
        server.members.put("t1", Map.of("id", 9));
        // A server member plus a stored token send onCreate down the profile branch, so no login
        // dialog appears.
        SharedPrefs.getInstance(app).putString("token", "t1");
        start();
        assertEquals(9, AppState.profile.get("id"));
        assertNull(getLatestDialog());
    }

    private void sync() {
        // Set before each sync so the test can see whether a reply cleared it.
        AppState.profileLoading = true;
        // This ProfileSync takes the test as its callback, so handed receives whatever it reports.
        new ProfileSync(app, this).update();
        idleMainLooper();
    }

    @Test
    public void syncStoresProfileAndLogsEcpm() {
        AppState.token = null;
        sync(); // no token: any reply would clear profileLoading
        assertTrue(AppState.profileLoading);
        AppState.token = "t1";
        // A HashMap keeps the member editable for the has_ecpm change below, since a Map.of map
        // rejects put.
        server.members.put("t1", new HashMap<>(Map.of("id", 5, "has_ecpm", 0)));
        sync();
        // The map stored in AppState.profile is the same object the callback receives.
        assertSame(AppState.profile, handed);
        assertEquals(5, handed.get("id"));
        // has_ecpm 0 logs nothing, while 1 logs a single ecpm event.
        assertEquals("", events());
        server.members.get("t1").put("has_ecpm", 1);
        sync();
        assertFalse(AppState.profileLoading);
        assertEquals("ecpm ", events());
        AppState.token = "nobody";
        sync();
        // An unknown token gets the server's 401 reply, which arrives as a failure with msg
        // refused and still clears profileLoading.
        assertEquals("refused", handed.get("msg"));
        assertFalse(AppState.profileLoading);
    }
}
