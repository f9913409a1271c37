package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.Serializable;

import java.util.List;

import org.apache.myfaces.trinidad.model.SortableModel;

/**
 * A sortable list model that is kept with the view state of the tables it feeds.
 */
class SerializableSortableModel extends SortableModel implements Serializable
{
  /**
   * The only thing this subclass adds is Serializable. Sorting and row access are SortableModel's.
   */
  SerializableSortableModel(List<?> list)
  {
    super(list);
  }

  private static final long serialVersionUID = 1L;
}
