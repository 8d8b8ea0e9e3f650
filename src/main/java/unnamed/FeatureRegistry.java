package unnamed;

public final class FeatureRegistry {
    private static FeatureRegistry instance;
    public static synchronized FeatureRegistry getInstance() { if (instance == null) instance = new FeatureRegistry(); return instance; }
}
