package ro.prinezo.fiscalwire.dude;

import com4j.COM4J;

/**
 * Creates the DUDE fiscal device library's COM object (Windows only; elsewhere, or without the
 * library installed, com4j throws a ComException).
 */
public abstract class ClassFactory {
	private ClassFactory() {
	}

	public static ICFD_DUDE createCFD_DUDE() {
		return COM4J.createInstance(ICFD_DUDE.class, "dude.CFD_DUDE");
	}
}
