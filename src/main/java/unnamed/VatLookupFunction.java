package unnamed;

final class VatLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and returns the VAT rate by id.
        return TvaService.getInstance().getById(((Integer) key).intValue());
    }
}
