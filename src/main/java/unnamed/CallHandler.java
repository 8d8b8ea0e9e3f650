package unnamed;

/**
 * Receives call notifications keyed by a phone number or extension string.
 */
public interface CallHandler {

	public abstract void hangup(String number);
	public abstract void connected(String number);
    
}
