/*
 * Chained-setter object holding image keys, a head flag, a pet id, a type and paging index and
 * size.
 */
package com.dalbevex.my.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Ro {
    private String delImgKey;
    private String imgKey;
    private boolean isHead;
    private int petId;
    private int pageIndex;
    private int pageSize;
    private int type;
}
