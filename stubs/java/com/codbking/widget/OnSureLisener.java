// Stand-in for codbking DatePicker's OnSureLisener: told the date the user confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
