/*
 * Shows a zoomable front and rear body picture in which tapping a mapped region posts a BodyEvent
 * with that region's id and name on the event bus. The user can flip sides, switch sex, which
 * swaps both bitmaps and the region polygons, and pick an age from a popup grid. onViewCreated
 * restores sex, age and the first-run flag from SharedPresUtils, and onActivityCreated shows the
 * tips dialog on a first run. onPause writes sex and age back and clears that flag, and
 * onDestroyView recycles the bitmaps.
 */
package com.lanrelor.rubik.symptom;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelor.rubik.symptom.event.BodyEvent;
import com.pelvofen.widget.imagemap.AnimationAply;
import com.pelvofen.widget.imagemap.ParseMap;
import com.pelvofen.widget.imagemap.PolyArea;
import com.pelvofen.widget.titlepup.ActionItem;
import com.pelvofen.widget.titlepup.TitlePopup;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.senab.photoview.PhotoViewAttacher;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;
import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.utils.BitmapUtils;
import zj.health.patient.utils.UIHelper;

public class BodyPhotoFragment extends BaseFragment implements
		TitlePopup.OnItemOnClickListener, PhotoViewAttacher.OnPhotoTapListener {

	/**
	 * Zoom and tap handlers for the two images; flip rotates between them and onPhotoTap receives
	 * taps from both.
	 */
	private PhotoViewAttacher frontAttacher;

	private PhotoViewAttacher rearAttacher;

	/**
	 * Read in onViewCreated, which runs before onActivityCreated checks it.
	 */
	private boolean firstRun;

	private String ageLabel;

	private boolean isMale;

	/**
	 * Index into ageOptions, not years: the age shown and saved is age + 16, so position 4 means
	 * 20.
	 */
	private int age;

	private String[] ageOptions;

	private TitlePopup agePopup;

	/**
	 * Tap polygons for the current sex, replaced on each switchSex.
	 */
	private ArrayList<PolyArea> frontAreas = null;
	private ArrayList<PolyArea> rearAreas = null;

	/**
	 * Only the pair for the current sex is in use; switchSex recycles the other pair and
	 * onDestroyView recycles all four.
	 */
	private BitmapDrawable maleDownDrawable = null;
	private BitmapDrawable maleUpDrawable = null;
	private BitmapDrawable femaleDownDrawable = null;
	private BitmapDrawable femaleUpDrawable = null;

	RelativeLayout sexPanel;
	Button ageButton;
	ImageView sexImage;
	Button flipButton;
	ImageView frontPhoto;
	ImageView rearPhoto;
	ImageView infoIcon;
	TextView genderText;

	public static BodyPhotoFragment newInstance() {
		return new BodyPhotoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used as a format string with the age in years as its single argument.
		ageLabel = getActivity().getString(R.string.age);
		ageOptions = getActivity().getResources().getStringArray(
				R.array.symptom_ages);
		agePopup = new TitlePopup(this.getActivity(),
				R.layout.layout_symptom_age);
		agePopup.setItemOnClickListener(this);
		agePopup.setNumColumns(4);
		agePopup.setListViewId(R.id.list_view);
		agePopup.setItemLayoutId(R.layout.list_item_symptom_age);
		agePopup.setItemTextViewId(R.id.symptom_list_item_age);
		// The popup lists ageOptions four per row, and a tap reports its index to onItemClick.
		agePopup.addActions(ageOptions);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_symptom_body_photo,
				container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (firstRun) {
			showTips();
		}
	}

	private void bindViews(View view) {
		sexPanel = (RelativeLayout) BK.findView(view, R.id.sex_panel);
		ageButton = (Button) BK.findView(view, R.id.symptom_age);
		sexImage = (ImageView) BK.findView(view, R.id.symptom_sex);
		flipButton = (Button) BK.findView(view, R.id.symptom_body_flip);
		frontPhoto = (ImageView) BK.findView(view, R.id.symptom_photo_front);
		rearPhoto = (ImageView) BK.findView(view, R.id.symptom_photo_rear);
		infoIcon = (ImageView) BK.findView(view, R.id.info);
		genderText = (TextView) BK.findView(view, R.id.gender);
		flipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flip();
			}
		});
		ageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgePopup(v);
			}
		});
		sexPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchSex();
			}
		});
		infoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTips();
			}
		});
	}

	/**
	 * The visible image picks the direction: with the front showing it turns front to rear by -90
	 * degrees and sets the btn_rotate_1 background, otherwise it turns rear to front by 90 with
	 * btn_rotate.
	 */
	public void flip() {
		if (frontPhoto.getVisibility() == View.VISIBLE) {
			AnimationAply.rotate(frontAttacher, rearAttacher, 0, -90);
			flipButton.setBackgroundResource(R.drawable.btn_rotate_1);
		} else {
			AnimationAply.rotate(rearAttacher, frontAttacher, 0, 90);
			flipButton.setBackgroundResource(R.drawable.btn_rotate);
		}
	}

	public void showAgePopup(View view) {
		agePopup.show(view, view);
	}

	/**
	 * Toggles the sex. Each branch sets the new bitmaps on both views before recycling the other
	 * sex's pair, so neither view still shows a recycled bitmap, and then loads the matching
	 * polygons.
	 */
	public void switchSex() {
		if (!isMale) {
			isMale = true;
			sexImage.setSelected(true);
			genderText.setText(R.string.sex_man);
			maleUpDrawable = BitmapUtils.readBitmapDrawable(
					getActivity(), R.drawable.man_body_up);
			maleDownDrawable = BitmapUtils.readBitmapDrawable(
					getActivity(), R.drawable.man_body_down);
			frontPhoto.setImageDrawable(maleUpDrawable);
			rearPhoto.setImageDrawable(maleDownDrawable);
			BitmapUtils.recycle(femaleUpDrawable);
			BitmapUtils.recycle(femaleDownDrawable);
			frontAreas = ParseMap.parse(getActivity(), R.xml.man_up);
			rearAreas = ParseMap.parse(getActivity(), R.xml.man_down);
		} else {
			isMale = false;
			sexImage.setSelected(false);
			genderText.setText(R.string.sex_feman);
			femaleUpDrawable = BitmapUtils.readBitmapDrawable(
					getActivity(), R.drawable.women_body_up);
			femaleDownDrawable = BitmapUtils.readBitmapDrawable(
					getActivity(), R.drawable.women_body_down);
			frontPhoto.setImageDrawable(femaleUpDrawable);
			rearPhoto.setImageDrawable(femaleDownDrawable);
			BitmapUtils.recycle(maleUpDrawable);
			BitmapUtils.recycle(maleDownDrawable);
			frontAreas = ParseMap.parse(getActivity(), R.xml.women_up);
			rearAreas = ParseMap.parse(getActivity(), R.xml.women_down);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		firstRun = SharedPresUtils.isFirst(getActivity());
		isMale = SharedPresUtils.isMale(getActivity());
		// inverted here because switchSex() flips it back to the saved value
		isMale = !isMale;
		frontAttacher = new PhotoViewAttacher(frontPhoto);
		rearAttacher = new PhotoViewAttacher(rearPhoto);
		frontAttacher.setOnPhotoTapListener(this);
		rearAttacher.setOnPhotoTapListener(this);
		switchSex();
		// The stored age is in years (saved as position + 16): it is shown unchanged, and age
		// gets its position back so that onPause saves it again.
		ageButton.setText(String.format(ageLabel,
				SharedPresUtils.getAge(getActivity())));
		// Integer.parseInt throws if the stored age is not a whole number.
		age = Integer.parseInt(SharedPresUtils.getAge(getActivity())) - 16;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All four drawables are recycled whichever sex is shown, and the attachers are dropped;
		// the area lists are kept.
		BK.reset(this);
		BitmapUtils.recycle(femaleUpDrawable);
		BitmapUtils.recycle(femaleDownDrawable);
		BitmapUtils.recycle(maleUpDrawable);
		BitmapUtils.recycle(maleDownDrawable);
		frontAttacher = null;
		rearAttacher = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the first-run flag here means the tips open on their own only until the
		// fragment is first paused; age is saved in years, as position plus 16.
		SharedPresUtils.clearFirst(getActivity());
		SharedPresUtils.saveSex(getActivity(), isMale);
		SharedPresUtils.saveAge(getActivity(), String.valueOf(age + 16));
		if (agePopup != null && agePopup.isShowing()) {
			agePopup.dismiss();
		}
	}

	/**
	 * Also opened from the info icon; the dialog's click listener does nothing.
	 */
	final void showTips() {
		UIHelper
				.createTipsDialog(getActivity(),
						R.string.symptom_tips, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// scale the relative tap position to the image map's coordinates
		x *= 319.0f; 
		y *= 580.0f;
		boolean found = false;
		PolyArea polyArea = null;
		ArrayList<PolyArea> areas;
		// Only the visible side's polygons are searched, and the first one containing the point
		// wins, so with overlapping areas the earlier one in the list is reported. Example: a tap
		// at relative (0.5, 0.5) is tested as (159.5, 290).
		areas = frontPhoto.getVisibility() == View.VISIBLE ?
				frontAreas : rearAreas;
		Iterator<PolyArea> iterator = areas.iterator();
		while(iterator.hasNext()){
			polyArea = iterator.next();
			if(polyArea.isInArea(x, y)){
				found = true;
				break;
			}
		}
		// polyArea still holds the last polygon checked even when none matched. found keeps a
		// tap outside every area from posting anything.
		if (found) {
			BusProvider.getBus().post(new BodyEvent(polyArea.areaId, polyArea.areaName));
		}
	}

	@Override
	public void onItemClick(ActionItem item,
			int position) {
		// The popup position becomes age directly; position 0 shows 16, the same offset
		// onViewCreated and onPause use.
		this.age = position;
		ageButton.setText(String.format(ageLabel, String.valueOf(age + 16)));
	}

}
