package ro.ixsanix.clienti;

/**
 * Used when CNP validation is disabled: every code is accepted.
 */
public class CnpVerificationDummyImpl implements CnpVerificationInterface {

	public CnpVerificationDummyImpl() {
	}

	@Override
	public String verifyCNP(String cnp) {
		return null;
	}
}
