/*
 * A callback with no arguments, which ListenerRegistry invokes on every listener registered under
 * the type being notified.
 */
package unnamed;

public interface Notifiable {
	public void onNotify();
}
