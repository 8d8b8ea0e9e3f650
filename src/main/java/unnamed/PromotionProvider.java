package unnamed;

import java.util.Vector;

/**
 * Source of the promotions applied on sales: the active ones, and one by id.
 */
public interface PromotionProvider {

    public Vector<Promotion> listActivePromotions();

    public Promotion getPromotion(int id);
}
