package unnamed;

/**
 * Item whose identity is its id alone, regardless of name or code: a warehouse, as ArticleInfo
 * describes it, under the name the combos and exports use.
 */
public class StockItem3 extends ArticleInfo {
}
