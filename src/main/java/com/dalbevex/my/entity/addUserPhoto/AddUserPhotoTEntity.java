/*
 * Fixes ResultBase's type parameter to a single AddUserPhotoEntity, giving a concrete class for
 * that payload.
 */
package com.dalbevex.my.entity.addUserPhoto;

import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.my.entity.AddUserPhotoEntity;

public class AddUserPhotoTEntity extends ResultBase<AddUserPhotoEntity> {


}
