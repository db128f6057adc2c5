/*
 * Typed server reply whose ResultBase payload is one SigningPetHouse detail record.
 */
package com.dalbevex.home.entity.signingPetHouseInfo;

import com.dalbevex.common.entity.ResultBase;

public class SigningPetHouseEntity extends ResultBase<SigningPetHouse> {
}
