package unnamed;

/**
 * The titles of the message dialogs, as UiStrings holds them.
 */
public final class MessageType {
	public static final String confirmare = UiStrings.confirmare;
	public static final String eroare = UiStrings.eroare;
	public static final String succes = UiStrings.succes;

	private MessageType() {
	}
}
