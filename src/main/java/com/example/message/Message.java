/*
 * Declares an empty Message type with no fields or methods.
 */
package com.example.message;

public class Message {
}
