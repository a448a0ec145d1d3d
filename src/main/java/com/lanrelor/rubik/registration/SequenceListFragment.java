/*
 * A paged, refreshable list of sequence numbers for one treatment card, built on
 * PagedItemRefreshFragment. The base class obtains from this class the backing list, the request
 * listener, a SequenceNumListTask with the card number and type, and the adapter. The card values
 * come from the fragment arguments on first create and from saved state afterwards.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;
import android.view.View;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemSequenceNumAdapter;
import com.lanrelor.rubik.registration.model.SequenceNumModel;
import com.lanrelor.rubik.registration.task.SequenceNumListTask;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemRefreshFragment;

public class SequenceListFragment extends PagedItemRefreshFragment<SequenceNumModel> {
	String cardNo;
	String cardType;
	
	/**
	 * Creating the fragment through this factory stores the card values as arguments under the
	 * keys that onCreate reads back.
	 */
	public static SequenceListFragment newInstance(String cardNo, String cardType)
	{
		SequenceListFragment f = new SequenceListFragment();
		Bundle b = new Bundle();
		b.putString("card_no", cardNo);
		b.putString("card_type", cardType);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setEmptyTextRes(R.string.list_no_sequence);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments are read only without saved state. Missing arguments leave both fields null,
		// and those nulls are then passed to the task.
		if (savedInstanceState == null)
		{
			Bundle b = getArguments();
			if (null != b)
			{
				cardNo = b.getString("card_no");
				cardType = b.getString("card_type");
			}
		}
		else
		{
			Bundles.restoreInstanceState(this, savedInstanceState);
		}
	}
	
	@Override
	protected List<SequenceNumModel> createData() {
		return new ArrayList<SequenceNumModel>();
	}

	@Override
	protected ListPagerRequestListener createRequestListener() {
		// cardNo and cardType are read when the base class asks for the listener, so onCreate must
		// have assigned them first.
		return new SequenceNumListTask(getActivity(), this).setParams(cardNo, cardType);
	}

	@Override
	protected FactoryAdapter<SequenceNumModel> buildAdapter(
			List<SequenceNumModel> data) {
		return new ListItemSequenceNumAdapter(getActivity(), data);
	}
}
