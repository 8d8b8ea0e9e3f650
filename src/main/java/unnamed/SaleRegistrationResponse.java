/*
 * Wraps the device's reply to a sale registration; it parses no fields and prints only its class
 * name.
 */
package unnamed;

public final class SaleRegistrationResponse extends Response5 {

    public SaleRegistrationResponse(byte[] data) {
        super(EcrCommand.SALE_REGISTRATION, data);
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }
}
