/*
 * Adds the id of the comment being replied to, on top of CommentRo's text and content id.
 */
package com.dalbevex.common.ro.comment;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@ToString
@Data
public class ReplyCommentRo extends CommentRo{

    private Long parentCommentId;//要回复的评论的id
}
