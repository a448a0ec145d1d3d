/*
 * Shows one card's booking records as a list and opens a record's detail screen when one is
 * tapped. Card number and type arrive as fragment arguments on first creation, or are restored
 * through Bundles after recreation. Each tapped record starts the detail activity for a result,
 * and a matching result reloads the list through refresh().
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemBookHistoryAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.RequestCode;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemFragment;
import zj.health.patient.utils.Toaster;

/**
 * Paged list of booking records for one card. cardNo and cardType stay null when the fragment is
 * built by newInstance().
 */
public class UserBookHistoryFragment extends PagedItemFragment {

	/**
	 * Request code for the detail screen; onActivityResult compares against it to tell this
	 * fragment's own result apart.
	 */
	private final int requestCode = 111;
	String cardNo;
	String cardType;

	@Override
	public void onResult(Object item) {
		addItems((List) item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the detail screen returns with RequestCode.REQUEST_1002; any other
		// result code leaves the list as it is.
		if (requestCode == this.requestCode && resultCode == RequestCode.REQUEST_1002)
			refresh();
	}

	public static UserBookHistoryFragment newInstance() {
		return new UserBookHistoryFragment();
	}

	public static UserBookHistoryFragment newInstance(String cardNo, String cardType) {
		UserBookHistoryFragment fragment = new UserBookHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("card_no", cardNo);
		bundle.putString("card_type", cardType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null saved state means first creation, so values come from the arguments; a fragment
		// built by the no-argument newInstance() has no arguments and keeps both fields null.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				cardNo = bundle.getString("card_no");
				cardType = bundle.getString("card_type");
			}
		} else {
			Bundles.restoreInstanceState(this, savedInstanceState);
		}
	}

	@Override
	protected List<ListItemRegisterBookHistoryModel> createItems() {
		return new ArrayList<ListItemRegisterBookHistoryModel>();
	}

	@Override
	protected ListPagerRequestListener createPagerListener() {
		return null;
	}

	@Override
	protected FactoryAdapter createFactoryAdapter(List items) {
		return new ListItemBookHistoryAdapter(getActivity(), items);
	}


	@Override
	public void addItems(List items) {
		// An empty or null page shows the no-data toast, but the list is still passed to
		// super.addItems.
		if (items == null || items.size() == 0) {
			Toaster.show(getActivity(), R.string.tip_no_data);
		}
		super.addItems(items);
	}

	@Override
	public void onItemClicked(ListView listView, View view, int position, long id) {
		super.onItemClicked(listView, view, position, id);
		// The base class's click handling runs first, and a record opens only while item clicks
		// are enabled.
		if (isItemClickEnabled()) {
			ListItemRegisterBookHistoryModel item = (ListItemRegisterBookHistoryModel) listView.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), UserReservationDetailActivity.class);
			// The detail screen gets the record id plus this fragment's card, which may be null;
			// the detail screen fetches its data with the record id alone when card_no is null.
			intent.putExtra("id", item.recordId);
			intent.putExtra("card_no", cardNo);
			intent.putExtra("card_type", cardType);
			startActivityForResult(intent, requestCode);
		}
	}

}
