/*
 * Binds ResultBase's generic payload to a single PublicMarriedsInfoEntity.
 */
package com.dalbevex.home.entity.PublicMarriedsInfo;

import com.dalbevex.common.entity.ResultBase;

public class PublicMarriedsInfoTEntity extends ResultBase<PublicMarriedsInfoEntity> {
}
