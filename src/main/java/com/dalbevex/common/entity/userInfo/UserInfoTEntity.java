package com.dalbevex.common.entity.userInfo;

import com.dalbevex.common.entity.ResultBase;

/**
 * 用户信息
 */
public class UserInfoTEntity extends ResultBase<UserInfoEntity> {

}
