/*
 * Holds two nullable ids, one for a comment and one for the content it belongs to.
 */
package com.dalbevex.common.ro.comment;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class LikeCommentRo {

    /**
     * 对评论点赞
     */
    private Long commentId;

    /**
     * 对评论所在的内容点赞
     */
    private Long contentId;
}
