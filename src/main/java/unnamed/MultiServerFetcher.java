/*
 * Lazily created singleton that loads one remote server's data into a fresh bean. It requests the
 * server's data over HTTP, saves the response as a temp XML file, and parses that file with
 * MultiServerXmlHandler, which fills the new bean from element attributes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/*
 * fetches the data of one server into a new bean
 *
 */

public final class MultiServerFetcher {

    private static MultiServerFetcher instance;

    private MultiServerFetcher() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static MultiServerFetcher getInstance() {
        if (instance == null) {
            instance = new MultiServerFetcher();
        }
        return instance;
    }


    /**
     * Never returns null: I/O or SAX failures are logged and the bean is returned with whatever
     * fields parsing filled.
     */
    final MultiServerBean fetchServerBean(MultiServerBean bean) {
        MultiServerBean newBean;
        int port = bean.getPort();
        String ip = bean.getIp();
        String response = HistoryRow.fetch("http://" + ip + ":" + port + "/system/multiservergetdata?password=YOUR_WEBSERVICE_PASSWORD");
        // One file per server, named by its ip and port, so each fetch of the same server
        // overwrites the previous file.
        String fileName = FileUtils.getTempDir() + File.separator + ip + "_" + port + ".xml";

        newBean = new MultiServerBean();

        try {
            FileUtils.writeTextToFile(fileName, response);
            try {
                AppUtils.parseXml(new MultiServerXmlHandler(newBean), fileName);
            } catch (SAXException e) {
                Logger.logException(this, e);
            }

        } catch (IOException ioe) {
            Logger.logException(this, ioe);
        }

        // Set after parsing, so these three fields always come from the input bean whatever the
        // XML held.
        newBean.setIp(ip);
        newBean.setPort(port);
        newBean.setName(bean.getName());

        return newBean;

    }



}
