/*
 * List item whose view type is fixed at construction and returned by getItemType to a multi-type
 * list adapter.
 */
package com.dalbevex.my.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BeiwangluListEntity implements MultiItemEntity {

    /**
     * The two item type values; the constructor does not check its argument against them.
     */
    public static final int StrMessage = 1;
    public static final int voiceMessage = 2;
    private int itemType;

    public BeiwangluListEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
