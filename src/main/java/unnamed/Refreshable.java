package unnamed;

/**
 * A <code>Notifiable</code> which refreshes its owner's data (combos, tables)
 * when the listened event is fired.
 */
public interface Refreshable extends Notifiable {
}
