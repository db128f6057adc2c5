/*
 * Response wrapper whose payload is one page of TashuoEntity items.
 */
package com.dalbevex.petcircle.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class TashuoInfoEntity extends ResultBase<Paging<TashuoEntity>> {

}
