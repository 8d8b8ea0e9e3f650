/*
 * Outcome of sendCommand: a non-error reply, no usable reply, or an error reply.
 */
package unnamed;

enum SendStatus
{
	OK, TIMEOUT, ERROR;
}
