/*
 * Binds ResultBase's generic payload to a list of GexingzhuangbanEntity records.
 */
package com.dalbevex.home.entity.gexingzhuangban;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

public class GexingzhuangbanTEntity extends ResultBase<List<GexingzhuangbanEntity>> {
}
