/*
 * Groups a client id with an amount, a count and a total, all as public fields.
 */
package unnamed;

public final class ClientTotal {
   public double amount;
   public int count;
   public int clientId;
   public double total;
}
