/*
 * Holds one ListenerRegistry instance, created eagerly at class load and reached through
 * getInstance; the constructor is private.
 */
package unnamed;

public final class AppSingleton extends ListenerRegistry {
	private static AppSingleton instance = new AppSingleton();
	
	public static AppSingleton getInstance() {
		return instance;
	}
	
	private AppSingleton() {
		super();
	}
}
