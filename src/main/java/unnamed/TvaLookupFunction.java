/*
 * Resolves an Integer key through TvaService's getById.
 */
package unnamed;

final class TvaLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        return TvaService.getInstance().getById((Integer)key);
    }
}
