package ro.ixsanix.restaurant.modules.devicegatewayclient;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Hashtable;

import ro.prinezo.devices.devicegateway.DeviceGatewayGsonClient;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DeviceGateway;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] parameters, Hashtable runtimeLoadedItems) {
        String devGatewayClientIp = AppUtils.lookup("-deviceGatewayIp", parameters);
        String devGatewayClientPort = AppUtils.lookup("-deviceGatewayPort", parameters);

        String deviceClientAppName = AppUtils.lookup("-deviceGatewayAppName", parameters);
        String deviceClientToken = AppUtils.lookup("-deviceGatewayToken", parameters);

        // Only the IP and port are validated; the app name and token are passed through as looked
        // up, possibly null.
        if (!Validators.correctString(devGatewayClientIp) ||
            !Validators.correctInteger(devGatewayClientPort)) {
            // Missing connection details stop module loading with an error instead of leaving the
            // gateway without a client.
            throw new ExceptionInInitializerError("Cannot initialize module. Params missing !");
        }

        try {
            DeviceGatewayGsonClient deviceGatewayClient = new DeviceGatewayGsonClient("tcp://" + devGatewayClientIp + ":" + devGatewayClientPort
                    ,"deviceGateway", "clientApp", deviceClientAppName,
                    deviceClientToken);
            DeviceGateway devGateway = DeviceGateway.getInstance();
            devGateway.gatewayClient = deviceGatewayClient;
        } catch (RuntimeException e) {
            Logger.logException(this, e);
        } catch (URISyntaxException e) {
            Logger.logException(this, e);
        }
    }
}
