package unnamed;

public final class ValuteDao {
    private static ValuteDao instance;
    public static synchronized ValuteDao getInstance() { if (instance == null) instance = new ValuteDao(); return instance; }
}
