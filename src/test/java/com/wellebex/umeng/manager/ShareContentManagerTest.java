/*
 * Robolectric tests that drive ShareContentManager through its share board against the stub share
 * SDK. setUp builds a fresh activity and manager for each test. install registers fake platform
 * apps in the shadow package manager, and tap opens the board, clicks a platform and returns the
 * started intent. The tests then check that intent, the callbacks recorded by ResultActivity, and
 * the broadcasts sent. awayFor shifts the manager's private pause timestamp so that time spent
 * away can be tested without waiting.
 */
package com.wellebex.umeng.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareContentManagerTest {
    /**
     * Broadcast action handed to the manager; the lock tests count broadcasts carrying this
     * action.
     */
    private static final String LOCK = "com.wellebex.test.LOCK";

    /** Receives the results, as an Activity implementing the listener does in the app. */
    public static class ResultActivity extends Activity implements IShareResultListener {
        /**
         * Each callback appends its kind and the enum name, so a test compares the whole sequence,
         * such as ["success WEIXIN"], and any extra or missing call fails.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onShareSuccess(SHARE_MEDIA platform) {
            results.add("success " + platform);
        }

        @Override
        public void onShareFail(SHARE_MEDIA platform) {
            results.add("fail " + platform);
        }

        @Override
        public void onShareCancel(SHARE_MEDIA platform) {
            results.add("cancel " + platform);
        }
    }

    private ResultActivity activity;
    private ShareContentManager manager;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume so that the board dialog
        // can be shown on it.
        activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        manager = new ShareContentManager(activity, LOCK);
    }

    /** Installs an app with an activity taking text (scheme null) or a link of the scheme. */
    private void install(String pkg, String action, String scheme) throws Exception {
        // Both steps are needed: installPackage makes the stub's isInstall find the package, and
        // the intent filter makes the share intent resolve, otherwise doShare reports an error.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The stub sends ACTION_SEND with type text/plain, but for SMS it sends ACTION_SENDTO with
        // an smsto: URI and no type, so that filter must match on the scheme.
        if (scheme == null) {
            filter.addDataType("text/plain");
        } else {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(share, filter);
    }

    /** Opens the board, taps the platform on it, and returns the intent started, if any. */
    private Intent tap(SHARE_MEDIA platform) {
        manager.startShare();
        Dialog board = ShadowDialog.getLatestDialog();
        // Each platform view carries its SHARE_MEDIA value as its tag.
        board.getWindow().getDecorView().findViewWithTag(platform).performClick();
        // Runs work the click posted to the main looper, so the dismissal and the share have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
        // Returns null when nothing was started, as in the QZONE case, and removes the intent so
        // the next tap sees only its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // This list keeps every broadcast sent during the test, so counts are cumulative across
        // taps and the lock test relies on that.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    /**
     * The app leaves for another and comes back the given time later. The manager reads the
     * real System.currentTimeMillis(), so the pause time it kept is moved back instead.
     */
    private void awayFor(long millis) throws Exception {
        manager.onPause();
        // Bound to the manager's private field name; renaming that field makes this throw
        // NoSuchFieldException.
        Field paused = ShareContentManager.class.getDeclaredField("lastLockTime");
        paused.setAccessible(true);
        // For example, with millis 5000 the pause now looks 5000 ms older, so onResume measures at
        // least 5000 ms away.
        paused.setLong(manager, paused.getLong(manager) - millis);
        manager.onResume();
    }

    @Test
    public void addShareInfoMarksTheLinkAndPutsItInTheText() throws Exception {
        install("com.android.mms", Intent.ACTION_SENDTO, "smsto");
        manager.addShareInfo("T", "go a.com/p or a.com/p", "a.com/p", "");
        assertEquals("go http://a.com/p?shareFrom=1&shareTo=5 or http://a.com/p?shareFrom=1&shareTo=5",
                tap(SHARE_MEDIA.SMS).getStringExtra("sms_body"));
        // This link already has a query, so the markers are joined with & rather than ?.
        manager.addShareInfo("T", "see https://b.cn/x?id=2", "https://b.cn/x?id=2", "");
        assertEquals("see https://b.cn/x?id=2&shareFrom=1&shareTo=5",
                tap(SHARE_MEDIA.SMS).getStringExtra("sms_body"));
    }

    @Test
    public void startShareShowsTheBoardAsAskedAndDismissDialogClosesIt() {
        manager.startShare();
        Dialog board = ShadowDialog.getLatestDialog();
        View root = board.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the board's decor view is expected to span the full screen width.
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, root.getWidth());
        // The cancel row stays hidden unless showCancelBtn is called.
        assertEquals(View.GONE, root.findViewById(R.id.wellebex_socialize_shareboard_cancel_container).getVisibility());
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            assertNotNull(root.findViewWithTag(platform));
        }
        manager.dismissDialog();
        assertFalse(board.isShowing());

        // Built without a lock action.
        ShareContentManager custom = new ShareContentManager(activity);
        TextView extra = new TextView(activity);
        custom.showCancelBtn();
        custom.addCustomView(extra);
        custom.setContentViewType(ShareContentManager.ContentViewType.Ver);
        custom.usePlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
        custom.startShare();
        board = ShadowDialog.getLatestDialog();
        root = board.getWindow().getDecorView();
        // The added view is expected to sit directly inside the board's wholeview container.
        assertSame(root.findViewById(R.id.wellebex_socialize_shareboard_wholeview), extra.getParent());
        // usePlatforms limits the board to the listed platforms.
        assertNull(root.findViewWithTag(SHARE_MEDIA.WEIXIN));
        assertNotNull(root.findViewWithTag(SHARE_MEDIA.SINA));
        root.findViewById(R.id.wellebex_socialize_shareboard_cancel_btn).performClick();
        assertFalse(board.isShowing());
        // The board variable still holds the earlier dialog, so this checks that the same dialog
        // is shown again.
        custom.startShare();
        assertTrue(board.isShowing());
    }

    @Test
    public void weChatInstalledSharesWithMarker1AndReportsSuccess() throws Exception {
        install("com.tencent.mm", Intent.ACTION_SEND, null);
        manager.autoToast();
        // The drawable becomes the card's thumbnail, which the stub sends as EXTRA_STREAM.
        manager.addShareInfo("T", "hi", "a.com", R.drawable.umeng_socialize_wechat);
        Intent sent = tap(SHARE_MEDIA.WEIXIN);
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("T", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stub puts the text and the link on separate lines.
        assertEquals("hi\nhttp://a.com?shareFrom=1&shareTo=1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
        assertEquals(Arrays.asList("success WEIXIN"), activity.results);
        // With autoToast on, the outcome is sent as a broadcast of "<package>.toast" with the
        // message in its msg extra.
        List<Intent> toasts = broadcasts(activity.getPackageName() + ".toast");
        assertEquals(activity.getString(R.string.umeng_socialize_share_success), toasts.get(0).getStringExtra("msg"));
    }

    @Test
    public void qqMissingForcesAToastAndFailsWithoutSharing() {
        manager.addShareInfo("T", "hi", "a.com", "");
        // QQ is not installed, so no intent is started, fail is reported, and a toast goes out
        // even though autoToast was never called.
        assertNull(tap(SHARE_MEDIA.QZONE));
        assertEquals(Arrays.asList("fail QZONE"), activity.results);
        List<Intent> toasts = broadcasts(activity.getPackageName() + ".toast");
        assertEquals(1, toasts.size());
        assertEquals(activity.getString(R.string.umeng_socialize_text_qq_no_install), toasts.get(0).getStringExtra("msg"));
    }

    @Test
    public void sinaAuthorizesThenSharesTheTextWithMarker6AndNoLock() throws Exception {
        install("com.sina.weibo", Intent.ACTION_SEND, null);
        manager.addShareInfo("T", "read a.com", "a.com", "");
        Intent sent = tap(SHARE_MEDIA.SINA);
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("read http://a.com?shareFrom=1&shareTo=6", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("success SINA"), activity.results);
        // A Sina share is not followed by a lock broadcast, even after 5000 ms away.
        awayFor(5000);
        assertTrue(broadcasts(LOCK).isEmpty());
    }

    @Test
    public void lockIsBroadcastOnceOnlyAfterFiveSecondsAwayFromAShare() throws Exception {
        install("com.android.mms", Intent.ACTION_SENDTO, "smsto");
        // A null link leaves the text as it is.
        manager.addShareInfo("T", "hi", null, "");
        tap(SHARE_MEDIA.SMS);
        // 4000 ms is under the 5000 ms threshold, so no lock is sent.
        awayFor(4000);
        assertTrue(broadcasts(LOCK).isEmpty());
        tap(SHARE_MEDIA.SMS);
        awayFor(5000);
        assertEquals(1, broadcasts(LOCK).size());
        // A second absence with no new share sends nothing more, so the count stays at 1.
        awayFor(5000);
        assertEquals(1, broadcasts(LOCK).size());
    }

    @Test
    public void onActivityResultIsHandedToTheSdkWithoutAResult() {
        // The stub SDK ignores the call, so the listener must not be called.
        manager.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertTrue(activity.results.isEmpty());
    }
}
