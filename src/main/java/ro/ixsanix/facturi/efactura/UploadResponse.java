package ro.ixsanix.facturi.efactura;

/**
 * The e-invoice service's answer for one uploaded invoice reference, as read from its json: the
 * upload state (by enum name, e.g. "OK" or "ERROR") and the service's message.
 */
public class UploadResponse {
	private EFacturaStatusIncarcareEnum status;
	private String message;

	public EFacturaStatusIncarcareEnum getStatus() {
		return status;
	}

	public void setStatus(EFacturaStatusIncarcareEnum status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
