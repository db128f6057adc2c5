/*
 * Injects UserDetailsActivity by copying the launching intent's "id" extra into its id_2 field.
 */
package com.dalbevex.my.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a UserDetailsActivity, or this cast throws ClassCastException.
    UserDetailsActivity substitute = (UserDetailsActivity)target;
    substitute.id_2 = substitute.getIntent().getStringExtra("id");
  }
}
