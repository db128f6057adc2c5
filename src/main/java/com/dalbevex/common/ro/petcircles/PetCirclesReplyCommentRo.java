/*
 * Reply-comment request extended with byReplyUserId; callSuper = false limits the generated equals
 * and hashCode to that one field and ignores inherited ones.
 */
package com.dalbevex.common.ro.petcircles;

import com.dalbevex.common.ro.comment.ReplyCommentRo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class PetCirclesReplyCommentRo extends ReplyCommentRo {

    private Long byReplyUserId;

}
