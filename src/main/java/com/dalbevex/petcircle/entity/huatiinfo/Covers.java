/*
 * One cover image, held as a URL.
 */
package com.dalbevex.petcircle.entity.huatiinfo;

import lombok.Data;

/**
 * 封面图
 */
@Data
public class Covers {

    private String url;
}
