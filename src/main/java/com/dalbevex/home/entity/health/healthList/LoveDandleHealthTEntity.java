/*
 * Typed server reply whose ResultBase payload is one Paging page of LoveDandleHealthEntity
 * records.
 */
package com.dalbevex.home.entity.health.healthList;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.home.entity.LoveDandleHealthEntity;

public class LoveDandleHealthTEntity extends ResultBase<Paging<LoveDandleHealthEntity>> {
}
