/*
 * Builds the home grid from parallel array resources: home_icons, home_labels and home_backgrounds
 * supply each cell's look, and home_targets holds the fully qualified activity class name opened
 * when that cell is tapped. The click position indexes home_targets directly. Cell order and
 * home_targets order must therefore match, and home_targets needs an entry for every cell shown.
 */
package com.lanrelor.quzhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.ListItemIcoCategoryModel;
import zj.health.patient.utils.ArrayResLoadUitls;

/**
 * The home screen: one icon per module entry screen, from the home_* array resources.
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		new HeaderView(this).setTitle(R.string.app_name).setLeftVisible(false);
		// Final so the anonymous click listener can read it; it is loaded once per onCreate.
		final String[] targets = getResources().getStringArray(R.array.home_targets);
		GridView grid = BK.findView(this, R.id.home_grid);
		grid.setAdapter(new HomeAdapter(this, ArrayResLoadUitls.loadIconModels(this,
				R.array.home_icons, R.array.home_labels, R.array.home_backgrounds)));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setClassName takes a class name string, so a wrong entry in home_targets shows
				// up only when that cell is tapped and startActivity cannot resolve it.
				startActivity(new Intent().setClassName(HomeActivity.this, targets[position]));
			}
		});
	}

	/**
	 * Static nested class, so it holds no implicit reference to the activity; the context comes in
	 * through the constructor.
	 */
	static class HomeAdapter extends FactoryAdapter<ListItemIcoCategoryModel> {

		HomeAdapter(HomeActivity context, List<ListItemIcoCategoryModel> items) {
			super(context, items);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.list_item_home;
		}

		@Override
		protected ViewHolderFactory<ListItemIcoCategoryModel> createViewHolder(final View view) {
			return new ViewHolderFactory<ListItemIcoCategoryModel>() {
				@Override
				public void bind(ListItemIcoCategoryModel item, int position,
						FactoryAdapter<ListItemIcoCategoryModel> adapter) {
					// Each bind sets the background, icon and label together, so a reused cell
					// view keeps nothing from an earlier item.
					view.setBackgroundDrawable(item.background);
					((ImageView) view.findViewById(R.id.home_item_image)).setImageResource(item.image);
					((TextView) view.findViewById(R.id.home_item_label)).setText(item.label);
				}
			};
		}
	}
}
