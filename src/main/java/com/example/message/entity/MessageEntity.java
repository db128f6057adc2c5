/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.example.message.entity;

public class MessageEntity {
}
