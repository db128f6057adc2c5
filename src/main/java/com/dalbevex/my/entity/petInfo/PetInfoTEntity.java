package com.dalbevex.my.entity.petInfo;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

/**
 * 宠物列表应答（含每月照片），宠物管理用
 */
public class PetInfoTEntity extends ResultBase<Paging<PetInfoEntity>> {
}
