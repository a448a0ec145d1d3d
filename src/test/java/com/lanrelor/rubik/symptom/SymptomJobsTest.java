/*
 * Drives the symptom self-check flow under Robolectric. SymptomCheckActivity picks a body region
 * by a tap on the image or from a list, PossibleSymptomListActivity picks a symptom,
 * QuestionListActivity collects answers, and PossibleListAcvity holds the basket before the
 * disease, department and detail screens. Each step is checked through the intent the screen tries
 * to start, read from its shadow, and the next screen is built by hand from that intent. Loaded
 * data is awaited with TestServer.waitUntil, and idle runs pending main-looper work. The basket
 * shares state through AppContext's possible-symptoms list, which tests fill before opening it and
 * read back afterwards.
 */
package com.lanrelor.rubik.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.symptom.model.ListItemDiseaseModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zj.health.patient.model.ListItemPossibleSymptomModel;
import zj.health.patient.testsupport.TestServer;

/**
 * The symptom self-check jobs, screen by screen against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomJobsTest {

	/**
	 * Each test runs inside this JUnit rule; job5 also logs in through it.
	 */
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void job1_pickARegionOnTheBodyImageOrInTheList() {
		SymptomCheckActivity check = Robolectric.buildActivity(SymptomCheckActivity.class).setup().get();
		// Runs the work posted to the main looper during setup before the screen is touched.
		idle();
		// On the 319 by 580 map this front-image point lies in the area that starts the symptom
		// list with class_id 3.
		tap(check.findViewById(R.id.symptom_photo_front), 160, 165);
		assertStarted(check, PossibleSymptomListActivity.class, 3, "胸部");

		// Tapping sex_panel changes the gender label to the one asserted next.
		check.findViewById(R.id.sex_panel).performClick();
		assertEquals("女", ((TextView) check.findViewById(R.id.gender)).getText().toString());
		check.findViewById(R.id.symptom_body_flip).performClick();
		// The flip takes time, so a second of looper time is let pass before the rear image must
		// be visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ImageView rear = check.findViewById(R.id.symptom_photo_rear);
		assertEquals(View.VISIBLE, rear.getVisibility());
		// On the rear image a point close to the front one gives class_id 7 instead.
		tap(rear, 160, 170);
		assertStarted(check, PossibleSymptomListActivity.class, 7, "背部");

		// header_right_small switches to the region list. Once its nine rows are in, row 3 starts
		// the symptom list with class_id 4.
		check.findViewById(R.id.header_right_small).performClick();
		ListView regions = waitForRows(check, android.R.id.list, 9);
		regions.performItemClick(null, 3, 3);
		assertStarted(check, PossibleSymptomListActivity.class, 4, "腹部");
	}

	@Test
	public void aTapOutsideEveryAreaOpensNothing() {
		SymptomCheckActivity check = Robolectric.buildActivity(SymptomCheckActivity.class).setup().get();
		idle();
		// A point near the map's bottom-left corner lies in no area, so nothing is started and
		// getNextStartedActivity returns null.
		tap(check.findViewById(R.id.symptom_photo_front), 10, 560);
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void theChosenAgeIsKeptForTheNextVisit() {
		ActivityController<SymptomCheckActivity> first = Robolectric.buildActivity(SymptomCheckActivity.class).setup();
		idle();
		first.get().findViewById(R.id.symptom_age).performClick();
		// symptom_age opens a popup window whose GridView lists the ages. The item at position 14
		// gives the 30 asserted below.
		GridView ages = shadowOf(first.get().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
		ages.performItemClick(null, 14, 14);
		// The first screen is fully destroyed, so the age reaching the new instance below must
		// have been kept outside it.
		first.pause().stop().destroy();
		ActivityController<SymptomCheckActivity> next = Robolectric.buildActivity(SymptomCheckActivity.class).setup();
		idle();
		assertEquals("年龄：30岁", ((TextView) next.get().findViewById(R.id.symptom_age)).getText().toString());
		next.pause();
		// After pause the stored age reads back through SharedPresUtils as the string 30.
		assertEquals("30", SharedPresUtils.getAge(next.get()));
	}

	@Test
	public void job2_pickASymptomOfTheRegion() {
		Intent intent = new Intent().putExtra("class_id", 1L).putExtra("class_name", "头部");
		PossibleSymptomListActivity list = Robolectric.buildActivity(PossibleSymptomListActivity.class, intent).setup().get();
		assertEquals("头部", ((TextView) list.findViewById(R.id.header_title)).getText().toString());
		// Row 0 of the three symptoms for class 1 starts the questions with class_id 101.
		waitForRows(list, android.R.id.list, 3).performItemClick(null, 0, 0);
		assertStarted(list, QuestionListActivity.class, 101, "头痛");
	}

	@Test
	public void job3_answerTheQuestionsAndCollectTheCheckedAnswers() {
		Intent intent = new Intent().putExtra("class_id", 101L).putExtra("class_name", "头痛");
		QuestionListActivity questions = Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
		// The pager gets its adapter only once the questions have loaded.
		TestServer.waitUntil(() -> questions.pager.getAdapter() != null);
		idle();
		// Checks row 1 on the first question and row 0 on the second. Each title is matched by its
		// prefix, the page's position over the count followed by the question.
		answer(questions, 1, "1/2 头痛持续多久了");
		answer(questions, 0, "2/2 是否伴有发热");
		// Submitting the last page starts the basket with an item that carries the symptom id and
		// one checked answer id per question, in the order answered.
		Intent next = shadowOf(questions).getNextStartedActivity();
		assertEquals(PossibleListAcvity.class.getName(), next.getComponent().getClassName());
		ListItemPossibleSymptomModel item = next.getParcelableExtra("item");
		assertEquals(101, item.id);
		assertEquals(Arrays.asList(10112L, 10121L), item.checkedIds);
	}

	@Test
	public void job4_theBasketAddsDeletesAndShowsThePossibleDiseases() {
		// Fills the shared basket with another symptom first, so the opened one is added beside it
		// and the list shows two rows.
		AppContext.getInstance().getPossibleSymptoms().add(symptom(301, "胸痛", 30111L));
		PossibleListAcvity basket = openBasket(symptom(101, "头痛", 10112L));
		assertEquals(2, basket.listView.getAdapter().getCount());

		basket.findViewById(R.id.submit).performClick();
		Intent next = shadowOf(basket).getNextStartedActivity();
		ArrayList<ListItemDiseaseModel> diseases = (ArrayList<ListItemDiseaseModel>) next.getSerializableExtra("list");
		// Submitting passes the possible diseases for both symptoms as a Serializable list under
		// list. Their names and order are compared in one string.
		assertEquals("[偏头痛, 冠心病, 感冒]", names(diseases));
		assertEquals("神经内科", diseases.get(0).detail.facultyName);

		// Deleting row 0 leaves one row. The symptom kept below is 101, so row 0 held the symptom
		// 301 added first.
		basket.listView.getChildAt(0).findViewById(R.id.list_item_delete).performClick();
		assertEquals(1, basket.listView.getAdapter().getCount());
		basket.findViewById(R.id.header_right_small).performClick();
		// header_right_small leads back to SymptomCheckActivity. That screen is built from the
		// intent before AppContext's list is read, and the list then holds only the remaining
		// symptom.
		Robolectric.buildActivity(SymptomCheckActivity.class, shadowOf(basket).getNextStartedActivity()).setup();
		ArrayList<ListItemPossibleSymptomModel> kept = AppContext.getInstance().getPossibleSymptoms();
		assertEquals(1, kept.size());
		assertEquals("头痛", kept.get(0).name);
	}

	@Test
	public void aSymptomAlreadyInTheBasketIsReplaced() {
		AppContext.getInstance().getPossibleSymptoms().add(symptom(101, "头痛", 10111L));
		PossibleListAcvity basket = openBasket(symptom(101, "头痛", 10112L));
		// Opening a symptom whose id is already in the basket replaces that entry, so one remains
		// and it has the new checked id 10112.
		assertEquals(1, basket.symptoms.size());
		assertEquals(Arrays.asList(10112L), basket.symptoms.get(0).checkedIds);
	}

	@Test
	public void noPossibleDiseaseStillOpensTheEmptyList() {
		// Symptom 103 gives no disease, yet the result screen still opens, with an empty adapter
		// and the empty view visible.
		PossibleListAcvity basket = openBasket(symptom(103, "脱发", 10311L));
		basket.findViewById(R.id.submit).performClick();
		Intent next = shadowOf(basket).getNextStartedActivity();
		PossibleDiseaseListActivity result = Robolectric.buildActivity(PossibleDiseaseListActivity.class, next).setup().get();
		assertEquals(0, result.listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, result.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void job5_aDiseaseDepartmentLeadsToTheBookingDoctorList() throws Exception {
		// Logs in and stores real_name and id_card before the disease screens are used, so the
		// faculty tap below takes the logged-in path.
		server.login("13800000001", "123456");
		AppConfig.getInstance(AppContext.getContext()).putPlainString("real_name", "张三").putPlainString("id_card", "330802199001010010");
		PossibleListAcvity basket = openBasket(symptom(601, "膝关节痛", 60111L));
		basket.findViewById(R.id.submit).performClick();
		PossibleDiseaseListActivity diseases = Robolectric.buildActivity(PossibleDiseaseListActivity.class,
				shadowOf(basket).getNextStartedActivity()).setup().get();
		idle();
		TextView faculty = diseases.listView.getChildAt(0).findViewById(R.id.faculty_name);
		assertEquals("骨科", faculty.getText().toString());
		// A tap on the faculty name while logged in starts SDpetListActivity.
		faculty.performClick();

		SDpetListActivity depts = Robolectric.buildActivity(SDpetListActivity.class,
				shadowOf(diseases).getNextStartedActivity()).setup().get();
		// Row 1 of the two departments starts the registration doctor list, named here by its
		// class name, with dept_code and dept_name extras.
		waitForRows(depts, R.id.list_view, 2).performItemClick(null, 1, 1);
		Intent booking = shadowOf(depts).getNextStartedActivity();
		assertEquals("com.lanrelor.rubik.registration.RegisterDoctorListActivity", booking.getComponent().getClassName());
		assertEquals("1004", booking.getStringExtra("dept_code"));
		assertEquals("脊柱外科", booking.getStringExtra("dept_name"));

		// With isLoggedIn cleared, the same tap starts the screen named by
		// AppConfig.LOGIN_ACTIVITY instead.
		AppContext.isLoggedIn = false;
		faculty.performClick();
		assertEquals(AppConfig.LOGIN_ACTIVITY, shadowOf(diseases).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void job6_aDiseaseNameOpensItsDetail() throws Exception {
		PossibleListAcvity basket = openBasket(symptom(101, "头痛", 10112L));
		basket.findViewById(R.id.submit).performClick();
		PossibleDiseaseListActivity diseases = Robolectric.buildActivity(PossibleDiseaseListActivity.class,
				shadowOf(basket).getNextStartedActivity()).setup().get();
		idle();
		// With checkActivities(true), Robolectric makes a start fail for an activity the manifest
		// does not declare, so the detail intent must name a declared one.
		shadowOf(diseases.getApplication()).checkActivities(true);
		diseases.listView.getChildAt(0).findViewById(R.id.list_text_2).performClick();

		Intent next = shadowOf(diseases).getNextStartedActivity();
		// The detail class is loaded from the name in the intent, since this file does not import
		// it.
		Activity detail = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		assertEquals("偏头痛", ((TextView) detail.findViewById(R.id.header_title)).getText().toString());
		TextView faculty = detail.findViewById(R.id.faculty_name);
		// The header shows the disease name at once, but faculty_name fills in only after the
		// detail loads, so it is polled for.
		TestServer.waitUntil(() -> faculty.getText().toString().equals("神经内科"));
		assertEquals("偏头痛", ((TextView) detail.findViewById(R.id.disease_name)).getText().toString());
	}

	private static PossibleListAcvity openBasket(ListItemPossibleSymptomModel item) {
		PossibleListAcvity basket = Robolectric.buildActivity(PossibleListAcvity.class,
				new Intent().putExtra("item", item)).setup().get();
		// The basket sets dataReady once its list is built; tests read listView and symptoms only
		// after that.
		TestServer.waitUntil(() -> basket.dataReady);
		return basket;
	}

	private static ListItemPossibleSymptomModel symptom(long id, String name, Long checked) {
		// Each symptom gets a mutable list holding exactly one checked answer id.
		return new ListItemPossibleSymptomModel(id, name, new ArrayList<Long>(Arrays.asList(checked)));
	}

	private static String names(ArrayList<ListItemDiseaseModel> diseases) {
		ArrayList<String> names = new ArrayList<String>();
		for (ListItemDiseaseModel disease : diseases)
			names.add(disease.name);
		// List.toString gives the form [a, b, c], so the order of all names is checked in one
		// assertion.
		return names.toString();
	}

	/** Checks the given answer on the current question page, then taps its button. */
	private static void answer(QuestionListActivity questions, int row, String title) {
		// instantiateItem is asked for the current position to reach that page's QuestionFragment
		// and, through it, the view with the question.
		View page = ((QuestionFragment) questions.pager.getAdapter()
				.instantiateItem(questions.pager, questions.pager.getCurrentItem())).getView();
		assertTrue(((TextView) page.findViewById(R.id.question_title)).getText().toString().startsWith(title));
		ListView answers = page.findViewById(R.id.list_view);
		// The row's own view is passed, so the click handler receives the row that was checked.
		answers.performItemClick(answers.getChildAt(row), row, row);
		page.findViewById(R.id.submit).performClick();
		// Lets the pager move on, or the next screen's intent be issued, before the next call.
		idle();
	}

	private static ListView waitForRows(Activity activity, int id, int rows) {
		// The check uses at least rows, not exactly rows, and the list is looked up again on each
		// poll, because it may appear or be replaced while loading.
		TestServer.waitUntil(() -> {
			ListView list = activity.findViewById(id);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= rows;
		});
		// Runs pending main-looper work after the rows arrive, before the list is returned for
		// clicks.
		idle();
		return activity.findViewById(id);
	}

	private static void assertStarted(Activity from, Class<?> screen, long classId, String className) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// A missing class_id reads as 0, which never matches the ids expected here.
		assertEquals(classId, next.getLongExtra("class_id", 0));
		assertEquals(className, next.getStringExtra("class_name"));
	}

	/** A tap on the image at a point of the image map (319 x 580). */
	private static void tap(ImageView image, float mapX, float mapY) {
		// Maps the drawable bounds through the image matrix to get the rectangle the picture fills
		// on screen, then scales the map point into it. For example, 160 of 319 lands about
		// halfway across that width.
		RectF shown = new RectF(image.getDrawable().getBounds());
		image.getImageMatrix().mapRect(shown);
		float x = shown.left + shown.width() * mapX / 319f;
		float y = shown.top + shown.height() * mapY / 580f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make one tap.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// a single tap is told from a double tap once the double-tap wait is over
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theViewShownStaysShownOnRotation() {
		ActivityController<SymptomCheckActivity> controller = Robolectric.buildActivity(SymptomCheckActivity.class).setup();
		idle();
		// A recreate while the image view is shown must keep the front image visible.
		controller.recreate();
		idle();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.symptom_photo_front).getVisibility());
		controller.get().findViewById(R.id.header_right_small).performClick();
		waitForRows(controller.get(), android.R.id.list, 9);
		// After switching to the region list, a recreate must come back to the list, so the front
		// image is not inflated and findViewById returns null.
		controller.recreate();
		waitForRows(controller.get(), android.R.id.list, 9);
		assertNull(controller.get().findViewById(R.id.symptom_photo_front));
	}
}
