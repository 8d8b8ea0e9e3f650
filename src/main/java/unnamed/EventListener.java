/*
 * Callback that receives an Event, which carries a type and a payload.
 */
package unnamed;

public interface EventListener {
	void onEvent(Event event);
}
