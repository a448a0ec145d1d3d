/*
 * Drives the report screens end to end under Robolectric. search types a code on
 * ReportSearchActivity, takes the intent the click tries to start, starts
 * HistoryTreateListActivity with it and waits for the name card. openFirstReport then clicks the
 * first history row to reach ReportPageMainActivity. The pager and page helpers poll until the
 * shown tab has a pager with an adapter and the requested page fragment has a view, because
 * reports arrive after the screen is up. Every activity built through start is recorded in
 * started, which closeScreens closes after each test; the rotation test recreates the last
 * recorded controller. One rule test calls PhysicalAssayTask.parseList directly on hand-built JSON
 * rather than going through a screen.
 */
package com.lanrelor.rubik.report02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.rubik.report02.model.PhysicalAssayModel;
import com.lanrelor.rubik.report02.task.PhysicalAssayTask;
import com.pelvofen.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zj.health.patient.testsupport.TestServer;

/**
 * The report area's jobs driven through its screens against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * Each test runs inside this JUnit rule; the names, counts and dates asserted below are the
     * data the screens load for the codes used.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Screens stay on the process-wide otto bus while resumed: each test closes its own. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * JUnit runs this after each test, failing ones included, so a controller from start is closed
     * even when an assertion ends the test early.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started)
            controller.close();
    }

    // ---- helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity is already resumed. The controller is kept so closeScreens can close
        // it and the rotation test can recreate it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static String text(Object root, int id) {
        // Looks the id up from an activity's content or from inside a view, so the same helper
        // serves whole screens and single adapter rows. A missing id makes getText throw
        // NullPointerException, and a view that is not a TextView makes the cast throw.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Types a barcode or card number on the search screen, submits it and opens the history screen. */
    private HistoryTreateListActivity search(String code) {
        ReportSearchActivity search = start(ReportSearchActivity.class, null);
        // The input is polled for before it is touched, because the screen may not have inflated
        // it yet.
        TestServer.waitUntil(() -> search.findViewById(R.id.barcode_input) != null);
        View submit = search.findViewById(R.id.submit);
        // Submit starts out disabled and only text in the input enables it, so its state is
        // checked on both sides of setText.
        assertFalse(submit.isEnabled());
        ((EditText) search.findViewById(R.id.barcode_input)).setText(code);
        assertTrue(submit.isEnabled());
        // performClick returns true only when a click listener ran.
        assertTrue(submit.performClick());
        // Robolectric does not open the next screen on its own: the intent is read from the shadow
        // and started by hand through start, which also records it for closing.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(HistoryTreateListActivity.class.getName(), next.getComponent().getClassName());
        HistoryTreateListActivity history = start(HistoryTreateListActivity.class, next);
        // The history screen counts as loaded once its name card is visible. This also holds for
        // an unknown patient, whose name field then carries the no-data text.
        TestServer.waitUntil(() -> history.findViewById(R.id.layout_name_card).getVisibility() == View.VISIBLE);
        return history;
    }

    private static Fragment tab(ReportPageMainActivity main) {
        // The main report screen keeps its current tab fragment in list_container. Each call
        // therefore returns whichever tab is shown right now, including a new one after a tab
        // switch or a recreate.
        return main.getSupportFragmentManager().findFragmentById(R.id.list_container);
    }

    /** The pager of the tab shown, once its reports have come. */
    private static ViewPager pager(ReportPageMainActivity main) {
        // Both conditions are rechecked on each poll. The tab may have no view yet, or a view
        // whose pager gets its adapter only once the reports arrive. The pager is looked up again
        // on return for the same reason.
        TestServer.waitUntil(() -> tab(main).getView() != null
                && ((ViewPager) tab(main).getView().findViewById(R.id.pager)).getAdapter() != null);
        return tab(main).getView().findViewById(R.id.pager);
    }

    /** Swipes the shown tab's pager to page index and returns that page's view. */
    private static View page(ReportPageMainActivity main, int index) {
        pager(main).setCurrentItem(index);
        // Pages are found in the tab's child fragment manager by the tag FragmentPagerAdapter
        // gives its items, android:switcher:<pager id>:<position>. The lookup works only while the
        // pager's adapter names its fragments that way.
        Supplier<Fragment> page = () -> tab(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        // The fragment is read again on each poll, because setCurrentItem only leads the pager to
        // add it on a later pass.
        TestServer.waitUntil(() -> page.get() != null && page.get().getView() != null);
        return page.get().getView();
    }

    /** Checks a lab report page's result rows, one state icon each (0: none, for a normal result). */
    private static void assertStates(View page, int... icons) {
        LinearListView rows = page.findViewById(R.id.report_report_jy_list_item);
        // The row count must equal the number of icons given, so a page with one result too many
        // or too few fails here.
        assertEquals(icons.length, rows.getChildCount());
        for (int i = 0; i < icons.length; i++) {
            ImageView state = rows.getChildAt(i).findViewById(R.id.item_state);
            // A row with no drawable counts as 0. Otherwise the resource id the drawable was
            // created from is compared; for example, the first blood row must come from
            // ico_report_height.
            assertEquals(icons[i], state.getDrawable() == null ? 0 : shadowOf(state.getDrawable()).getCreatedFromResId());
        }
    }

    private ReportPageMainActivity openFirstReport() {
        // Code T202403010001 gives a history whose first row is the visit opened here. Its intent
        // must carry the patient's name and this code as patientCode.
        HistoryTreateListActivity history = search("T202403010001");
        ((ListView) history.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ReportPageMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("patientName"));
        assertEquals("T202403010001", next.getStringExtra("patientCode"));
        return start(ReportPageMainActivity.class, next);
    }

    // ---- jobs

    @Test
    public void cardNumberFindsThePatientsNameAndReportList() {
        HistoryTreateListActivity history = search("Q1001");
        assertEquals("张三", text(history, R.id.name));
        assertEquals("Q1001", text(history, R.id.num));
        ListView list = history.findViewById(android.R.id.list);
        // Q1001 has two visits. Row 1 is built straight through the adapter's getView, without a
        // layout pass, and shows the department under key and the visit time under value.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("消化内科门诊", text(row, R.id.key));
        assertEquals("2024-02-15 14:20", text(row, R.id.value));
    }

    @Test
    public void labReportIsOnePagePerOrderWithEachResultsState() {
        ReportPageMainActivity main = openFirstReport();
        // the visit's rows: YZ10001 x3, YZ10002, YZ10003 x2
        assertEquals(3, pager(main).getAdapter().getCount());
        // The six rows give three pages in row order, because each run of consecutive rows with
        // the same order makes one report.
        View blood = page(main, 0);
        // position_report shows the one-based page number over the page count.
        assertEquals("1/3", text(blood, R.id.position_report));
        LinearListView info = blood.findViewById(R.id.report_report_jy_info);
        assertEquals("YZ10001", text(info.getChildAt(0), R.id.value));
        assertEquals("血常规", text(info.getChildAt(1), R.id.value));
        assertStates(blood, R.drawable.ico_report_height, 0, R.drawable.ico_report_lower);
        // The third result row, the one with the low icon, shows the value 118.
        assertEquals("118", text(((LinearListView) blood.findViewById(R.id.report_report_jy_list_item)).getChildAt(2), R.id.item_result));
        // The second order has one row, with the negative icon. The urine page's two rows show the
        // positive icon and then none.
        assertStates(page(main, 1), R.drawable.ico_report_negative);
        View urine = page(main, 2);
        assertEquals("3/3", text(urine, R.id.position_report));
        assertStates(urine, R.drawable.ico_report_positive, 0);
    }

    @Test
    public void examinationTabShowsOnePagePerExamination() {
        ReportPageMainActivity main = openFirstReport();
        // Lets the default tab finish loading before jcd_btn swaps in the other tab, whose pager
        // is then waited for on its own.
        pager(main);
        assertTrue(main.findViewById(R.id.jcd_btn).performClick());
        // This pager belongs to the new tab, because tab() reads list_container again.
        assertEquals(2, pager(main).getAdapter().getCount());
        View chest = page(main, 0);
        assertEquals("1/2", text(chest, R.id.position_report));
        assertEquals("胸部正位片", text(chest, R.id.report_name));
        assertEquals("2024-03-01 10:15", text(chest, R.id.report_date));
        assertEquals("心肺未见明显异常。", text(chest, R.id.report_conclusion));
        View abdomen = page(main, 1);
        assertEquals("2/2", text(abdomen, R.id.position_report));
        assertEquals("腹部彩超", text(abdomen, R.id.report_name));
    }

    @Test
    public void examinationListStartedWithItsExtrasListsThePatientsExaminationsAndOpensOne() {
        // The list screen is started directly with the type, patientName and patientCode extras
        // instead of being reached from the main screen.
        ReportExaminationListActivity screen = start(ReportExaminationListActivity.class, new Intent()
                .putExtra("type", 1).putExtra("patientName", "张三").putExtra("patientCode", "Q1001"));
        ListView list = screen.findViewById(android.R.id.list);
        // Waits until both of Q1001's examinations have loaded into the adapter.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("腹部彩超", text(row, R.id.check_name));
        assertEquals("2024-03-01 11:00", text(row, R.id.check_date));
        // performItemClick with a null view still calls the item click listener with position 1
        // and id 1.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportExaminationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent carries the same patientCode the list screen was started with.
        assertEquals("Q1001", next.getStringExtra("patientCode"));
    }

    // ---- rules

    @Test
    public void unknownPatientShowsNoDataAndNoReports() {
        HistoryTreateListActivity history = search("Q9999");
        // An unknown code still reaches the history screen. The name field shows the list_no_data
        // string and the list has no rows.
        assertEquals(history.getString(R.string.list_no_data), text(history, R.id.name));
        assertEquals(0, ((ListView) history.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void onlyConsecutiveRowsOfOneOrderFormOneReport() throws Exception {
        // Builds four rows with orders A, A, B and A, each with item_state N and arcim_desc formed
        // from its order.
        JSONArray rows = new JSONArray();
        for (String order : new String[]{"A", "A", "B", "A"})
            rows.put(new JSONObject().put("yz_id", order).put("arcim_desc", "单" + order).put("item_state", "N"));
        // parseList is called on a task built around a bare activity, so only the parsing is
        // exercised and no request is made through a screen.
        ArrayList<PhysicalAssayModel> reports = new PhysicalAssayTask(Robolectric.buildActivity(Activity.class).get(), null)
                .parseList(new JSONObject().put("list", rows));
        // Traced: the first two A rows join into one report, B starts a second, and the last A
        // starts a third instead of joining the first. That gives 3 reports with 2, 1 and 1 items.
        assertEquals(3, reports.size());
        assertEquals("A", reports.get(0).assayNo);
        assertEquals(2, reports.get(0).items.size());
        // A report's assayName comes from the arcim_desc of its rows.
        assertEquals("单B", reports.get(1).assayName);
        assertEquals("A", reports.get(2).assayNo);
        assertEquals(1, reports.get(2).items.size());
    }

    @Test
    public void aReportTabGivenANewViewShowsItsLoadingThere() {
        ReportPageMainActivity main = openFirstReport();
        pager(main);
        Fragment tab = tab(main);
        // detach and then attach, each committed at once, destroys the tab's view and builds a new
        // one while keeping the same fragment instance.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // the new view's request has started: its loading view shows and its pager waits
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.report_jc_loading).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.pager).getVisibility());
        // pager() waits until the new view's reports arrive. After that the loading view must be
        // gone and the pager shown.
        assertEquals(3, pager(main).getAdapter().getCount());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.report_jc_loading).getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void examinationTabStaysSelectedOnRotation() {
        ReportPageMainActivity main = openFirstReport();
        pager(main);
        assertTrue(main.findViewById(R.id.jcd_btn).performClick());
        pager(main);
        // openFirstReport starts the main report screen last, so the last recorded controller is
        // its controller.
        ActivityController<?> controller = started.get(started.size() - 1);
        // recreate destroys the activity and builds it again, as on a configuration change, so the
        // new instance has to be read back from the controller.
        controller.recreate();
        ReportPageMainActivity again = (ReportPageMainActivity) controller.get();
        assertEquals(2, pager(again).getAdapter().getCount());
        // After the recreate the shown tab, the selected button and the visible marker view must
        // all still be jcd's, with jyd's unselected and gone.
        assertTrue(again.findViewById(R.id.jcd_btn).isSelected());
        assertFalse(again.findViewById(R.id.jyd_btn).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.jcd_btn_view).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.jyd_btn_view).getVisibility());
    }
}
