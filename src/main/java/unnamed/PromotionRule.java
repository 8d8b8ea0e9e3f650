/*
 * Codes, value and quantity limit that Promotion.findRule and computePrice read; -1 codes act as
 * wildcards.
 */
package unnamed;

public final class PromotionRule {
    public int productCode;
    public int categoryCode;
    public int brandCode;
    public double value;
    int matchLevel;
    public double limit;
}
