/*
 * Lists pet log entries using two registered layouts, one for text entries and one for voice
 * entries, keyed by each item's type. For text entries, convert fills title, date, log body and
 * log type name. Voice entries use their own layout and receive no data from this adapter.
 */
package com.dalbevex.my.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.my.R;
import com.dalbevex.my.entity.BeiwangluListEntity;
import com.dalbevex.my.entity.petList.PetLogVoList;

import java.util.List;

public class BeiwangluListAdatper extends BaseMultiItemQuickAdapter<PetLogVoList, BaseViewHolder> {
    public BeiwangluListAdatper(List<PetLogVoList> data) {
        super(data);
        // Each item's getItemType selects one of these layouts, so the two values must be the ones
        // PetLogVoList reports.
        addItemType(BeiwangluListEntity.StrMessage, R.layout.item_beiwanglu_list_str_layout);
        addItemType(BeiwangluListEntity.voiceMessage, R.layout.item_beiwanglu_list_voice_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, PetLogVoList item) {
        // Only text entries get values set; other types keep their layout as inflated.
        if(item.getItemType()==BeiwangluListEntity.StrMessage){
            helper.setText(R.id.tv_title,item.getTitle());
            helper.setText(R.id.tv_date,item.getCreateTime());
            // tv_detail shows the log body, and tv_type shows the readable name of the log type
            // rather than its code.
            helper.setText(R.id.tv_detail,item.getLog());
            helper.setText(R.id.tv_type,item.getLogTypeName());
        }
    }
}
