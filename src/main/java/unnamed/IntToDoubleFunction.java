/*
 * Single-method interface mapping an int to a double, usable as a lambda target.
 */
package unnamed;

public interface IntToDoubleFunction {
    double applyAsDouble(int value);
}
