/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalbevex.login;

public class Message{
}
