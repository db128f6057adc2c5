/*
 * Response type whose payload is one Paging page of HomeEntity items.
 */
package com.dalbevex.home.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.homeVideo.HomeEntity;

public class VideoEntity extends ResultBase<Paging<HomeEntity>> {


}
