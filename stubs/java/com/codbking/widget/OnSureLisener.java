/*
 * Stand-in for codbking's DatePicker library (com.codbking.widget, which no registry serves):
 * told the date when the user confirms a DatePickDialog.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
