/*
 * Kinds of text prompt, each carrying its Romanian message in message.
 */
package unnamed;

public enum PromptKind {
	partnerName("Introduceti numele partenerului:"), clientName("Introduceti numele de client:"), bdId("Introduceti numele bazei de date:"), ;

	public String message;

	PromptKind(String message) {
		this.message = message;
	}
}
