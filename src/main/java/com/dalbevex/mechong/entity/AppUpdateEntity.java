/*
 * Wraps the version-check response in ResultBase, with a payload telling whether a newer version
 * exists, its notes, its store link and whether the update is forced.
 */
package com.dalbevex.mechong.entity;

import com.dalbevex.common.entity.ResultBase;

import lombok.Data;

/**
 * 版本更新信息
 */
public class AppUpdateEntity extends ResultBase<AppUpdateEntity.DataBean> {

    @Data
    public static class DataBean {
        private boolean hasNewVersion;
        private String versionInfo;
        private String appStoreLink;
        private boolean isForce;

        /**
         * Lombok names the getter for a boolean field called isForce plain isForce(); this adds
         * the isIsForce() spelling for the same value.
         */
        public boolean isIsForce() {
            return isForce;
        }
    }
}
