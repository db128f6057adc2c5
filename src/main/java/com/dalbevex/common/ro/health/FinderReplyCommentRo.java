/*
 * Adds one Long field, byReplyUserId, to the inherited reply-comment request fields.
 */
package com.dalbevex.common.ro.health;

import com.dalbevex.common.ro.comment.ReplyCommentRo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinderReplyCommentRo extends ReplyCommentRo {
    private Long byReplyUserId;
}
