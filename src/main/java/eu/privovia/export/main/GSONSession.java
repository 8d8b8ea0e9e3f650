package eu.privovia.export.main;

/**
 * The session of one remote call of the export client: the caller waits on it and the callback
 * stores the result or the error, then notifies it.
 */
public class GSONSession extends ro.ixsanix.restaurant.logic.exports.GSONSession {
}
