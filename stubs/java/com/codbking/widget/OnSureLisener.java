// Stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves:
// the date the user confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
