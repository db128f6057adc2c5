/*
 * Shows pet log entries in two layouts, chosen by each item's getItemType: one for text entries
 * and one for voice entries. Both types are registered in the constructor. convert fills only text
 * entries, with date and title; voice rows are inflated but get no data here.
 */
package com.dalbevex.my.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.BeiwangluEntity;
import com.dalbevex.my.entity.petList.PetLogVoList;

import java.util.List;

public class BeiwangluAdapter extends BaseMultiItemQuickAdapter<PetLogVoList, BaseViewHolder> {
    public BeiwangluAdapter(List<PetLogVoList> data) {
        super(data);
        // These type values must match what PetLogVoList.getItemType returns, or the item has no
        // layout to map to.
        addItemType(BeiwangluEntity.StrMessage, R.layout.item_beiwanglu_str_layout);
        addItemType(BeiwangluEntity.voiceMessage, R.layout.item_beiwanglu_voice_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetLogVoList item) {
        // Only the text type is bound; voice rows show their layout unchanged.
        if(item.getItemType()==BeiwangluEntity.StrMessage){
            helper.setText(R.id.tv_date,item.getCreateTime());
            helper.setText(R.id.tv_title,item.getTitle());
        }
    }
}
