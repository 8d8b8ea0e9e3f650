package ro.ixsanix.utils.address;

/**
 * An extra button of the address edit panel: its text and the action it runs on the address bean.
 * Implementations are named in the field definitions and built by reflection.
 */
public interface ActionButtonInterface {

    /**
     * Runs the action on the edited item (a StructuredAddress for the address panel).
     */
    void doAction(Object itemBean);

    String getButtonText();
}
