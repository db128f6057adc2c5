/*
 * Holds comment text plus the id of the content, and ReplyCommentRo extends it.
 */
package com.dalbevex.common.ro.comment;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class CommentRo{
    private String comment;//评论内容
    private Long id;//内容的id
}
