// Stand-in for the codbking DatePicker library (com.codbking.widget), which no registry serves:
// which fields the date dialog asks for.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL, TYPE_YMDHM, TYPE_YMDH, TYPE_YMD, TYPE_HM
}
