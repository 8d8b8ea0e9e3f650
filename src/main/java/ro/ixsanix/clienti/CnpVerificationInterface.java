package ro.ixsanix.clienti;

/**
 * Checks a Romanian personal numeric code (CNP). The class used is named by the
 * clientCnpVerificationClass setting.
 */
public interface CnpVerificationInterface {

	/**
	 * @return null when the code is valid, otherwise the message to show
	 */
	String verifyCNP(String cnp);
}
