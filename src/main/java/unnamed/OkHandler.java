package unnamed;

/**
 * Callback run when the user confirms a dialog with its Ok button.
 */
public interface OkHandler {
    /**
     * This method is called when the Ok button is pressed.
     */
    void okPressed();

}
