/*
 * Subclass of MediaEntity that adds no fields or methods of its own.
 */
package com.dalbevex.common.entity;

import com.wlf.mediapick.entity.MediaEntity;

public class MediaEntityInfo extends MediaEntity {
}
