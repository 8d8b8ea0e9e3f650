/*
 * Builds a SagaImportClient for a code in one of three ways: from explicit fields, from a Client
 * bean, or from an index with county and city.
 */
package unnamed;

import ro.ixsanix.utils.Client;

public interface SagaClientFactory {
    SagaImportClient createClientFromFields(String code, String denumire, String cui, boolean platitorTva);
    
    SagaImportClient createClientFromBean(String code, Client client);
    
    SagaImportClient createClientFromIds(String code, int index, String judet, String oras);
}
