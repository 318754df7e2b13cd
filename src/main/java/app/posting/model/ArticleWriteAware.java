package app.posting.model;

/**
 * Marks a posting that carries an article to post.
 */
public interface ArticleWriteAware {
}
