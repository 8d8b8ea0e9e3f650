/*
 * Pairs a queued payload with the status prefix filled into its destination pattern.
 */
package unnamed;

final class QueueEntry 
{
	Object payload;
	String statusPrefix;
	public QueueEntry( final Object payload, final String statusPrefix )
	{
		this.payload = payload;
		this.statusPrefix = statusPrefix;
	}
}
