package eu.privovia.export.dao;

/**
 * The token the login server gives after a successful login; sent back with every later call.
 */
public class Login_Token {
    private Long id;
    private String token;
}
