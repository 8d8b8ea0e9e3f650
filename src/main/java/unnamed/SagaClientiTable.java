/*
 * Package-private contract for a SAGA client table: file-name pattern, field-map filling, row
 * conversion and DBF structure.
 */
package unnamed;

import java.util.Map;

interface SagaClientiTable {
    String getFileNamePattern();
    
    Object[] toRowValues(Map<Object, Object> fieldMap);
    
    void fillClientRow(Map<Object, Object> fieldMap, SagaImportClient importClient);
    
    SagaWriter buildTableStructure();
}
