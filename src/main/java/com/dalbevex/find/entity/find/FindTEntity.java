/*
 * Fixes ResultBase's type argument to Paging of FindEntity, so JSON callbacks get a concrete class
 * to parse into.
 */
package com.dalbevex.find.entity.find;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.find.entity.FindEntity;

public class FindTEntity extends ResultBase<Paging<FindEntity>>{
}
