/*
 * Background loop that takes one command from the gateway's pending list every 100 ms and sends it
 * through the gateway client, logging whether the send succeeded. It has no exit condition, and an
 * interrupt during the sleep is swallowed so the loop simply continues.
 */
package unnamed;

import ro.prinezo.devices.DeviceCommand;
import ro.prinezo.utils.noarch.Logger;

final class CommandSendThread extends Thread {
    private DeviceGateway owner;

    CommandSendThread(DeviceGateway gateway) {
        this.owner = gateway;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }
            if (this.owner.pendingCommands.size() > 0) {
                // The command is taken off the list before it is sent, so a failed send is only
                // logged.
                DeviceCommand nextCommand = this.owner.pendingCommands.remove(0);
                if (nextCommand != null) {
                    Boolean success = this.owner.gatewayClient.sentCommandToGateway(nextCommand);
                    if (success != null && success.booleanValue())
                        Logger.logDebugVerbose(this, "Successfully sent command " + nextCommand + " to gateway");
                    else
                        Logger.logError(this, "Error while sendin command " + nextCommand + " to gateway");
                }
            }
        }
    }
}
