/*
 * Fixes ResultBase's type parameter to a Paging of TixingEntity, giving a concrete class for that
 * payload.
 */
package com.dalbevex.my.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class TixingTEntity extends ResultBase<Paging<TixingEntity>> {


}
