/*
 * Response wrapper whose payload is one page of HuatiInfoListEntity posts.
 */
package com.dalbevex.petcircle.entity.huatiinfo;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class HuatiInfoListTEntity extends ResultBase<Paging<HuatiInfoListEntity>> {

}
