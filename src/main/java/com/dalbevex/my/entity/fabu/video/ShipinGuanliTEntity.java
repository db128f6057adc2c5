package com.dalbevex.my.entity.fabu.video;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.ShipinguanliEntity;

/**
 * 我的视频分页应答
 */
public class ShipinGuanliTEntity extends ResultBase<Paging<ShipinguanliEntity>> {
}
