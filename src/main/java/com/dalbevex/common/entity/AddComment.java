/*
 * Response type whose data payload is a CommentListEntity, with nothing added to ResultBase.
 */
package com.dalbevex.common.entity;

public class AddComment extends ResultBase<CommentListEntity> {
}
