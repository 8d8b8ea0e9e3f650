/*
 * Holds a bill line's name prefix and two numbers that returnCode compares with an order's unit
 * price and base price.
 */
package unnamed;

public final class ValueRange {
    String namePrefix;
    public ValueRange(String prefix, double v1, double v2) {
        namePrefix = prefix;
        minValue = v1;
        maxValue = v2;
    }

    double minValue;
    double maxValue;
}
