/*
 * Month-wheel change listener that resizes the day wheel to the new month's length and pulls the
 * selected day back when it would fall past the end. The month index is zero-based, so it is
 * shifted by one before the lookup in the month lists, and February's length depends on the year
 * wheel.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import com.lanbevo.lanrelor.rubikui.widget.datepicker.OnWheelChangedListener;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;

class DatePickerUtils$2 implements OnWheelChangedListener {
    final DatePickerUtils utils;

    DatePickerUtils$2(DatePickerUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int monthValue) {
        int month = monthValue + 1;
        if (utils.longMonths.contains(String.valueOf(month))) {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day31Adapter, 1, 31, ""));
        } else if (utils.shortMonths.contains(String.valueOf(month))) {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day30Adapter, 1, 30, ""));
            // For example, moving from 31 March (index 30) to April clamps to index 29, day 30.
            if (utils.dayWheel.getCurrentItem() > 29) {
                utils.dayWheel.setCurrentItem(29);
            }
        } else if ((utils.yearWheel.getCurrentItem() + DatePickerUtils.minYear) % 4 == 0
                && (utils.yearWheel.getCurrentItem() + DatePickerUtils.minYear) % 100 != 0
                || (utils.yearWheel.getCurrentItem() + DatePickerUtils.minYear) % 400 == 0) {
            // The year is read from the year wheel as minYear plus its index, for example 1990 +
            // 34 = 2024, which is a leap year.
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day29Adapter, 1, 29, ""));
            if (utils.dayWheel.getCurrentItem() > 28) {
                utils.dayWheel.setCurrentItem(28);
            }
        } else {
            utils.dayWheel.setAdapter(utils.ensureAdapter(utils.day31Adapter, 1, 28, ""));
            // Day 29 or later is pulled back to index 27, day 28.
            if (utils.dayWheel.getCurrentItem() > 27) {
                utils.dayWheel.setCurrentItem(27);
            }
        }
    }
}
