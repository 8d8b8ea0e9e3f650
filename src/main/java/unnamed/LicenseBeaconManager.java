package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.Vector;

import com.google.gson.Gson;

import ro.prinezo.licensing.noarch.v2024.LicenseBeacon;
import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponse;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Sends the license requests of this install to the license server and hands each reply to the
 * response handlers (the license manager). The server address is the setting
 * "licenseServerUrl" (config table, else the java system property of the same name); with no
 * address set nothing is sent. A request that gets no reply is sent again every 10 minutes.
 */
public final class LicenseBeaconManager {
    private static LicenseBeaconManager instance = null;

    private static final long RETRY_MILLIS = 10L * 60L * 1000L;

    public final Vector<BeaconResponseHandler> responseHandlers = new Vector<BeaconResponseHandler>();

    public final Thread beaconThread;

    private LicenseBeacon pendingRequest = null;

    private LicenseBeaconManager() {
        beaconThread = new Thread(new Runnable() {
            @Override
            public void run() {
                beaconLoop();
            }
        });
        beaconThread.setName("LicenseBeaconThread");
        beaconThread.setDaemon(true);
    }

    public static synchronized LicenseBeaconManager getInstance() {
        if (instance == null) {
            instance = new LicenseBeaconManager();
        }
        return instance;
    }

    /**
     * Queues a license request of the given type for the license bean; the beacon thread sends it.
     */
    public final synchronized void updateLicense(LicenseBean licenseBean, LicenseRequestType requestType, UUID installId) {
        LicenseBeacon beacon = new LicenseBeacon();
        beacon.setLicenseRequest(licenseBean);
        beacon.setLicenseRequestType(requestType);
        beacon.setInstallId(installId);
        pendingRequest = beacon;
        notifyAll();
    }

    private synchronized LicenseBeacon waitForRequest() throws InterruptedException {
        while (pendingRequest == null) {
            wait();
        }
        return pendingRequest;
    }

    private void beaconLoop() {
        while (true) {
            try {
                LicenseBeacon beacon = waitForRequest();
                beacon.setSystemInfo(AppBootstrap.systemInfo);
                LicenseBeaconResponse response = send(beacon);
                if (response != null) {
                    if (Validators.correctString(response.getErrorsFromServer())) {
                        Logger.logError(this, "license server: " + response.getErrorsFromServer());
                    }
                    boolean handled = false;
                    for (BeaconResponseHandler handler : new Vector<BeaconResponseHandler>(responseHandlers)) {
                        if (handler.handle(response)) {
                            handled = true;
                        }
                    }
                    if (handled) {
                        synchronized (this) {
                            if (pendingRequest == beacon) {
                                pendingRequest = null;
                            }
                        }
                        continue;
                    }
                }
                Thread.sleep(RETRY_MILLIS);
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                Logger.logException(this, e);
                try {
                    Thread.sleep(RETRY_MILLIS);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private static String serverUrl() {
        String url = null;
        try {
            url = ConfigManager.getInstance().getStringOrDefault("licenseServerUrl", null);
        } catch (RuntimeException e) {
            Logger.logException(LicenseBeaconManager.class.getName(), e);
        }
        if (!Validators.correctString(url)) {
            url = System.getProperty("licenseServerUrl");
        }
        return url;
    }

    /**
     * Posts the beacon as json and reads the json reply; null when the server can't be reached.
     */
    private LicenseBeaconResponse send(LicenseBeacon beacon) {
        String url = serverUrl();
        if (!Validators.correctString(url)) {
            Logger.logWarning(this, "licenseServerUrl not set, license request not sent");
            return null;
        }
        Gson gson = new Gson();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(gson.toJson(beacon).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                Logger.logError(this, "license server answered " + code);
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            return gson.fromJson(new String(body.toByteArray(), StandardCharsets.UTF_8), LicenseBeaconResponse.class);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (RuntimeException e) {
            Logger.logException(this, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
