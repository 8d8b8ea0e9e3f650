/*
 * Reads a picture-taking command and a file extension from the command-line parameters. When a
 * command is given, it registers a CommandExecutor built from both values as an object listener on
 * RestLogic.copyCount(). Without a command, nothing is registered.
 */
package ro.ixsanix.restaurant.modules.salepicture;

import java.util.Collection;
import java.util.Hashtable;
import java.util.concurrent.Executors;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.CommandExecutor;
import unnamed.DataProvider;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {

        String takePicCommand = null;
        String commandValue;

        if (Validators.correctString(commandValue = AppUtils.lookup("-takePictureCommand", params))) {
            takePicCommand = commandValue;
        }

        // The extension falls back to jpeg when the parameter is absent, and it is looked up even
        // when no command was found.
        String picExt = AppUtils.lookupOrDefault("-pictureExtension", params, "jpeg");

        if (takePicCommand != null) {
            Executors.newCachedThreadPool();
            RestLogic.copyCount().addObjectListener(new CommandExecutor(takePicCommand, picExt), 104);
        }
    }
}
