package oracle.adf.view.rich.model;

import java.util.List;

/**
 * The list of values model.
 */
public abstract class ListOfValuesModel
{

  /** The query of the search panel of the list, or null when it has none. */
  public abstract QueryModel getQueryModel();

  public abstract QueryDescriptor getQueryDescriptor();

  /** The model of the table of values. */
  public abstract TableModel getTableModel();

  public abstract void performQuery(QueryDescriptor descriptor);

  public abstract boolean isAutoCompleteEnabled();

  /** The rows whose values start with the typed value. */
  public abstract List<Object> autoCompleteValue(Object value);

  /** The value a selected row gives the field. */
  public abstract Object getValueFromSelection(Object selectedRow);

  public abstract void valueSelected(Object value);

  public abstract void setCriterionValue(Object value);

  /**
   * Called when the user cancels a search; does nothing by default.
   */
  public void searchCancelled()
  {
  }

  /**
   * No auto-suggest configuration by default.
   */
  public AutoSuggestBehaviorConfig getAutoSuggestBehaviorConfig()
  {
    return null;
  }

  /** Whether the list shows all values or a part of them (a search's results). */
  public enum ListType
  {
    fullList,
    partialList
  }

  /**
   * Every list counts as a full list unless a subclass says otherwise.
   */
  public ListType getListType()
  {
    return ListType.fullList;
  }
}
