package unnamed;

public final class BanknoteSum {
    public Double amount;

    public BanknoteSum() {}
}
