/*
 * Typed server reply whose ResultBase payload is a list of HealthClassify entries.
 */
package com.dalbevex.home.entity.health;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

public class HealthClassifyTEntity extends ResultBase<List<HealthClassify>> {
}
