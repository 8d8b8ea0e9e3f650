/*
 * Invoice callback for a single client that reports each invoice outcome into a shared
 * StringBuffer log. The caller supplies the output directory, a suffix appended to every entry, a
 * shared list that collects failed clients, and a flag that isEnabled returns unchanged. Each
 * outcome method appends one entry, prefixed ERROR| or OK|.
 */
package unnamed;

import java.io.File;
import java.util.List;

import ro.ixsanix.utils.Client;

final class InvoiceOutcomeHandler implements InvoiceCallback {

	private File outputFile;
	private StringBuffer log;
	private String suffix;
	private List failedClients;
	private Client client;
	private boolean validate;
	
	InvoiceOutcomeHandler(final File outputFile, final StringBuffer log, final String suffix, final List failedClients, final Client client, final boolean validate) {
		super();
		this.outputFile = outputFile;
		this.log = log;
		this.suffix = suffix;
		this.failedClients = failedClients;
		this.client = client;
		this.validate = validate;
	}
	
	@Override
	public final File getOutputDirectory() {
		return this.outputFile;
	}

	@Override
	public final void openOrReport(final String path, final String docName) {
		// The suffix is the only separator between entries, so it must hold any line break the log
		// needs.
		this.log.append("ERROR|" + "Erori generare factura " + docName + " . Vezi " + path + this.suffix);
		// Adds the same client again on each failed invoice, so the list can hold duplicates.
		this.failedClients.add(this.client);
	}

	@Override
	public final void reportSuccess(final String path, final String docName) {
		this.log.append("OK|" + "Factura " + docName + " validata si salvata la " + path + this.suffix);
	}

	/**
	 * Returns the validate flag exactly as it was passed to the constructor.
	 */
	@Override
	public final boolean isEnabled() {
		return this.validate;
	}

}
