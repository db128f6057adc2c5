/*
 * Lombok data class with an organization's name and address.
 */
package com.dalbevex.home.entity.signingpetHouse;

import lombok.Data;

/**
 * 救助机构
 */
@Data
public class Organization {
    private String name;
    private String address;
}
