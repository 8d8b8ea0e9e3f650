package unnamed;

/**
 * Modes differ in whether the user must act: the two BLOCKING modes wait for the user, and
 * DO_NOT_SHOW displays nothing.
 */
public enum PopupMode {
	BLOCKING_POPUP_OK, // un popup cu OK este afisat
	BLOCKING_POPUP_USER_INPUT, // un popup care sa astepte interactiunea cu
								// utilizatorul
	DO_NOT_SHOW, // mesajul informational nu necesita interactiunea userului
	INFORMATIVE_ONLY
	// un mesaj informational este afisat vizibil
}
