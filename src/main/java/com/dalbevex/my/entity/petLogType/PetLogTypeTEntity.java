/*
 * Response wrapper whose ResultBase payload is a plain list of PetLogTypeEntity items.
 */
package com.dalbevex.my.entity.petLogType;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

public class PetLogTypeTEntity extends ResultBase<List<PetLogTypeEntity>>{
}
