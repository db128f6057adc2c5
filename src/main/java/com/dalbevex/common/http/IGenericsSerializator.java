/*
 * Converts a response string into an instance of the given class.
 */
package com.dalbevex.common.http;

public interface IGenericsSerializator
{
    public <T> T transform(String response, Class<T> classOfT);
}
