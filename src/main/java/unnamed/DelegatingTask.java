/*
 * On notification, reloads the given AppSettings3 instance through its load method.
 */
package unnamed;

final class DelegatingTask implements Notifiable {
    private AppSettings3 settings;

    DelegatingTask( AppSettings3 settings_ ) {
        settings = settings_;
    }

    @Override
    public void onNotify() {
        settings.load();
    }
}
