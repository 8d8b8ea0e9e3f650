/*
 * Single-method contract that turns promotion and sale inputs into a PriceResult.
 */
package unnamed;

public interface PromotionFactory {
    PriceResult createPromotion(int promoId, int productId, int categoryId, int quantity, double price, long timestamp, double discount, boolean applyNow);
}
