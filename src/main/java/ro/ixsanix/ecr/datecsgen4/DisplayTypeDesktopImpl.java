/*
 * Routes the driver's user prompts to desktop dialogs owned by the shared main frame: one method
 * shows a message, the other asks for confirmation and returns the user's boolean answer.
 */
package ro.ixsanix.ecr.datecsgen4;

import java.awt.Frame;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.DialogUtils;
import unnamed.UiUtils;

public class DisplayTypeDesktopImpl implements DisplayTypeInterface, ProguardKeepMethods, ProguardKeepNames {

	@Override
	public void showTextToUserAndWait(String message, String type) {
		DialogUtils.showMessageInFrame(UiUtils.mainFrame, message, type);
	}

	@Override
	public boolean askTextToUserAndWait(String message, String type) {
		return DialogUtils.confirmInFrame((Frame) UiUtils.mainFrame, message, type);
	}

}
