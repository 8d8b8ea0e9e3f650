/*
 * Turns a tip specification into a tip amount in one of three ways, each constant carrying a
 * display label; computeTips picks the formula by constant and passes the result to
 * MathUtils.round with numberOfTips as precision.
 */
package ro.ixsanix.restaurant.base;

import unnamed.MathUtils;

public enum TIPS_TYPE {
    PROCENT("Procentul de tips"),
    VALORIC("Valoarea"),

    REST_LA("Suma platita (pentru tips ca REST LA)");

    TIPS_TYPE(String text) {
        this.text = text;
    }

    String text;

    public final String getText() {
        return text;
    }

    public final double computeTips(double tipsSpec, double value, int numberOfTips) {
        switch (this) {
            case PROCENT:
                // The total with the percentage added is rounded at precision 0, and the tip is
                // that total minus value, so the tip absorbs the rounding of the total: value 47
                // and tipsSpec 10 give 51.7 before rounding.
                double intreg = MathUtils.round(value * (tipsSpec + 100) / 100, 0);
                return MathUtils.round(intreg - value, numberOfTips);
            case VALORIC:
                return MathUtils.round(tipsSpec, numberOfTips);
            case REST_LA:
                // tipsSpec is the amount paid and the tip is the change left over, floored at 0:
                // paying 50 on 47 gives 3, and paying 40 gives 0.
                return MathUtils.round(Math.max(tipsSpec - value, 0), numberOfTips);
            default:
                return 0;
        }
    }
}
