/*
 * Tests the patient-education screens against TestServer: the notebook shelf, a notebook paged as
 * a menu, its pages and a closing feedback page, and the web home and detail pages. Screen data is
 * not ready right after setup, so each step that needs loaded content first polls with
 * TestServer.waitUntil. The first and third tests check that a notebook's reading page survives
 * both a closed screen and a recreated one.
 */
package com.lanrelor.rubik.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvofen.widget.HackyViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zj.health.patient.testsupport.TestServer;

/**
 * Patient education through its screens against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Runs the controller through setup, then waits until the pager has an adapter, since the
     * pages are not there right after setup.
     */
    private static HackyViewPager openBook(ActivityController<EducationContextActivity> controller) {
        HackyViewPager pager = controller.setup().get().findViewById(R.id.pager);
        TestServer.waitUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    @Test
    public void shelfOpensANotebookAndKeepsItsReadingPosition() {
        ActivityController<EducationMainActivity> shelfController = Robolectric.buildActivity(EducationMainActivity.class).setup();
        EducationMainActivity shelf = shelfController.get();
        GridView grid = shelf.findViewById(R.id.base_gridView);
        TestServer.waitUntil(() -> grid.getAdapter() != null);
        // Two notebooks come from the server data, and the my_manual view stays hidden.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, shelf.findViewById(R.id.my_manual).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(shelf).getNextStartedActivity();
        // The first shelf cell opens notebook id 1 through the notebook_id extra.
        assertEquals(1L, open.getLongExtra("notebook_id", 0));

        ActivityController<EducationContextActivity> book = Robolectric.buildActivity(EducationContextActivity.class, open);
        HackyViewPager pager = openBook(book);
        assertEquals("高血压健康教育手册", ((TextView) book.get().findViewById(R.id.header_title)).getText().toString());
        assertEquals(5, pager.getAdapter().getCount()); // menu, 3 pages, feedback page
        pager.setCurrentItem(4);
        assertEquals("《高血压健康教育》已读完，欢迎告诉我们您的意见和建议",
                ((TextView) pager.findViewById(4).findViewById(R.id.education_reback_text)).getText().toString());
        ListView menu = pager.findViewById(0).findViewById(R.id.list);
        // Menu row 1 turns to pager item 2 because item 0 is the menu itself; row 0 maps to item
        // 1, as the rotation test shows.
        menu.performItemClick(null, 1, 1);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("高血压的危害", ((TextView) pager.findViewById(2).findViewById(R.id.education_page_title)).getText().toString());
        book.pause().stop().destroy();

        // A fresh activity for the same notebook opens on page 2 again, so the reading position
        // outlives the destroyed instance.
        ActivityController<EducationContextActivity> again = Robolectric.buildActivity(EducationContextActivity.class, open);
        pager = openBook(again);
        assertEquals(2, pager.getCurrentItem());
        // The header's right button returns to the menu page.
        again.get().findViewById(R.id.header_right_small).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Pausing and resuming the shelf rebuilds its cells; with page 2 the last one reached, the
        // first notebook shows 2 of 3 pages read.
        shelfController.pause().resume();
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("已读 2/3 页", ((TextView) cell.findViewById(R.id.education_book_progress)).getText().toString());

        Intent second = new Intent(shelf, EducationContextActivity.class).putExtra("notebook_id", 2L);
        assertEquals(3, openBook(Robolectric.buildActivity(EducationContextActivity.class, second)).getAdapter().getCount());
    }

    @Test
    public void webHomeOpensATappedLinkInTheDetailScreen() {
        EducationWebHomeActivity home = Robolectric.buildActivity(EducationWebHomeActivity.class,
                new Intent().putExtra("url", "http://edu.example/home.html")).setup().get();
        WebView web = home.findViewById(R.id.edu_web);
        assertEquals("http://edu.example/home.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called by hand, and the WebView is hidden while a page loads
        // and shown again when it finishes.
        client.onPageStarted(web, "http://edu.example/home.html", null);
        assertEquals(View.GONE, web.getVisibility());
        client.onPageFinished(web, "http://edu.example/home.html");
        assertEquals(View.VISIBLE, web.getVisibility());

        // On the home page a tapped link is not loaded in place: the client returns true and
        // starts the detail screen with that url.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://edu.example/a1.html"));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(EducationWebDetailActivity.class.getName(), detail.getComponent().getClassName());
        EducationWebDetailActivity article = Robolectric.buildActivity(EducationWebDetailActivity.class, detail).setup().get();
        WebView articleWeb = article.findViewById(R.id.edu_web);
        assertEquals("http://edu.example/a1.html", shadowOf(articleWeb).getLastLoadedUrl());
        // The detail screen's client loads further links in its own WebView instead.
        shadowOf(articleWeb).getWebViewClient().shouldOverrideUrlLoading(articleWeb, "http://edu.example/a2.html");
        assertEquals("http://edu.example/a2.html", shadowOf(articleWeb).getLastLoadedUrl());
    }

    @Test
    public void notebookTurnedPastItsMenuKeepsItsPageAndMenuOnRotation() {
        Intent open = new Intent().putExtra("notebook_id", 1L);
        ActivityController<EducationContextActivity> book = Robolectric.buildActivity(EducationContextActivity.class, open);
        openBook(book).setCurrentItem(3);
        // recreate destroys and rebuilds the activity as a configuration change does, and the new
        // instance loads again, hence the second wait.
        book.recreate();
        HackyViewPager pager = book.get().findViewById(R.id.pager);
        TestServer.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getCurrentItem());
        book.get().findViewById(R.id.header_right_small).performClick();
        ListView menu = pager.findViewById(0).findViewById(R.id.list);
        menu.performItemClick(null, 0, 0);
        // The menu still works after recreation, with row 0 turning to page 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
