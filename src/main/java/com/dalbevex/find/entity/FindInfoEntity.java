/*
 * Declares an empty entity class with no fields or methods.
 */
package com.dalbevex.find.entity;

public class FindInfoEntity  {
}
