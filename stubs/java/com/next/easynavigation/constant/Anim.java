/*
 * Stand-in for the EasyNavigation tab-bar library (no registry serves it): the tab click
 * animations.
 */
package com.next.easynavigation.constant;

public enum Anim {
    ZoomIn
}
