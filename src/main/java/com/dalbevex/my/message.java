/*
 * Declares an empty public class named message with no members.
 */
package com.dalbevex.my;

public class message {
}
