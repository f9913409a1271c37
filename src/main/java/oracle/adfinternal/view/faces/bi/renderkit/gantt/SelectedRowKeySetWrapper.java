package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;

import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * The selected rows of a gantt: those of its data tree table, kept the same on the chart one.
 */
class SelectedRowKeySetWrapper extends RowKeySetWrapper
{
  SelectedRowKeySetWrapper(RichTreeTable dataTreeTable, RichTreeTable chartTreeTable)
  {
    super(dataTreeTable, chartTreeTable);
  }

  @Override
  protected RowKeySet getSet(RichTreeTable treeTable)
  {
    // Each tree table keeps its own selected set. The wrapper changes both alike, so a selection
    // made through it shows on the data and chart sides.
    return treeTable.getSelectedRowKeys();
  }
}
