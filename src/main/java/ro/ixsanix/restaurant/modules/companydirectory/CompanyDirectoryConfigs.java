package ro.ixsanix.restaurant.modules.companydirectory;

/**
 * The settings of the company directory module, read with Gson from company_directory.json in the
 * launch folder, e.g. {"url": "https://host/lookup?cui={cui}&date={date}"}: the address of the
 * lookup service, a template filled with the fiscal code and the date.
 */
public class CompanyDirectoryConfigs {

    private String url;

    public String getUrl() {
        return url;
    }
}
