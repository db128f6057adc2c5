/*
 * One log category with its id and name.
 */
package com.dalbevex.my.entity.petLogType;

import lombok.Data;

/**
 * 日志分类
 */
@Data
public class PetLogTypeEntity {

    private int id;
    private String name;
}
