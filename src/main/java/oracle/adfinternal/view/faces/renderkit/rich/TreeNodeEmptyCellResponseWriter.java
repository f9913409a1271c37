package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.Writer;

import javax.faces.context.ResponseWriter;

/**
 * The empty-cell writer of a tree's node stamp: a node stamp that writes any element (an icon,
 * a link) counts as content, only text-holding wrappers do not.
 */
public class TreeNodeEmptyCellResponseWriter extends EmptyCellResponseWriter
{
  public TreeNodeEmptyCellResponseWriter(ResponseWriter out)
  {
    super(out);
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // The clone stays a tree-node writer, so the same empty-cell rule applies to its output.
    return new TreeNodeEmptyCellResponseWriter(getWrapped().cloneWithWriter(writer));
  }

  @Override
  protected boolean _isWrapperElement(String name)
  {
    // Only span counts as a wrapper. Any other element, such as div, img or a, makes the node
    // stamp count as content.
    return "span".equals(name);
  }
}
