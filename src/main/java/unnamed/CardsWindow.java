package unnamed;

/**
 * A window that supplies the name of the card holder whose photo a CardPhotoPanel shows. An
 * implementation gives either getText or getFullName; the other one, and the text the photo is
 * saved and printed under, follow from it.
 */
public interface CardsWindow {

    default String getText() {
        return getFullName();
    }

    default String getFullName() {
        return getText();
    }

    default String getSelectedAddressText() {
        return getFullName();
    }
}
