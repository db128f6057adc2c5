/*
 * Fixes ResultBase's type parameter to a Paging of JieyuanEntity, giving a concrete class for that
 * payload.
 */
package com.dalbevex.my.entity.collection.jieyuan;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class JieyuanTEntity extends ResultBase<Paging<JieyuanEntity>> {

}
