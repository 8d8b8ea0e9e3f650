package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * The values a license request is built from (see LicenseHelper.buildLicense).
 */
interface LicenseInfoSource {
    Date getExpiryDate();

    String getProductName();

    Vector<String> getModules();

    String getBrand();

    String getSocietate();

    String getCui();

    String getBdId();

    String getClientName();

    String getHddId();

    int getSequence();

    String getMainVersion();

    String getEmail();

    String getMobile();
}
