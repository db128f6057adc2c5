package com.dalbevex.my.entity.collection.yuanchongshe;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

/**
 * 收藏的救援分页应答
 */
public class YuanchongsheTEntity extends ResultBase<Paging<YuanchongsheEntity>> {
}
