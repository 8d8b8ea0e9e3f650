package ro.ixsanix.restaurant.base;

/**
 * Kind of a client account entry (column cont_client.tip, stored by name): a top-up, a sale paid
 * from the account, the settlement of a debt, or the balance carried as one entry.
 */
public enum TranzactieContType {
    INCARCARE,
    SALE,
    SETTLEMENT,
    SOLD
}
