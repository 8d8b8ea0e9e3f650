/*
 * Connection states of a client, including two distinct error kinds.
 */
package unnamed;

enum ClientState
{
	NOT_CONNECTED,
	CONNECTED,
	WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH,
	ERROR,
	CONFIGURATION_ERROR
}
