package unnamed;

/**
 * date nod privovia
 *
 */
public final class NodeData {
  //node title
  String title;
  //node description
  String description;
}
