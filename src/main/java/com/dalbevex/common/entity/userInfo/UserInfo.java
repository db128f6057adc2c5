/*
 * Declares an empty user class with no fields or methods.
 */
package com.dalbevex.common.entity.userInfo;

public class UserInfo {

}
