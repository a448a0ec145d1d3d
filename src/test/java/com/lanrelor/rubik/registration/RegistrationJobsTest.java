/*
 * Exercises the registration screens under Robolectric: booking by department or by doctor, the
 * form's input checks, the reservation history and its details, cancelling, a card's queue
 * numbers, and the search bars. follow chains screens by checking the class of the intent the last
 * screen queued before building it. rows waits for an exact row count, because lists fill only
 * after the server answers. Where a step's effect lives on the server, a test reads it back
 * through a fresh schedule screen (scheduleState) or a direct API call (call).
 * RegisterNoteActivity.registerMode is static and one test changes it, so reset restores it before
 * each test.
 */
package com.lanrelor.rubik.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.quzhou.HomeActivity;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.adapter.ListItemSequenceNumAdapter;
import com.lanrelor.rubik.registration.adapter.SideBar;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.model.SequenceNumModel;
import com.pelvofen.widget.HackyViewPager;
import com.pelvofen.widget.LinearListView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zj.health.patient.testsupport.TestServer;

/**
 * The registration area's jobs driven through its screens against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    /**
     * logIn signs in through this rule's server; tests that never call logIn run logged out.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void reset() {
        // doctorModeBooksTheNextSourceWithTheBoundCard switches the static mode to doctor mode,
        // and this reset keeps that change from carrying into later tests.
        RegisterNoteActivity.registerMode = RegisterNoteActivity.REGISTER_MODE_DEPT;
    }

    // ---- helpers

    private static JSONObject call(String api, JSONObject params) throws Exception {
        // Calls the API directly with the client's current token, bypassing the screens, so a test
        // can check what the server holds after a UI step.
        return AppContext.getInstance().getHttpClient().post(api, params);
    }

    /** Logs 张三 (13800000001, bound card Q1001) in. */
    private void logIn() throws Exception {
        server.login("13800000001", "123456");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Several tests pass a null intent for screens that need no extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from started last, which must be of type. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each queued screen can be
        // followed only once. With nothing queued, intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so the assertion fails on a
        // view that ignores clicks.
        assertTrue(a.findViewById(id).performClick());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends AdapterView<?>> T rows(T list, int count) {
        // The count must match exactly, which lets a filter test wait for a list to shrink (10
        // departments down to 4) or to grow back.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static ListView rows(Activity a, int id, int count) {
        return rows((ListView) a.findViewById(id), count);
    }

    @SuppressWarnings("unchecked")
    private static <T> T item(AdapterView<?> list, int position) {
        // The cast is unchecked, so a wrong T fails only where the caller assigns or casts the
        // result.
        return (T) list.getItemAtPosition(position);
    }

    /** The value column of the detail rows, once count rows are shown. */
    private static String detail(Activity a, int count, int row) {
        LinearListView list = a.findViewById(R.id.list_view);
        // LinearListView holds its rows as child views, so the child count is the number of rows
        // shown.
        TestServer.waitUntil(() -> list.getChildCount() == count);
        return ((TextView) list.getChildAt(row).findViewById(R.id.value)).getText().toString();
    }

    private static String scheduleState(String doctorId, int row) {
        // Each call opens a new schedule screen, so the state it reads reflects the server after
        // the test's earlier steps.
        Intent intent = new Intent().putExtra("doctorId", doctorId);
        ListView list = start(RegisterDoctorScheduleActivity.class, intent).findViewById(R.id.list_view);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        return ((ListItemRegisterDoctorSchedule) item(list, row)).scheduleState;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- jobs

    @Test
    public void bookFromTheNoticeThroughDepartmentDoctorAndSlot() throws Exception {
        RegisterNoteActivity note = start(RegisterNoteActivity.class, null);
        assertEquals("预约挂号", ((TextView) note.findViewById(R.id.header_title)).getText().toString());
        // While logged out, this button only queues the login screen; after logIn, the same button
        // leads on to the department list.
        click(note, R.id.register_note_submit_2);
        assertEquals(AppConfig.LOGIN_ACTIVITY, shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        logIn();
        click(note, R.id.register_note_submit_2);

        RegisterDepartListActivity departs = follow(note, RegisterDepartListActivity.class);
        ListView departList = rows(departs, R.id.lv_depart, 10);
        assertEquals("耳鼻咽喉科", ((ListItemRegisterDepartModel) item(departList, 0)).deptName);
        // SideBar.LETTERS is static, and the assertion expects exactly these initials after the
        // ten departments have loaded.
        assertArrayEquals(new String[]{"E", "F", "G", "H", "J", "P", "S", "X"}, SideBar.LETTERS);
        // Typing in the search field filters the ten departments down to four, and row 0 of the
        // filtered list is clicked.
        type(departs, R.id.search_edit, "内科");
        rows(departList, 4);
        departList.performItemClick(null, 0, 0);

        RegisterDoctorListActivity doctors = follow(departs, RegisterDoctorListActivity.class);
        assertEquals("呼吸内科", ((TextView) doctors.findViewById(R.id.header_title)).getText().toString());
        ListView doctorList = rows(doctors, R.id.list_view, 2);
        type(doctors, R.id.search_edit, "王");
        rows(doctorList, 1).performItemClick(null, 0, 0);

        RegisterDoctorScheduleActivity schedules = follow(doctors, RegisterDoctorScheduleActivity.class);
        ListView scheduleList = rows(schedules, R.id.list_view, 3);
        assertEquals("余号2", ((ListItemRegisterDoctorSchedule) item(scheduleList, 0)).scheduleState);
        // Three slots are listed, and position 1 is clicked with id 1.
        scheduleList.performItemClick(null, 1, 1);

        RegisterActivity form = follow(schedules, RegisterActivity.class);
        assertEquals("挂号费：12.0元", ((TextView) form.findViewById(R.id.register_submit_doctor_price)).getText().toString());
        // The form starts on the slot's first source. Row 1 of the popup list switches it to
        // source 2 at 08:30, and that number 2 appears again in row 3 of the booking detail.
        assertEquals("1 号 08:00", ((TextView) form.findViewById(R.id.register_submit_doctor_admit_date)).getText().toString());
        click(form, R.id.register_submit_doctor_admit_date);
        // The list of sources is found in the application's latest popup window.
        AdapterView<?> sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        sources.performItemClick(null, 1, 1);
        assertEquals("2 号 08:30", ((TextView) form.findViewById(R.id.register_submit_doctor_admit_date)).getText().toString());
        type(form, R.id.register_submit_name, "张三");
        type(form, R.id.register_submit_treat_card, "Q1001");
        type(form, R.id.register_submit_idcard, "330802199001010010");
        type(form, R.id.register_submit_phone, "13800000001");
        click(form, R.id.submit);
        // Submit goes to the server, so the test waits for the detail screen to be queued.
        TestServer.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        UserReservationDetailActivity booked = follow(form, UserReservationDetailActivity.class);
        // Of the booking detail's nine rows, rows 0, 1, 3 and 4 hold the department, the doctor,
        // the source number and the patient's name.
        assertEquals("呼吸内科", detail(booked, 9, 0));
        assertEquals("王建国", detail(booked, 9, 1));
        assertEquals("2", detail(booked, 9, 3));
        assertEquals("张三", detail(booked, 9, 4));
        // A fresh schedule screen reads row 1 of DR101's schedule after the booking.
        assertEquals("余号2", scheduleState("DR101", 1));
    }

    @Test
    public void theFormRefusesBadInputAndAFullSchedule() throws Exception {
        logIn();
        RegisterDoctorScheduleActivity schedules = start(RegisterDoctorScheduleActivity.class,
                new Intent().putExtra("doctorId", "DR102"));
        ListView scheduleList = rows(schedules, R.id.list_view, 2);
        // DR102's first slot is full, yet clicking it still opens the form. The refusal for a full
        // slot only appears as a toast after submit.
        assertEquals("已约满", ((ListItemRegisterDoctorSchedule) item(scheduleList, 0)).scheduleState);
        scheduleList.performItemClick(null, 0, 0);
        RegisterActivity form = follow(schedules, RegisterActivity.class);
        type(form, R.id.register_submit_name, "张三");
        type(form, R.id.register_submit_idcard, "330802199001010011");
        type(form, R.id.register_submit_phone, "13800000001");
        click(form, R.id.submit);
        // The toast is read right after the click without waiting, so this id-card check runs
        // before any request. The rejected id card differs from the accepted one only in its last
        // digit.
        assertEquals(form.getString(R.string.valid_idcard), toast());
        type(form, R.id.register_submit_idcard, "330802199001010010");
        type(form, R.id.register_submit_phone, "1380000000");
        click(form, R.id.submit);
        // A ten-digit phone number is refused the same way, again before any request is made.
        assertEquals(form.getString(R.string.valid_phone), toast());
        type(form, R.id.register_submit_phone, "13800000001");
        click(form, R.id.submit);
        // With every field valid, the request reaches the server, whose refusal shows as this
        // toast and leaves no screen queued.
        TestServer.waitUntil(() -> "该时段号源已约满".equals(toast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void doctorModeBooksTheNextSourceWithTheBoundCard() throws Exception {
        logIn();
        RegisterNoteActivity note = start(RegisterNoteActivity.class, null);
        click(note, R.id.register_note_submit_1);
        // Button 1 sets the static mode to doctor mode and queues the department list. The test
        // skips that list and starts the doctor list with dept_code and dept_name extras.
        assertEquals(RegisterNoteActivity.REGISTER_MODE_DOCTOR, RegisterNoteActivity.registerMode);
        assertEquals(RegisterDepartListActivity.class.getName(),
                shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        RegisterDoctorListActivity doctors = start(RegisterDoctorListActivity.class,
                new Intent().putExtra("dept_code", "1001").putExtra("dept_name", "呼吸内科"));
        rows(doctors, R.id.list_view, 2).performItemClick(null, 0, 0);

        // In doctor mode, a click on a doctor leads to the bound-card form rather than to the
        // schedule.
        RegisterWithBoundTreatecardActivity form = follow(doctors, RegisterWithBoundTreatecardActivity.class);
        TextView card = form.findViewById(R.id.register_submit_treat_card);
        // The card field fills in after the server answers, as the patient's name, two spaces,
        // then the card number.
        TestServer.waitUntil(() -> card.getText().toString().equals("张三  Q1001"));
        click(form, R.id.submit);
        TestServer.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        UserReservationDetailActivity booked = follow(form, UserReservationDetailActivity.class);
        // This booking gets number 3, and row 5 holds the bound card's id-card number.
        assertEquals("3", detail(booked, 9, 3));
        assertEquals("330802199001010010", detail(booked, 9, 5));
    }

    @Test
    public void historyTabsOpenTheirDetails() throws Exception {
        logIn();
        UserRegisterHistoryActivity history = start(UserRegisterHistoryActivity.class, null);
        // Tab 0 lists one reservation, and its row opens the reservation detail with id extra "4".
        ListView reservations = rows(tab(history, 0), 1);
        assertEquals("陈志强", ((ListItemRegisterBookHistoryModel) item(reservations, 0)).doctorName);
        reservations.performItemClick(null, 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(UserReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("id"));

        // The tab strip shows on the first touch of the pager, here below the only row.
        ViewGroup strip = history.findViewById(R.id.tabs);
        assertEquals(View.GONE, strip.getVisibility());
        HackyViewPager pager = history.findViewById(R.id.pager);
        // Idling the main looper runs the pending layout so the pager has a height; the touch at
        // height minus 10 then lands below the only row.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // The arguments to obtain are down time, event time, action, x, y and meta state.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, pager.getHeight() - 10, 0));
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip's first child holds the tab views, and child 1 selects the second tab.
        assertTrue(((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick());
        rows(tab(history, 1), 1).performItemClick(null, 0, 0);
        UserTodayRegisterDetailActivity today = follow(history, UserTodayRegisterDetailActivity.class);
        assertEquals("呼吸内科", detail(today, 5, 0));
        assertEquals("王建国", detail(today, 5, 1));
        // The today detail has five rows, and row 4 holds the fee.
        assertEquals("12元", detail(today, 5, 4));
    }

    private static ListView tab(UserRegisterHistoryActivity history, int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so a page
        // can be found by its position without going through the adapter.
        TestServer.waitUntil(() -> history.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position) != null);
        Fragment page = history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // The page's list has the id android.R.id.list.
        return page.getView().findViewById(android.R.id.list);
    }

    @Test
    public void cancelFreesTheSourceOnceOnly() throws Exception {
        logIn();
        // Before the cancel, DR201's first slot shows 余号2; after it, 余号3, which is one source
        // freed.
        assertEquals("余号2", scheduleState("DR201", 0));
        UserReservationDetailActivity detail = start(UserReservationDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("id", "4"));
        assertEquals("预约成功", detail(detail, 9, 8));
        click(detail, R.id.submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(detail::isFinishing);
        // The detail finishes with result code 1002 after the confirmed cancel.
        assertEquals(1002, shadowOf(detail).getResultCode());
        assertEquals("余号3", scheduleState("DR201", 0));

        UserReservationDetailActivity again = start(UserReservationDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("id", "4"));
        assertEquals("已取消", detail(again, 9, 8));
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
        // Cancelling a second time through the API, with the full id YY000004, is refused with
        // code 409; the screen itself was opened with id "4".
        assertEquals(409, call("R001006", new JSONObject().put("id", "YY000004")).getInt("code"));
    }

    @Test
    public void queueNumbersOfACardChosenInTheCardManager() throws Exception {
        logIn();
        RegisterNoteActivity note = start(RegisterNoteActivity.class, null);
        assertEquals(View.VISIBLE, note.findViewById(R.id.register_note_submit_3).getVisibility());
        click(note, R.id.register_note_submit_3);
        Intent select = shadowOf(note).getNextStartedActivity();
        assertEquals("select_treate_card_for_call", select.getAction());
        // The card manager's class is loaded by name from the queued intent's component and built
        // with the same intent, so its select action reaches it.
        Activity cards = start(Class.forName(select.getComponent().getClassName()).asSubclass(Activity.class), select);
        rows(cards, R.id.treat_card_list, 1).performItemClick(null, 0, 0);

        SequenceNumListActivity queue = follow(cards, SequenceNumListActivity.class);
        assertEquals("Q1001", ((TextView) queue.findViewById(R.id.num)).getText().toString());
        // The queue list belongs to the fragment in list_container.
        SequenceListFragment page = (SequenceListFragment) queue.getSupportFragmentManager().findFragmentById(R.id.list_container);
        ListView list = page.getListView();
        // Header and footer views count as list positions, so they are subtracted here, and the
        // first number sits at the header count.
        TestServer.waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        int first = list.getHeaderViewsCount();
        SequenceNumModel number = item(list, first);
        assertEquals("呼吸内科", number.department);
        assertEquals("2", number.seqCode);
        View row = list.getAdapter().getView(first, null, list);
        // A fresh row for that number shows how many people are ahead of it.
        assertEquals("前面还有1人", ((TextView) row.findViewById(R.id.call_no)).getText().toString());
    }

    @Test
    public void screensNothingStartsWorkWithTheirExtras() throws Exception {
        String[] infos = {"呼吸内科", "王建国", "上午", "张三", "330802199001010010", "13800000001", "门诊二楼", "2", "12元", "二楼候诊区"};
        RegisterDetailActivity summary = start(RegisterDetailActivity.class, new Intent().putExtra("infos", infos));
        // Ten info strings give ten rows with no server call, and submit goes to HomeActivity.
        assertEquals(10, ((LinearListView) summary.findViewById(R.id.list_view)).getChildCount());
        click(summary, R.id.submit);
        assertEquals(HomeActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());

        logIn();
        UserRegisterDetailActivity detail = start(UserRegisterDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("id", "4").putExtra("card_no", "Q1001").putExtra("card_type", "1"));
        assertEquals("陈志强", detail(detail, 9, 1));
        click(detail, R.id.submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(detail::isFinishing);
        // The cancel from this detail is confirmed by reading the reservation's status back
        // through R001005.
        assertEquals("已取消", call("R001005", new JSONObject().put("id", "4")).getJSONObject("data").getString("status"));
    }

    @Test
    public void eachSearchBarShowsItsButtonAndClearsItsOwnField() throws Exception {
        RegisterDepartListActivity departs = start(RegisterDepartListActivity.class, null);
        ListView departList = rows(departs, R.id.lv_depart, 10);
        // Both lists show their search button, and each screen keeps the text typed into its own
        // field.
        assertEquals(View.VISIBLE, departs.findViewById(R.id.search_button).getVisibility());
        type(departs, R.id.search_edit, "内科");
        rows(departList, 4).performItemClick(null, 0, 0);
        RegisterDoctorListActivity doctors = follow(departs, RegisterDoctorListActivity.class);
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.search_button).getVisibility());
        type(doctors, R.id.search_edit, "王");

        // back on the departments, the clear button clears their own field and lists all again
        doctors.finish();
        click(departs, R.id.search_quit);
        assertEquals("", ((TextView) departs.findViewById(R.id.search_edit)).getText().toString());
        rows(departList, 10);
        // The doctor screen's field still holds its text after the department field was cleared.
        assertEquals("王", ((TextView) doctors.findViewById(R.id.search_edit)).getText().toString());
    }

    @Test
    public void searchesWidenAgainAndKeepToTheirOwnDepartment() throws Exception {
        RegisterDepartListActivity departs = start(RegisterDepartListActivity.class, null);
        ListView departList = rows(departs, R.id.lv_depart, 10);
        type(departs, R.id.search_edit, "内科x");
        // The list widens again as text is removed: "内科x" gives 0 rows, "内科" gives 4, and an empty
        // field gives all 10.
        rows(departList, 0);
        type(departs, R.id.search_edit, "内科");
        rows(departList, 4);
        type(departs, R.id.search_edit, "");
        rows(departList, 10);

        // Respiratory medicine's two doctors load first, so neurology's search must not fall back
        // on them.
        rows(start(RegisterDoctorListActivity.class, new Intent().putExtra("dept_code", "1001")
                .putExtra("dept_name", "呼吸内科")), R.id.list_view, 2);
        // Neurology's search runs before its doctors have loaded.
        RegisterDoctorListActivity neurology = Robolectric.buildActivity(RegisterDoctorListActivity.class,
                new Intent().putExtra("dept_code", "1002").putExtra("dept_name", "神经内科")).create().get();
        type(neurology, R.id.search_edit, "王");
        assertEquals(0, ((ListView) neurology.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void todaysTabOpensTodaysDetailAfterRecreationAndItsRowsBindOnce() throws Exception {
        logIn();
        ActivityController<UserRegisterHistoryActivity> controller =
                Robolectric.buildActivity(UserRegisterHistoryActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
        ListView today = rows(tab(controller.get(), 1), 1);
        // A one-element array lets the anonymous observer count changes through a final local
        // variable.
        int[] changes = {0};
        today.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A layout pass binds the rows; a bind changes no data.
        today.requestLayout();
        // Idling for one second runs the layout pass and any work it posts before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, changes[0]);

        // recreate returns the controller holding a new activity, whose today tab must still open
        // today's detail.
        UserRegisterHistoryActivity history = controller.recreate().get();
        rows(tab(history, 1), 1).performItemClick(null, 0, 0);
        assertEquals(UserTodayRegisterDetailActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScheduleWithoutSourcesIgnoresTheAdmitDateTap() throws Exception {
        logIn();
        RegisterDoctorScheduleActivity schedules = start(RegisterDoctorScheduleActivity.class,
                new Intent().putExtra("doctorId", "DR102"));
        rows(schedules, R.id.list_view, 2).performItemClick(null, 0, 0);
        RegisterActivity form = follow(schedules, RegisterActivity.class);
        click(form, R.id.register_submit_doctor_admit_date);
        // DR102's slot has no sources, so tapping the admit date leaves no popup window at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void thePaymentResultNamesTheDoctor() throws Exception {
        logIn();
        UserTodayRegisterDetailActivity paid = start(UserTodayRegisterDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("outTradeNo", "YY000002"));
        assertEquals("王建国", detail(paid, 5, 1));
    }

    @Test
    public void aQueueRowNotWaitingShowsNoCountAhead() throws Exception {
        SequenceNumModel waiting = new SequenceNumModel(new JSONObject().put("status", "等候").put("front_num", "3"));
        SequenceNumModel seen = new SequenceNumModel(new JSONObject().put("status", "已就诊"));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        ListItemSequenceNumAdapter adapter = new ListItemSequenceNumAdapter(list.getContext(), Arrays.asList(waiting, seen));
        // Row 1 is bound into row 0's view as convertView, so the count ahead shown for the
        // waiting row must be cleared for the row with another status.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.call_no)).getText().toString());
    }
}
