/*
 * Response wrapper whose payload is a plain list of HotEntity posts.
 */
package com.dalbevex.petcircle.entity.hot;

import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.petcircle.entity.HotEntity;

import java.util.List;

public class HotTentity extends ResultBase<List<HotEntity>> {

}
