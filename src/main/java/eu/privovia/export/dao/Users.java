package eu.privovia.export.dao;

/**
 * The user of a schema, as the server knows him.
 */
public class Users {
    private Long id;
    private String login_name;

    public Long getId() {
        return id;
    }

    public String getLogin_name() {
        return login_name;
    }
}
