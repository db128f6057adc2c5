/*
 * One pet with its id, nickname, head image and monthly photos; the pet screen matches pets by id.
 */
package com.dalbevex.my.entity.petInfo;

import com.dalbevex.common.entity.userInfo.PhotosList;

import java.util.List;

import lombok.Data;

/**
 * 一只宠物及其每月照片（宠物管理传给相册）
 */
@Data
public class PetInfoEntity {

    private int id;
    private String nickName;
    private String headImg;
    private List<PhotosList> photosList;
}
