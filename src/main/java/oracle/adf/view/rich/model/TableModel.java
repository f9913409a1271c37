package oracle.adf.view.rich.model;

import java.util.List;

import org.apache.myfaces.trinidad.model.CollectionModel;

/**
 * The table model.
 */
public abstract class TableModel
{
  /** The rows of the table. */
  public abstract CollectionModel getCollectionModel();

  /** The columns of the table. */
  public abstract List<ColumnDescriptor> getColumnDescriptors();
}
