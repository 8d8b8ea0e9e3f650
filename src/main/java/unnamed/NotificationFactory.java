/*
 * Builds notifications by level: INFO, WARN and ALERT map to blue, yellow and red notification
 * types, which all receive the same four arguments. getInstance lazily creates the single
 * instance, though createNotification is static and needs none.
 */
package unnamed;

public final class NotificationFactory {
    private static NotificationFactory instance = null;
    
    public static NotificationFactory getInstance() {
        if (instance == null) {
            instance = new NotificationFactory();
        }
        return instance;
    }
    
    private NotificationFactory() {
    }
    
    public static Notification createNotification(NotificationLevel2 level, String notiificationText, String iconUrl, Boolean enabled, String masterColor) {
        switch (level) {
            case INFO:
                return new BlueNotification(notiificationText, iconUrl, enabled, masterColor);
            case WARN:
                return new YellowNotification(notiificationText, iconUrl, enabled, masterColor);
            case ALERT:
                return new RedNotification(notiificationText, iconUrl, enabled, masterColor);
        }
        // Any other level returns null; a null level throws NullPointerException at the switch.
        return null;
    }
}
