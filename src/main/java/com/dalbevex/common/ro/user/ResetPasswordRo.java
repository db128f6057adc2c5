/*
 * Holds a phone, captcha and password, with chained Lombok setters returning this.
 */
package com.dalbevex.common.ro.user;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ResetPasswordRo {

    private String captcha;
    private String phone;
    private String password;

}
