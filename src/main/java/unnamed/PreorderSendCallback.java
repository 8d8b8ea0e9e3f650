package unnamed;

import ro.prinezo.utils.noarch.Logger;

/**
 * Answer to the preorder lines sent to the serial service after a product is added; a failed send
 * is only logged, so the sale goes on.
 */
final class PreorderSendCallback implements CallBack {

	@Override
	public final void onError(final String errorMessage) {
		// The service calls back with null on success.
		if (errorMessage != null) {
			Logger.logWarning(this, "Trimiterea liniilor de precomanda a esuat : " + errorMessage);
		}
	}
}
