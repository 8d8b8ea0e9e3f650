/*
 * Wraps an Article together with a separate integer id so it can be used as an Identifiable,
 * exposing the article's product name in lower case for matching and as-is for display.
 */
package unnamed;

import java.util.Objects;

import ro.prinezo.integrations.erp.api.domain.Article;

public final class ArticleItem implements Identifiable {

    Article article;
    private int articleId;

    public ArticleItem(Article article, int articleId) {
        super();
        this.article = article;
        this.articleId = articleId;
    }

    @Override
    public final String getFullNameLowerCase() {
        return article.getProductName().toLowerCase();
    }

    @Override
    public final int getId() {
        return articleId;
    }

    @Override
    public final String toString() {
        return article.getProductName();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArticleItem that = (ArticleItem) o;
        // Two items are equal only when both the id and the wrapped article match, so the same
        // article under two ids stays distinct; hashCode uses the same two values.
        return articleId == that.articleId && Objects.equals(article, that.article);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(article, articleId);
    }
}
