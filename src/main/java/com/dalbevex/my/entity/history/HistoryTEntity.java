package com.dalbevex.my.entity.history;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.my.entity.HistoryEntity;

/**
 * 浏览记录分页应答
 */
public class HistoryTEntity extends ResultBase<Paging<HistoryEntity>> {
}
