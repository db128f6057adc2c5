package com.dalbevex.home.entity.addMarried;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok chain mode makes every setter return this, so calls can be chained. The boolean flags
 * stay false unless set.
 */
@Data
@Accessors(chain = true)
public class AddMarriedRo {

    //地址
    private String area;

    //生日
    private String birthday;

    //品种
    private String breed;

    //分类id
    private int classify;

    //封面
    private String cover;

    //详情
    private String detail;

    //驱虫
    private boolean deworming;

    //性别
    private String gender;

    //纬度
    private String latitude;

    //经度
    private String longitude;

    //昵称
    private String nickName;

    //无疾病
    private boolean noSick;

    //类型
    private String type;

    //相册
    private List<String> photosList;

    //疫苗
    private boolean vaccine;

}
