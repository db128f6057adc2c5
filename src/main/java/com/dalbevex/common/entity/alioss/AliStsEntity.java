/*
 * Temporary STS credentials; BaseActivity.getAliSts copies each field into the activity and into
 * preferences.
 */
package com.dalbevex.common.entity.alioss;

import lombok.Data;

/**
 * 阿里云 STS 临时凭证
 */
@Data
public class AliStsEntity {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
}
