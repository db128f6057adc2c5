package com.dalbevex.common.entity.ad;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

/**
 * 广告
 */
public class AdTEntity extends ResultBase<List<AdEntity>> {
}
