/*
 * Concrete ResultBase over a Paging of SyatemMessageEntity, keeping that spelling of the element
 * type.
 */
package com.example.message.entity.systemMessage;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class SystemMessageTEntity extends ResultBase<Paging<SyatemMessageEntity>> {
}
