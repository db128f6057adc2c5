/*
 * Holds only an empty nested CityData class, with no data or methods.
 */
package com.dalbevex.common.utils;

/**
 * 省市区数据
 */
public class CityDataUtil {

    public static class CityData {
    }
}
