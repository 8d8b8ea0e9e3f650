package unnamed;

/**
 * Called once a command sent to the device has been answered; the message is null on success.
 */
public interface CallBack {
	void onError(String errorMessage);
}
