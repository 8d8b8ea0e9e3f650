package unnamed;

import java.util.List;

/**
 * Gives the payment types a client may use; a {@link PaymentTypeSource} under the name its PDA users know.
 */
public interface EntryProvider extends PaymentTypeSource {
    public List<PaymentType> getProducts();

    @Override
    public default List<PaymentType> getPaymentTypes() {
        return getProducts();
    }
}
