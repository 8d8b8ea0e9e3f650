/*
 * Holds a client id with an amount, a count and a value, all as public fields.
 */
package unnamed;

public final class ClientKey {
   public double amount;
   public int count;
   public int clientId;
   public double value;
}
