/*
 * Binds ResultBase's payload to a Paging of MyDecorationEntity items.
 */
package com.dalbevex.home.entity.gexingzhuangban;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class MyDecorationTEntity extends ResultBase<Paging<MyDecorationEntity>> {
}
