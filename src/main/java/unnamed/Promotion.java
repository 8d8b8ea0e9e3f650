/*
 * Prices a product under one promotion. computePrice checks the timestamp against the validity
 * period through isValidAt and lets findRule pick the first fitting rule. It then applies that
 * rule's value by promotion type and returns a PriceResult, or null when either check fails.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class Promotion extends PromoBase {
    public int type;
    public boolean active;
    public Validity period;
    /**
     * The constructor leaves this unset, so it must be filled before findRule runs; its order
     * decides which rule wins.
     */
    public Vector<PromotionRule> rules;

    public Promotion(int id, String name, int type, Date startDate, Date endDate, int validityType, String validityLabel) {
        super(id, name);
        this.type = type;
        period = new Validity(startDate, endDate, validityType, validityLabel);
    }

    @Override
    public final String toString() {
        return name;
    }

    /**
     * The argument is used as epoch milliseconds, judged against the period's label, type, start
     * and end (also formatted with TIME_FORMAT).
     */
    public final boolean isValidAt(long identifier) {
        Validity validity;
        Validity v = validity = period;
        return Validity.isValidOn(validity.label, v.type, Formatters.TIME_FORMAT.format(v.startDate), Formatters.TIME_FORMAT.format(v.endDate), new Date(identifier), v.startDate, v.endDate);
    }

    // Returns the first rule matching the codes; a rule's -1 code matches anything below that level
    final PromotionRule findRule(int brand, int cat, int prod, double quantity) {
        PromotionRule candidate = null;
        for (int i = 0; i < rules.size(); i++) {
            PromotionRule g;
            boolean match = false;
            PromotionRule rule = g = rules.elementAt(i);
            // level ends as 0 for a product wildcard, 1 for a product match with category
            // wildcard, 2 adding a brand wildcard, and 3 for a full match.
            int level = 0;
            // A positive limit skips the rule while quantity is below it, e.g. limit 3 with
            // quantity 2; a limit of 0 or less never skips.
            if (!(rule.limit > 0.0 && quantity < rule.limit)) {
                if (g.productCode == -1) match = true;
                else {
                    level = 1;
                    if (g.productCode == prod) {
                        if (g.categoryCode == -1) match = true;
                        else {
                            level = 2;
                            if (g.categoryCode == cat) {
                                if (g.brandCode != -1) {
                                    level = 3;
                                    if (brand == g.brandCode) match = true;
                                } else match = true;
                            }
                        }
                    }

                }
                if (match) {
                    candidate = g;
                    // The level is stored on the shared rule object, so it reflects the latest
                    // lookup that chose this rule.
                    g.matchLevel = level;
                    break;
                }

            }
        }
        return candidate;
    }

    public final PriceResult computePrice(int brand, int cat, int prod, double price, long ts, double quantity) {
        PriceResult result = null;
        PromotionRule rule;
        if (isValidAt(ts) && ((rule = findRule(brand, cat, prod, quantity)) != null)) {
            result = new PriceResult(price);
            double result_val = price;
            switch (this.type) {
                // Type 1 replaces the price, 2 adds value percent (price 50, value -10 gives 45),
                // 3 adds the value, and 4 and others keep it.
                case 1:
                    result_val = rule.value;
                    break;
                case 2:
                    result_val += rule.value * result_val / 100.0D;
                    break;
                case 3:
                    result_val += rule.value;
                    break;
                case 4:
                    result_val = price;
                    break;
                default:
                    break;
            }
            double p1 = MathUtils.round(result_val, 2);
            result.amount = p1;
            // Measured against the rounded amount, so 50 reduced to 45 gives 5.
            result.difference = (price - p1);
            result.index = id;
            if (type == 4) {
                // Only type 4 sets this, truncating the rule value to int.
                result.discountType = (int) rule.value;
            }
            StringBuilder logMessage = new StringBuilder("Am gasit promotia : ");
            String name = getName();
            Logger.logDebugVerbose(this, logMessage.append(name).append(" pt produsul : ").append(brand).toString());
        }
        return result;
    }
}
