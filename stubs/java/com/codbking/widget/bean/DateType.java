/*
 * Stand-in for codbking's DatePicker library (com.codbking.widget, which no registry serves):
 * what a DatePickDialog lets the user pick. Only year-month-day is used.
 */
package com.codbking.widget.bean;

public enum DateType {
    /** year, month and day */
    TYPE_YMD
}
