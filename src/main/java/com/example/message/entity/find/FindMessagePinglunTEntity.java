/*
 * Concrete ResultBase over a Paging of FindMessagePinglunEntity, used as MessagePinglunFragment's
 * response type.
 */
package com.example.message.entity.find;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class FindMessagePinglunTEntity extends ResultBase<Paging<FindMessagePinglunEntity>> {
}
