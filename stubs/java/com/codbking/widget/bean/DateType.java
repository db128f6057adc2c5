// Stand-in for codbking DatePicker's DateType: which fields the picker shows.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
