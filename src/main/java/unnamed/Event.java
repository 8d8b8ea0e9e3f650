/*
 * Pairs an event type with an arbitrary payload for delivery to listeners.
 */
package unnamed;

public final class Event {
	public EventType type;
	public Object data;
	
	public Event(EventType type, Object data) {
		this.type = type;
		this.data = data;
	}
}
