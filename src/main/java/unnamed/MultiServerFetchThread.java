/*
 * Worker thread that, when started, runs one fetch for a bean and passes the new bean to the
 * listener. onBeanReady is therefore called on this worker thread.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;

public final class MultiServerFetchThread extends Thread {

    private MultiServerBean bean;

    private MultiServerBeanListener callback;

    private MultiServerFetcher fetcher;

    public MultiServerFetchThread(MultiServerFetcher fetcher, MultiServerBean bean, MultiServerBeanListener callback) {
        super();
        this.fetcher = fetcher;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MultiServerBean newBean = fetcher.fetchServerBean(bean);
        callback.onBeanReady(newBean);
    }


}
