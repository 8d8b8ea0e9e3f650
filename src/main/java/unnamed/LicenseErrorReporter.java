package unnamed;

import java.util.Vector;
import java.util.stream.Collectors;

import ro.prinezo.utils.noarch.Logger;

final class LicenseErrorReporter implements StringListCallback {
    @Override
    public final void accept(Vector<String> messages) {
        // Outside debug mode the messages appear in a dialog. In debug mode they are logged as one
        // comma-joined line instead.
        if (!StringUtils.debugMode) {
            DialogUtils.showListMessage(UiUtils.mainFrame, messages, UiStrings.confirmare);
        } else {
            Logger.logError(this, messages
                    .stream()
                    .collect(Collectors.joining(", ")));
        }
    }
}
