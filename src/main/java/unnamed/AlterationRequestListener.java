/*
 * Asks the shared LicenseManager for a license of type ALTERATION_REQUESTED each time the action
 * fires; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;

public final class AlterationRequestListener implements ActionListener{
  public AlterationRequestListener(){
  }

  @Override
  public final void actionPerformed(
      final ActionEvent event){
    LicenseManager.getInstance().requestLicense(LicenseRequestType.ALTERATION_REQUESTED);
  }
}
