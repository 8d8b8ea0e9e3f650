/*
 * Receives what a reader parses: whole messages, acknowledgements and negative acknowledgements.
 */
package unnamed;

public interface ResponseQueue {
	void addMessage(RawBytes rawBytes);
    void addAck();
    void addNack();
}
