package com.dalbevex.my.entity.guanzhuhuati;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.my.entity.GuanzhuhuatiEntity;

/**
 * 关注话题分页应答
 */
public class GuanzhuhuatiTentity extends ResultBase<Paging<GuanzhuhuatiEntity>> {
}
