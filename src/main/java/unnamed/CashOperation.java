/*
 * One extra command from a receipt file: its kind and, for cash in or out, the amount.
 */
package unnamed;

public final class CashOperation {
    ExtraCommandType type;
    Double param;
}
