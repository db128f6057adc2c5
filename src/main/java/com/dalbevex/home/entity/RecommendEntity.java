/*
 * Response type whose result payload is a list of HomeEntity items.
 */
package com.dalbevex.home.entity;

import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.homeVideo.HomeEntity;

import java.util.List;

public class RecommendEntity extends ResultBase<List<HomeEntity>> {

}
