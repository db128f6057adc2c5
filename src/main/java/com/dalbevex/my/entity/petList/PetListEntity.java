package com.dalbevex.my.entity.petList;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

/**
 * @Desc: 我的宠物列表返回参数
 */
public class PetListEntity extends ResultBase<Paging<PetEntity>>{
}
