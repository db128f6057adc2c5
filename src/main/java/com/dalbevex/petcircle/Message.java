/*
 * Declares an empty class Message with no fields or methods.
 */
package com.dalbevex.petcircle;

public class Message {
}
