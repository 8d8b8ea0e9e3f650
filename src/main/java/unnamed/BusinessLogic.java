package unnamed;

/**
 * Marks a singleton service that holds the business rules behind a group of screens (the invoice
 * service is one).
 */
public interface BusinessLogic {
}
