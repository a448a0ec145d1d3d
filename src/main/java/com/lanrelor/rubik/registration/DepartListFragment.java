/*
 * Shows the department list for registration, sorted by pinyin and indexed by a letter side bar.
 * onCreate starts a ListRegisterDepartTask with this fragment, and onCreateView builds the views
 * with the side bar hidden. showDeparts takes the loaded list, sorts it, binds the adapter,
 * attaches the optional search filter and wires item clicks and side-bar touches. A tapped
 * department is posted as a RegisterDepartEvent on the shared bus. Call setSearchView before
 * showDeparts runs, or the filter is never attached.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.rubik.registration.adapter.CommUtil;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDapartListAdapter;
import com.lanrelor.rubik.registration.adapter.SideBar;
import com.lanrelor.rubik.registration.event.RegisterDepartEvent;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;
import com.lanrelor.rubik.registration.task.ListRegisterDepartTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.CustomSearchView;
import zj.health.patient.utils.Toaster;

/**
 * 科室列表
 * 
 */
public class DepartListFragment extends Fragment {

	/**
	 * Optional and injected from outside; it is wired to the adapter's filter only if it is
	 * already set when showDeparts runs.
	 */
	private CustomSearchView searchView;
	private ProgressBar loadingView;
	ListView listView;
	/**
	 * The sorted list shared by the adapter and the side-bar letter lookup; it stays null until
	 * showDeparts receives a non-empty list.
	 */
	ArrayList<ListItemRegisterDepartModel> departs;

	private SideBar sideBar;
	private TextView letterTipView;

	public static DepartListFragment newInstance() {
		return new DepartListFragment();
	}

	public void setSearchView(CustomSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts loading the departments as soon as the fragment is created, passing this fragment
		// to the task.
		new ListRegisterDepartTask(getActivity(), this).request();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_departfragment, container,
				false);
		listView = BK.findView(view, R.id.lv_depart);
		sideBar = BK.findView(view, R.id.sb_depart);
		letterTipView = BK.findView(view, R.id.tv_depart_show);
		loadingView = BK.findView(view, R.id.loading_view1);
		// Hidden until a non-empty list arrives, so no letter index shows over a list that is
		// still loading.
		sideBar.setVisibility(View.GONE);
		return view;
	}

	public void showDeparts(ArrayList<ListItemRegisterDepartModel> departs) {

		// A null or empty list only shows a no-data toast, and the loading view and the hidden
		// side bar stay as they are.
		if (departs != null && departs.size() != 0) {
			this.departs = departs;
			// Sorts the caller's list in place, because this.departs is the same reference.
			Collections.sort(this.departs, new PinyinComparator());
			final ListItemRegisterDapartListAdapter adapter = new ListItemRegisterDapartListAdapter(
					getActivity(), this.departs);
			listView.setAdapter(adapter);
			loadingView.setVisibility(View.GONE);
			sideBar.setVisibility(View.VISIBLE);
			if (searchView != null) {
				searchView.setFilter(adapter.getFilter());
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								@SuppressWarnings("rawtypes") AdapterView parent,
								View view, int position, long id) {
							CrashTrail.getInstance().onItemClickEnter(view, position, DepartListFragment.class);
							// Reads the row through the parent, so the model comes from the
							// adapter, which may be filtered, and not from an index into departs.
							ListItemRegisterDepartModel item = (ListItemRegisterDepartModel) parent
									.getItemAtPosition(position);
							RegisterDepartEvent event = new RegisterDepartEvent(
									item.deptId, item.deptName);
							Log.i("---",
									"getLetterName: ---" + item.pinyin);
							// Subscribers on the bus decide what happens next;
							// RegisterDepartListActivity opens the doctor list.
							BusProvider.getBus().post(event);
						}
					});
			sideBar.setLetters(CommUtil.getLetters(departs));
			sideBar.setTextView(letterTipView);
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

						@Override
						public void onTouchingLetterChanged(String letter) {
							// Looks the letter up in the full sorted list; -1 means no department
							// starts with that letter, and the list is left where it is.
							int position = CommUtil.getPositionForLetter(
									DepartListFragment.this.departs, letter);
							if (position != -1) {
								listView.setSelection(position);
							}
						}
					});
		} else {
			Toaster.show(getActivity(),
					R.string.tip_no_data);
		}
	}

	/**
	 * Orders by the first character of pinyin and breaks ties with the second, so "nk" sorts
	 * before "nw" because 'k' - 'w' is negative. Entries that match on both characters compare as
	 * 0, and Collections.sort keeps them in their incoming order.
	 */
	class PinyinComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			int comparision = 0;
			comparision = ((ListItemRegisterDepartModel) lhs).pinyin
					.toString().charAt(0)
					- ((ListItemRegisterDepartModel) rhs).pinyin.toString()
							.charAt(0);
			if (comparision == 0) {
				comparision = ((ListItemRegisterDepartModel) lhs).pinyin
						.toString().charAt(1)
						- ((ListItemRegisterDepartModel) rhs).pinyin.toString()
								.charAt(1);
			}
			return comparision;
		}
	}
}
