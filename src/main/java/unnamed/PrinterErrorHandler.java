/*
 * Reacts to printer failures for one device. Each failure path marks the session inactive. When
 * reporting is on it shows a modal dialog; when it is off it stays silent, except that a failed
 * product's message is written to errors.txt. markOperational sets the session active again.
 * getStatus and handleDisconnected always answer 0, while handleProductError chooses between
 * retry, skip and abort.
 */
package unnamed;

import java.io.IOException;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/**
 * shows error messages to the user when error reporting is enabled
 */
public final class PrinterErrorHandler implements PrinterErrorCallback {

	/**
	 * id of printer device this error handler works for
	 */
	private int deviceId;
	/**
	 * False until setReportErrors is called; while false, no dialog is ever shown.
	 */
	private boolean reportErrors;
	
	public PrinterErrorHandler(int deviceId) {
		this.deviceId = deviceId;
	}
	
	@Override
	public final void setReportErrors(boolean report) {
		this.reportErrors = report;
	}
	
	@Override
	public final int getStatus() {
		// A null session makes the field write throw; that is only logged and handling continues.
		try {
			EcrSession.getInstance().active = false;
		} catch (NullPointerException ex) {
			Logger.logException(this, ex);
		}
		
		if (reportErrors) {
			final StringBuilder buf = 
				new StringBuilder();
			buf.append(
					"<html><font color=red size=5>Casa cu id-ul ").append(deviceId).append(" nu a fost detectata!</font>")
					.append("<br>")
					.append("Verificati:")
					.append("<font color=blue><br>1) Casa este conectata la calculator")
					.append("<br>2) Casa este in modul vanzare")
					.append("<br>3) Scoateti Z (golire)").append("</font>")
					.append("</html>");
			// showMessage returns 0 after the dialog closes, so the caller retries.
			return showMessage(buf.toString());
		} else {
			return 0;
		}
	}

	/**
	 * returns 0 to retry the product, 2 to skip it, 1 to abort the receipt
	 */
	@Override
	public final int handleProductError(ReceiptItem item) {
		final String errorMsg;
		StringBuilder buf = new StringBuilder();
		buf
				.append(
						"<html><font color=red size=4>Produsul </font><font color=blue>")
				.append(item).append(
						"</font><font color=red size=4> nu a fost tiparit.</font><br>")
				.append("Cauze posibile:<br>").append("1) format incorect<br>")
				.append("2) Z nu a fost scos").append("</html>");
		errorMsg = buf.toString();

		// e.g. picking "Continua fara acest produs" returns 2, which skips the product.
		if (reportErrors) {
			String[] options = {
					"Retipareste produs",
					"Continua fara acest produs",
					"Anuleaza intregul bon" };
			String selected = OptionDialog2.showChoice(
					UiUtils.mainFrame, 
					errorMsg, 						
					"Atentie", 
					options);
			// Closing the dialog without a button makes showChoice return null, which is treated
			// as retry.
			if (selected == null) {
				return 0;
			} else if (selected.equals(options[0])) {
				return 0;
			} else if (selected.equals(options[1])) {
				return 2;
			} else if (selected.equals(options[2])) {
				return 1;
			} else {
				return 0;
			}
		} else {
			try {
				// With no dialog nobody can choose, so the message goes to errors.txt and the
				// result is 1, aborting the receipt.
				FileUtils.writeTextToFile("errors.txt", errorMsg);
			} catch (IOException ex) {
				Logger.logException(this, ex);
			}
			return 1;
		}
	}

	@Override
	public final int handleDisconnected() {
		try {
			EcrSession.getInstance().active = false;
		} catch (NullPointerException ex) {
			Logger.logException(this, ex);
		}

		final String msg = 
			"<html>" +
			"<font color=red size=5>Casa este deconectata!</font><br>" +
			"Verificati:<font color=blue><br>1) Casa este conectata la calculator<br>" +
			"2) Casa este in modul vanzare<br>" +
			"3) Scoateti Z (golire)</font>" +
			"</html>";

		if (reportErrors) {
			return showMessage(msg);
		} else {
			return 0;
		}
	}

	private int showMessage(final String msg) {
		try {
			EcrSession.getInstance().active = false;
		} catch (NullPointerException ex) {
			Logger.logException(this, ex);
		}
		// Checks reportErrors again; both branches return 0, so the result does not depend on
		// which button is clicked.
		if (reportErrors) {
			String[]options = {"Incearca din nou"};
			OptionDialog2.showChoice(
					UiUtils.mainFrame,
					msg, 
					"Atentie", 
					options);
			return 0;
		} else {
			return 0;
		}
	}

	@Override
	public final void markOperational() {
		// Counterpart of the failure paths, which set active to false.
		try {
			EcrSession.getInstance().active = true;
		} catch (NullPointerException ex) {
			Logger.logException(this, ex);
		}
	}
}
