package ro.ixsanix.ecr.datecs.nativeImpl;

/**
 * States of the cash register session thread.
 */
public enum STATE {
	MUST_CONNECT,
	MUST_CLEAN_PIPE,
	WAITING_FOR_COMMANDS,
	SENDING,
	CONNECTION_LOST,
	BON_FINISHED
}
