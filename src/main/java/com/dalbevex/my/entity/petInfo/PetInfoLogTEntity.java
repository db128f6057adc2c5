package com.dalbevex.my.entity.petInfo;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.my.entity.petList.PetLogVoList;

/**
 * 宠物日志分页应答
 */
public class PetInfoLogTEntity extends ResultBase<Paging<PetLogVoList>> {
}
