/*
 * Typed server reply whose ResultBase payload is a Paging page of SigningPetHouseEntity list
 * items.
 */
package com.dalbevex.home.entity.signingpetHouse;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class SigningPetHouseTEntity extends ResultBase<Paging<SigningPetHouseEntity>> {
}
