package com.dalbevex.my.entity.fabu.article;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

/**
 * 我发布的文章分页应答
 */
public class ArticleTEntity extends ResultBase<Paging<ArticleEntity>> {
}
