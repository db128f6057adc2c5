/*
 * Fills the target activity's editvideo field from the "editvideo" string extra of the intent that
 * launched it, after first getting ARouter's SerializationService; inject must be given an
 * AddChongqingjuActivity, or the cast fails.
 */
package com.dalbevex.petcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddChongqingjuActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddChongqingjuActivity substitute = (AddChongqingjuActivity)target;
    substitute.editvideo = substitute.getIntent().getStringExtra("editvideo");
  }
}
