package unnamed;

/**
 * The value of one banknote inserted in the validator.
 */
public class BanknoteAmount {
    public Double amount;

    public BanknoteAmount() {}
}
