package ro.ixsanix.restaurant.modules.devertopcustomersync;

/**
 * A customer pushed to the remote server; erpReference is the local client id as text.
 */
public class CustomerAddBean {
    private String name;
    private String email;
    private String erpReference;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErpReference(String erpReference) {
        this.erpReference = erpReference;
    }

    public Integer getErpReferenceAsInteger() {
        return Integer.valueOf(erpReference.trim());
    }

    @Override
    public String toString() {
        return "CustomerAddBean(name=" + name + ", email=" + email + ", erpReference=" + erpReference + ")";
    }
}
