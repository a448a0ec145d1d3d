/*
 * Year-wheel change listener that rebuilds the day wheel for the month currently shown and the
 * newly chosen year, so that February gets 29 or 28 days. The new wheel index maps to a year as
 * minYear plus the index, so index 34 is 2024.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import com.lanbevo.lanrelor.rubikui.widget.datepicker.OnWheelChangedListener;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;

class DatePickerUtils$1 implements OnWheelChangedListener {
    final DatePickerUtils utils;

    DatePickerUtils$1(DatePickerUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int year = DatePickerUtils.minYear + newValue;
        // The month wheel index is zero-based, so one is added before looking it up in the
        // month-name lists.
        if (utils.longMonths.contains(String.valueOf(utils.monthWheel.getCurrentItem() + 1))) {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day31Adapter, 1, 31, ""));
        } else if (utils.shortMonths.contains(String.valueOf(utils.monthWheel.getCurrentItem() + 1))) {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day30Adapter, 1, 30, ""));
        } else if ((year % 4 == 0) && ((year % 100) != 0) || year % 400 == 0) {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day29Adapter, 1, 29, ""));
            // A selected day 30 or 31 (index 29 or 30) is pulled back to index 28, day 29.
            if (utils.dayWheel.getCurrentItem() > 28) {
                utils.dayWheel.setCurrentItem(28);
            }
        } else {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day28Adapter, 1, 28, ""));
            if (utils.dayWheel.getCurrentItem() > 27) {
                utils.dayWheel.setCurrentItem(27);
            }
        }
    }
}
