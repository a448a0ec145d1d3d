package com.lanrelor.rubik.registration.adapter;

import com.lanrelor.rubik.registration.SideBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter sections of a list sorted by display name, for the side bar and the section headers.
 */
public class CommUtil {

	/**
	 * The distinct display letters, in list order.
	 */
	public static String[] getLetters(List<? extends SideBase> items) {
		ArrayList<String> letters = new ArrayList<String>();
		for (SideBase item : items) {
			if (!letters.contains(item.getDisplayName())) {
				letters.add(item.getDisplayName());
			}
		}
		return letters.toArray(new String[letters.size()]);
	}

	/**
	 * The first position whose display letter is letter, or -1.
	 */
	public static int getPositionForLetter(List<? extends SideBase> items, String letter) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getDisplayName().equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The first position of the section that position belongs to.
	 */
	public static int getSectionFirstPosition(int position, List<? extends SideBase> items) {
		return getPositionForLetter(items, items.get(position).getDisplayName());
	}
}
