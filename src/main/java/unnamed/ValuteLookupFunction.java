/*
 * Resolves an Integer key through ValuteDao's findByKey.
 */
package unnamed;

final class ValuteLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        return ValuteDao.getInstance().findByKey((Integer) key);
    }
}
