package unnamed;

final class UnitLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and returns the unit from the service cache.
        return UnitsService.getInstance().getCached((Integer) key);
    }
}
