package unnamed;

/**
 * Checks that a client row has the contact data needed for an export: 0 when complete, 1 when an
 * optional field (fax, contact person) is missing, 2 when the e-mail or both phone numbers are
 * missing. The persons check (FileChooserUtils) implements validate, the companies check
 * (LicenseDecryptor) implements validateClient; either name reaches the implemented check, so an
 * implementation must override one of the two.
 */
public interface ClientValidator {

	default int validate(Object client) {
		return validateClient(client);
	}

	default int validateClient(Object client) {
		return validate(client);
	}
}
