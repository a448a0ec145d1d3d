/*
 * Tests the More screen and the screens it leads to, each against TestServer, whose data the tests
 * read and change directly. They cover WebClientActivity in both its modes, feedback checks and
 * storage, and the update check with its optional, ignored, current and forced outcomes. They also
 * cover the download and install hand-off, the survey's back button, a check with no reachable
 * server and per-percent progress for a large file.
 */
package com.lanrelor.rubik.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikupdate.UpdateUtils;
import com.lanbevo.lanrelor.rubikupdate.services.UpdateService;
import com.lanrelor.resource.AppConfig;
import com.umed.rubik.more.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zj.health.patient.activitys.WebClientActivity;
import zj.health.patient.activitys.WebClientSatisfiedActivity;
import zj.health.patient.testsupport.TestServer;

/**
 * More, feedback, update and the web pages through their screens against the in-process
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private static MoreMainActivity more() {
        return Robolectric.buildActivity(MoreMainActivity.class).setup().get();
    }

    /**
     * Clicks the view and returns the next activity the screen started, taking it off
     * Robolectric's queue.
     */
    private static Intent clicked(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps "check update" and waits for the dialog that follows the loading dialog. */
    private static Dialog updateDialog(MoreMainActivity more) {
        more.findViewById(R.id.more_update).performClick();
        // Clicking first shows UpdateUtils.loadingDialog, and the wait ends once a newer dialog
        // has replaced it as the latest one.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != UpdateUtils.loadingDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void moreScreenOpensTheTermsTheComplaintPageAndTheArticle() {
        MoreMainActivity more = more();
        assertTrue(text(more, R.id.more_version_name).startsWith("当前版本：1.1.2 "));
        WebClientActivity terms = Robolectric.buildActivity(WebClientActivity.class,
                clicked(more, R.id.more_service_role)).setup().get();
        assertEquals("服务条款", text(terms, R.id.header_title));
        assertEquals(AppConfig.hospitalDisclaimerUrl, shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        // The complaint entry passes type 1 with its own title and url, which the activity shows
        // as given.
        WebClientActivity complaint = Robolectric.buildActivity(WebClientActivity.class,
                clicked(more, R.id.more_commont)).setup().get();
        assertEquals("投诉咨询", text(complaint, R.id.header_title));
        assertEquals("http://public.clinic.example/app/tszx.aspx",
                shadowOf((WebView) complaint.findViewById(R.id.webview)).getLastLoadedUrl());

        assertEquals(Intent.ACTION_VIEW, clicked(more, R.id.btn_weixin).getAction());
        assertEquals(FeedBackActivity.class.getName(), clicked(more, R.id.more_feedback).getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentOnlyWithAPhoneOrEmailAndTheServerStoresIt() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Submit is disabled while the fields are empty and enabled once both hold text, even text
        // that is not a valid contact.
        assertFalse(feedback.findViewById(R.id.feedback_submit).isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("挂号页面希望增加夜间门诊");
        ((EditText) feedback.findViewById(R.id.feedback_userinfo)).setText("zhang");
        assertTrue(feedback.findViewById(R.id.feedback_submit).isEnabled());
        feedback.findViewById(R.id.feedback_submit).performClick();
        // "zhang" is neither a phone number nor an email address, so submit only shows a toast and
        // sends nothing.
        assertEquals("请输入正确的手机号码或邮箱", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_userinfo)).setText("zhang@example.com");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The screen finishes after a successful send, and the server's feedback array then holds
        // exactly this one entry.
        TestServer.waitUntil(feedback::isFinishing);
        JSONArray stored = server.server.data().getJSONArray("feedback");
        assertEquals(1, stored.length());
        assertEquals("zhang@example.com", stored.getJSONObject(0).getString("contact_way"));
        // startsWith rather than equals, because the stored content may carry more after the typed
        // text.
        assertTrue(stored.getJSONObject(0).getString("content").startsWith("挂号页面希望增加夜间门诊"));
    }

    @Test
    public void optionalUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Dialog dialog = updateDialog(more());
        // The server offers 1.2.0 against the installed 1.1.2, and the dialog names the new
        // version.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString().contains("1.2.0"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Confirming starts UpdateService with the version extra, and the test then runs that
        // service itself.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("1.2.0", download.getStringExtra("version"));

        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // The download does not finish within startCommand, so the test waits until an activity
        // start appears before taking it.
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lanrelor.quzhou.update_app.file_provider", install.getData().getAuthority());
        File apk = new File(new File(app.getCacheDir(), "update"), install.getData().getLastPathSegment());
        assertTrue(apk.getName().endsWith("1.2.0.apk"));
        // An APK is a ZIP archive, so the first byte of a real download is 'P'.
        assertEquals('P', Files.readAllBytes(apk.toPath())[0]);
    }

    @Test
    public void updateRules_ignoredVersion_sameVersion_forcedUpdate() throws Exception {
        // This is the same JSONObject the server answers from, so the put calls below change what
        // the next check sees.
        JSONObject update = server.server.data().getJSONObject("update");
        MoreMainActivity more = more();

        // "not now" ignores the version: a check that shows no result stays silent for it
        updateDialog(more).findViewById(R.id.btn_cancel).performClick();
        assertEquals("1.2.0", SharePreferenceUtils.getString(more, UpdateUtils.ignoreVersionKey, ""));
        Dialog before = ShadowDialog.getLatestDialog();
        new UpdateUtils().checkUpdate(more, MoreMainActivity.class, false);
        // No dialog or toast is expected, so there is nothing to wait for; the main Looper is
        // idled for about a second, 100 rounds of 10 ms, to let the check finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The latest dialog is the same object as before the check and no toast appeared, so the
        // ignored version stays silent.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertNull(ShadowToast.getLatestToast());

        // the same version: a toast, no dialog
        update.put("edition", "1.1.2");
        more.findViewById(R.id.more_update).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本（1.1.2）", ShadowToast.getTextOfLatestToast());

        // below min_version the update is forced: refusing it leaves the screen
        update.put("edition", "1.2.0").put("min_version", "1.2.0");
        Dialog forced = updateDialog(more);
        assertEquals("退出", ((TextView) forced.findViewById(R.id.btn_cancel)).getText().toString());
        forced.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
    }

    @Test
    public void satisfactionSurveyStepsBackThroughItsPagesThenCloses() {
        WebClientSatisfiedActivity survey = Robolectric.buildActivity(WebClientSatisfiedActivity.class).setup().get();
        WebView web = survey.findViewById(com.lanrelor.quzhou.R.id.webview);
        assertEquals("满意度调查", text(survey, R.id.header_title));
        assertEquals(WebClientSatisfiedActivity.EVALUATION_URL_WITH_HOSPITAL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageStarted(web, "http://patient-portal.example/common/question.htm", null);
        // After moving to another page with history available, the header back button calls goBack
        // once and the screen stays open.
        shadowOf(web).setCanGoBack(true);
        survey.findViewById(R.id.header_left_small).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(survey.isFinishing());

        shadowOf(web).getWebViewClient().onPageStarted(web, WebClientSatisfiedActivity.EVALUATION_URL_WITH_HOSPITAL, null);
        // canGoBack is still true here, yet back finishes the screen, so the started page being
        // the survey's first url is what decides.
        survey.findViewById(R.id.header_left_small).performClick();
        assertTrue(survey.isFinishing());
    }

    @Test
    public void updateCheckWithoutTheServerClosesTheLoadingDialogAndMakesTheVersionFile() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Points the HTTP client at port 1 on loopback, where the request fails; just before,
        // external storage is reported as mounted.
        com.pelvofen.httpclient.client.HttpConfig.setServerUrl("http://127.0.0.1:1/api");
        more().findViewById(R.id.more_update).performClick();
        // The loading dialog is already up when performClick returns, and it is dismissed after
        // the failed request.
        assertTrue(UpdateUtils.loadingDialog.isShowing());
        TestServer.waitUntil(() -> !UpdateUtils.loadingDialog.isShowing());
        // Even after the failure, the check leaves UpdateConfig.zipVersionFile on disk.
        assertTrue(new File(com.lanbevo.lanrelor.rubikupdate.config.UpdateConfig.zipVersionFile).isFile());
    }

    @Test
    public void downloadOfAnApkAbove21MBShowsEachPercentUpTo100WithNoneNegative() throws Exception {
        com.sun.net.httpserver.HttpServer apkServer = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        apkServer.createContext("/big.apk", exchange -> {
            byte[] chunk = new byte[100_000];
            // 216 chunks of 100,000 bytes make 21,600,000 bytes, sent with that Content-Length.
            // Times 100 this is 2,160,000,000, above Integer.MAX_VALUE of 2,147,483,647, so a
            // percent computed as bytes times 100 in int arithmetic would wrap negative.
            exchange.sendResponseHeaders(200, 216L * chunk.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 216; i++) out.write(chunk);
            }
        });
        apkServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The intent is built by hand with version and url extras, which skips the update
            // dialog.
            Intent download = new Intent(app, UpdateService.class).putExtra("version", "9.9.9")
                    .putExtra("url", "http://127.0.0.1:" + apkServer.getAddress().getPort() + "/big.apk");
            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
            java.util.List<String> percents = new java.util.ArrayList<>();
            // one notification per percent, 0% to 100%; stops before the install step, whose
            // FileProvider keeps this test's folders
            for (int i = 0; i < 3000 && percents.size() < 101; i++) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(10);
                    continue;
                }
                shadowOf(Looper.getMainLooper()).runOneTask();
                String text = String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras
                        .getCharSequence(android.app.Notification.EXTRA_TEXT));
                if (text.endsWith("%")) percents.add(text);
            }
            assertEquals(101, percents.size());
            // There are exactly 101 texts, 0% to 100% in order, so each percent is posted once and
            // none is skipped, repeated or negative.
            for (int i = 0; i <= 100; i++) assertEquals(i + "%", percents.get(i));
        } finally {
            // Stopped in finally so that the port is freed even when an assertion fails.
            apkServer.stop(0);
        }
    }
}
