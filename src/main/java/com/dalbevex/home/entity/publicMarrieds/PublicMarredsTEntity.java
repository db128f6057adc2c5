/*
 * Typed server reply carrying a Paging page of PublicMarredsEntity records inside ResultBase.
 */
package com.dalbevex.home.entity.publicMarrieds;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class PublicMarredsTEntity extends ResultBase<Paging<PublicMarredsEntity>> {
}
