/*
 * Request data for adding a finder entry; Lombok generates accessors, and chained setters return
 * this.
 */
package com.dalbevex.common.ro.finder;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AddFinderRo {
    private String content;
    private List<String> photoList;
    private String address;
    private Byte type;
    private String videoKey;
    private String ext;
}
