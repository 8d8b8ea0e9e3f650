/*
 * Prices an item by trying promotions: a given instant promotion first, then, only when
 * computeTotalOnly is set, every active promotion, keeping the one whose matching rule ranks
 * highest. Promotions come from the PromotionManager singleton, and each one is asked for a price
 * through computePrice, where a null result means it does not apply.
 */
package unnamed;

import java.util.Vector;

public final class PromotionSelector implements PromotionFactory {
    private PromotionManager manager;

    public PromotionSelector() {
        super();
        this.manager = PromotionManager.getInstance();
    }

    @Override
    public final PriceResult createPromotion(final int clientId, final int productId, final int promotionId, final int instantPromotionId, final double amount, final long quantity, final double id,
            final boolean computeTotalOnly) {

        Promotion candidate = null;
        // The fallback result carries the amount unchanged when no promotion applies.
        PriceResult result = new PriceResult(amount);

        // check for instant promotion
        if (instantPromotionId != -1) {
            // An id of -1 means there is no instant promotion. When one loads and applies, its
            // result is returned at once and overrides every other promotion.
            final Promotion instantPromotion = this.manager.getPromotion(instantPromotionId);
            if (instantPromotion != null) {
                final PriceResult instantResult = instantPromotion.computePrice(clientId, productId, promotionId, amount, quantity, id);
                if (instantResult != null) { return instantResult; }
            }
        }

        // When computeTotalOnly is false, only the instant promotion is tried, so the unchanged
        // amount comes back here.
        if (!computeTotalOnly) { return result; }// do not search all promotions

        // perform search on all existing promotions

        final Vector<Promotion> promotions = this.manager.listActivePromotions();
        for (final Promotion promo : promotions) {
            // Promotions whose active flag is false are skipped even though they came from
            // listActivePromotions.
            if (!promo.active) {
                continue;
            }
            final PriceResult itemResult = promo.computePrice(clientId, productId, promotionId, amount, quantity, id);
            if (itemResult != null) {
                if (candidate == null) {
                    candidate = promo;
                    result = itemResult;
                }
                else {
                    // prefer the promotion whose matching rule has the higher match level
                    final PromotionRule rule = promo.findRule(clientId, productId, promotionId, id);
                    // A later promotion replaces the current candidate only when its own rule is
                    // found and either the candidate has no rule or the new rule's matchLevel is
                    // strictly higher. For example, a candidate at level 2 stays when the next
                    // promotion is also at 2 and is replaced by one at 3.
                    if (rule != null) {
                        final PromotionRule candidateRule = candidate.findRule(clientId, productId, promotionId, id);
                        if (candidateRule != null) {
                            if (rule.matchLevel <= candidateRule.matchLevel) {
                                continue;
                            }
                        }
                        candidate = promo;
                        result = itemResult;
                    }
                }
            }
        }
        return result;
    }
}
