package unnamed;

public final class ComenziEntry {

    public String name;
    public double total;
    public double discount;
    public double tax;
    public double deposit;
    public int sortOrder;
    public int quantity;

    public ComenziEntry() {
    }
}
