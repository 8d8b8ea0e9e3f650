package eu.privovia.export.dao;

/**
 * A schema (workspace) the user can export to: its owner, its name and the server that hosts it.
 */
public class SchemaBean {
    private String owner_email;
    private String longName;
    private String ip;
    private Integer port;

    public String getOwner_email() {
        return owner_email;
    }

    public String getLongName() {
        return longName;
    }

    public String getIp() {
        return ip;
    }

    public Integer getPort() {
        return port;
    }
}
