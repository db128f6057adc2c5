/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.dalbevex.common.entity;

public class SelectDataEntity {
}
