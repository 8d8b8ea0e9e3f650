package unnamed;

/**
 * Names of the HandlerRegistry caches; each is the name CatalogSyncService registers its loader
 * under.
 */
final class CacheNames {
    static final String PRODUCTS = CatalogSyncService.class.getCanonicalName() + "_products";

    private CacheNames() {
    }
}
