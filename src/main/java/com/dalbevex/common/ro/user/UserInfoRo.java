/*
 * Profile fields held as boxed or object types, so any field never set stays null; Lombok setters
 * return this for chaining.
 */
package com.dalbevex.common.ro.user;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserInfoRo {

    private String nickName;
    private Byte gender;
    private Integer stature;
    private BigDecimal weight;
    private Date birthday;
    /**
     * Tags are held as Long ids, not text.
     */
    private List<Long> tags;
    private String motto;
    private String region;

}
