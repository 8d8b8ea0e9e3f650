/*
 * A promotion factory that ignores every argument except price; discount, quantity and the other
 * inputs never reach the returned PriceResult.
 */
package unnamed;

public final class ElementFactory implements PromotionFactory {

    @Override
    public PriceResult createPromotion( int quantity, int i, int idParty, int idProduct,
                                  double price, long timestamp, double discount,
                                  boolean promoAsSingleLinePerParty ) {
        return new PriceResult( price );

    }


}
