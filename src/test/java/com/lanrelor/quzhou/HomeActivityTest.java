/*
 * Starts HomeActivity and checks the application class and the header title. It then clicks each
 * grid cell and checks that the cell starts the activity named at the same index of home_targets.
 */
package com.lanrelor.quzhou;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startsOnTheHomeGridAndEachItemOpensItsModule() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(home.getApplication() instanceof HospitalApplication);
		assertEquals(home.getString(R.string.app_name),
				((TextView) home.findViewById(R.id.header_title)).getText().toString());
		String[] labels = home.getResources().getStringArray(R.array.home_labels);
		String[] targets = home.getResources().getStringArray(R.array.home_targets);
		GridView grid = home.findViewById(R.id.home_grid);
		// There is one grid cell per entry of home_labels, and home_targets must be at least as
		// long for the loop below.
		assertEquals(labels.length, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			grid.performItemClick(null, i, i);
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// intent from its own click.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(targets[i], next.getComponent().getClassName());
		}
	}
}
