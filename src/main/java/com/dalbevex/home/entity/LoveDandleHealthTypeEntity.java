/*
 * Holds one type entry made of a name and an isShow flag, both set in the constructor and
 * changeable later through plain getters and setters.
 */
package com.dalbevex.home.entity;

/**
 * 描述：爱宠健康的更多的种类
 */
public class LoveDandleHealthTypeEntity {
    private String typenName;
    private boolean isShow;

    public LoveDandleHealthTypeEntity(String typenName, boolean isShow) {
        this.typenName = typenName;
        this.isShow = isShow;
    }

    public String getTypenName() {
        return typenName;
    }

    public void setTypenName(String typenName) {
        this.typenName = typenName;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
