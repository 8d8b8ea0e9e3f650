package ro.prinezo.devices.relay;

/**
 * State requested for a relay output in a relay device command: energized, contact closed.
 */
public enum RELAY_STATE {

	ON__CLOSED__SET

}
