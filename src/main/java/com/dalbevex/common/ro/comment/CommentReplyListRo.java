/*
 * Pairs a comment id with a parent id, both of them nullable Long values.
 */
package com.dalbevex.common.ro.comment;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class CommentReplyListRo {

    private Long id;//评论id

    private Long parentId;
}
