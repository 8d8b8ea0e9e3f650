package eu.privovia.export.utils;

/**
 * Enumerations shared with the export server.
 */
public class Enums {

	/** What a file saved on a node is used for. */
	public enum FileUsage {
		Attach
	}
}
