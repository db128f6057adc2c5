/*
 * Fixes ResultBase's type parameter to a Paging of VideoArticleEntity, giving a concrete class for
 * that payload.
 */
package com.dalbevex.my.entity.collection.videoandArticle;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

public class VideoArticleTEntity extends ResultBase<Paging<VideoArticleEntity>> {

}
