/*
 * Request body holding a theme's title, cover and detail, with chainable Lombok accessors.
 */
package com.dalbevex.common.ro.petcircles;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AddThemeRo {

    private String title;

    private String cover;

    private String detail;

}
