/*
 * Callable that exports one node map: it copies the map's title and description into a NodeData
 * and saves it through PrivoviaExporter to get a node id. It then uploads each listed path that
 * exists and is a regular file into that node, each upload with a fresh transfer listener from
 * PrivoviaClient.
 */
package unnamed;

import eu.privovia.export.main.PrivoviaClient;
import eu.privovia.filetransfer.FileTransferStatusListener;

import java.io.File;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

final class NodeExportTask implements Callable {
  //nodul
  private Map node;
  //context
  private ReportType exportContext;
  
  NodeExportTask(final TaskExecutor executor, final Map nodeP, final ReportType exportContextP) {
    super();
    
    this.node = nodeP;
    this.exportContext = exportContextP;
  }

  @Override
  public final Object call() {
    //creeaza nod privovia
    NodeData data = new NodeData();
    
    // Values are cast to String; keys missing from the map leave the fields null.
    String title = (String)this.node.get("node_title");
    String description = (String)this.node.get("node_description");
    
    //setam datele
    data.title = title;
    data.description = description;
    
    //create node
    Long nodeId = PrivoviaExporter.getInstance().saveReport(data, this.exportContext);
    
    //obtinem fisierele
    Vector nodeFiles = (Vector)this.node.get("node_files");
    // Files are sent only when the map lists files and saveReport returned an id; otherwise only
    // the report is saved.
    if (nodeFiles != null) {
      if (nodeId != null) {
        for (int i=0; i<nodeFiles.size(); i++) {
          //obtinem fisierul
          String path = (String)nodeFiles.get(i);
          //fisierul
          File fss = new File(path);
          //validam
          if (fss.exists()) {
            if (fss.isFile()) {
              //listener de transfer
              FileTransferStatusListener listener = PrivoviaClient.buildFileTransferListener();
              
              //transferam fisierul in nod
              PrivoviaExporter.getInstance().saveFile(nodeId, fss, listener);
            }
          }
        }
      }
    }
    
    // Returned on every normal completion, even when no node id came back or no file was sent.
    return ("ok");
  }
}
