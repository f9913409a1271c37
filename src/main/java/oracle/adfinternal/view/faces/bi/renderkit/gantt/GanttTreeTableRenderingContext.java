package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;

import org.apache.myfaces.trinidad.model.RowKeyIndex;

/**
 * What the renderer needs while it re-renders rows of the gantt's chart tree table: the index of
 * the table's shown rows. Released when the rows are done.
 */
class GanttTreeTableRenderingContext
{
  GanttTreeTableRenderingContext(RichTreeTable treeTable)
  {
    // A snapshot of the rows disclosed now. Rows disclosed or added later are missing until a new
    // context is made.
    _index = GanttUtils.wrapModel(treeTable);
  }

  RowKeyIndex getRowKeyIndex()
  {
    return _index;
  }

  void release()
  {
    _index = null;
  }

  private RowKeyIndex _index;
}
