package oracle.adfinternal.view.faces.renderkit.rich.table;

import javax.faces.component.UIComponent;

import oracle.adfinternal.view.faces.model.FlattenedTreeCollectionModel;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;

/**
 * The rendering context of a tree or tree table: also holds the flattened model of the tree and
 * its row key index for the whole request, and whether node stamps get a text wrapper.
 */
public class TreeTableRenderingContext extends TableRenderingContext
{
  public TreeTableRenderingContext(RenderingContext arc, UIComponent tree)
  {
    // The superclass constructor makes this the current instance, which getInstance() then finds.
    super(arc, tree);
  }

  /**
   * Returns the current context when it belongs to a tree, else null.
   */
  public static TreeTableRenderingContext getInstance()
  {
    TableRenderingContext current = getCurrentInstance();
    // When a plain table's context is current, this returns null even if a tree's context is
    // further down the chain.
    return (current instanceof TreeTableRenderingContext) ?
      (TreeTableRenderingContext) current : null;
  }

  public FlattenedTreeCollectionModel getModelWrapper()
  {
    return _modelWrapper;
  }

  public void setModelWrapper(FlattenedTreeCollectionModel modelWrapper)
  {
    _modelWrapper = modelWrapper;
  }

  public RowKeyIndex getRowKeyIndex()
  {
    return _rowKeyIndex;
  }

  public void setRowKeyIndex(RowKeyIndex rowKeyIndex)
  {
    _rowKeyIndex = rowKeyIndex;
  }

  /**
   * Whether node stamps render inside a text wrapper; null until decided.
   */
  public Boolean getRenderNodeStampWrapper()
  {
    return _renderNodeStampWrapper;
  }

  /**
   * Once set, the getter stops returning null.
   */
  public void setRenderNodeStampWrapper(boolean renderNodeStampWrapper)
  {
    _renderNodeStampWrapper = renderNodeStampWrapper;
  }

  private FlattenedTreeCollectionModel _modelWrapper;
  private RowKeyIndex _rowKeyIndex;
  private Boolean _renderNodeStampWrapper;
}
