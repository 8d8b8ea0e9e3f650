/*
 * Seven control outcomes, with no data or behavior attached.
 */
package unnamed;

public enum ControlCode
{
	NACK,
	ACK,
	ERROR,
	END,
	ENQUIRE,
	PACKED,
	NOTHING
}
