package unnamed;

public final class ClientTotal {
   public double amount;
   public int count;
}
