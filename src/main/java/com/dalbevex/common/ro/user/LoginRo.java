/*
 * Carries the fields of a login request; clientType starts as ANDROID unless set, and Lombok's
 * chained setters return this.
 */
package com.dalbevex.common.ro.user;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LoginRo {

    private String phone;
    private String password;
    private String captcha;
    private String type;
    private String openId;
    private String inviteCode;
    private String clientType = "ANDROID";

}
