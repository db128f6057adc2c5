/*
 * Response wrapper whose payload is a list of ClassifyEntity items.
 */
package com.dalbevex.petcircle.entity.classify;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

public class ClassifyTEntity extends ResultBase<List<ClassifyEntity>> {

}
