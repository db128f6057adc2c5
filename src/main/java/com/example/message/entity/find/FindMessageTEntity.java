/*
 * Concrete ResultBase over a Paging of FindMessageEntity, used as MessageZanFragment's response
 * type.
 */
package com.example.message.entity.find;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class FindMessageTEntity extends ResultBase<Paging<FindMessageEntity>> {
}
