package ro.prinezo.utils.noarch;

/**
 * Reply of a server that has not finished the work yet: come back after comeBackMillis
 * milliseconds and ask again at url. Read from json; a reply without comeBackMillis is not one of
 * these.
 */
public class AsyncComeBackLater {
    private Long comeBackMillis;
    private String url;

    public Long getComeBackMillis() {
        return comeBackMillis;
    }

    public String getUrl() {
        return url;
    }
}
