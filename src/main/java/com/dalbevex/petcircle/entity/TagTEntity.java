/*
 * Response wrapper whose payload is one page of TagEntity items.
 */
package com.dalbevex.petcircle.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.TagEntity;

public class TagTEntity extends ResultBase<Paging<TagEntity>> {

}
