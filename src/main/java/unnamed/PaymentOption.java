/*
 * Wraps one option text and orders options so that numeric ones come first, by value, and
 * non-numeric ones follow, compared case-insensitively. Equality and hashing use the exact text.
 */
package unnamed;

import java.util.Objects;

import ro.prinezo.utils.noarch.Validators;

/**
 * Un NumericOption. Totodata implementeaza compararea.
 */
public final class PaymentOption implements NumericOption {
    /**
     * The text is kept as given and never validated here. Every numeric view parses it again.
     */
    private String value;

    /**
     * Un NumericOption. Totodata implementeaza compararea.
     *
     * @param val valoarea optiunii
     */
    public PaymentOption(String val) {
        value = val;
    }

    /**
     * @return un Double de valoarea optiunii sau null daca valoarea lui value
     * nu e numeric.
     */
    @Override
    public final Double asDouble() {
        Double rez = null;
        // The text is parsed only when Validators.correctDouble accepts it, so a non-numeric value
        // yields null instead of a NumberFormatException.
        if (Validators.correctDouble(value)) {
            rez = Double.parseDouble(value);
        }
        return rez;
    }

    @Override
    public final String toString() {
        return value;
    }

    @Override
    public final int compareTo(Object o) {
        String val1 = value;
        // The argument must be a PaymentOption, or this cast throws. Both sides are parsed again
        // on every call.
        String val2 = ((PaymentOption) o).value;
        Double number1 = null;
        Double number2 = null;
        if (Validators.correctDouble(val1)) {
            number1 = Double.parseDouble(val1);
        }
        if (Validators.correctDouble(val2)) {
            number2 = Double.parseDouble(val2);
        }
        if (number1 == null && number2 == null) {
            return val1.compareToIgnoreCase(val2);
        }
        // A non-numeric option sorts after a numeric one, e.g. "card" against "5" returns 1.
        if (number1 == null && number2 != null) {
            return 1;
        }
        if (number1 != null && number2 == null) {
            return -1;
        }
        // The values are scaled by 100 and then cast. For "10" against "2.5" this gives (int)(1000
        // - 250) = 750, so "10" sorts after "2.5".
        return (int) (number1 * 100 - number2 * 100);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PaymentOption that = (PaymentOption) obj;
        // Objects.equals lets two options with null text compare equal without throwing.
        return Objects.equals(this.value, that.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(value);
    }
}
