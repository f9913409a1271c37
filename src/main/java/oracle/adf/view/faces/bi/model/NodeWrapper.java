package oracle.adf.view.faces.bi.model;

/**
 * A row of a gantt model that wraps the node it was made from.
 */
public class NodeWrapper
{
  /**
   * The node is kept as given, not copied, and may be null.
   */
  public NodeWrapper(Object node)
  {
    _node = node;
  }

  public Object getNode()
  {
    return _node;
  }

  private final Object _node;
}
