package com.dalbevex.common.entity.alioss;

import com.dalbevex.common.entity.ResultBase;

/**
 * 阿里oss
 */

public class AliOssInfoTEntity extends ResultBase<AliOssInfoEntity> {

}
