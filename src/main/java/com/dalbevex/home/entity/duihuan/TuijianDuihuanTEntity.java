/*
 * Binds ResultBase's generic payload to a list of TuijianDuihuanEntity records.
 */
package com.dalbevex.home.entity.duihuan;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

public class TuijianDuihuanTEntity extends ResultBase<List<TuijianDuihuanEntity>> {
}
