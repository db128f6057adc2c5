/*
 * Object storage configuration: bucket name, endpoint and host name.
 */
package com.dalbevex.common.entity.alioss;

import lombok.Data;

/**
 * 阿里oss 配置
 */
@Data
public class AliOssInfoEntity {

    private String bucketName;
    private String ossEndpoint;
    private String ossHostName;
}
