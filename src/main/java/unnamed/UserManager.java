package unnamed;

public final class UserManager {
    private static UserManager instance;
    public static synchronized UserManager getInstance() { if (instance == null) instance = new UserManager(); return instance; }
}
