/*
 * Carries a phone number and captcha; both start null.
 */
package com.dalbevex.common.ro.user;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ResetPhoneRo {

    private String  captcha;
    private String phone;

}
