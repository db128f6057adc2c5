/*
 * Empty class with no members, so nothing can be called on it yet.
 */
package com.dalbevex.common.share;

public class ShareTool {

}
