package oracle.adf.view.rich.export;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * Gives the content of a collection component to export: the component, its columns, its rows
 * (model and row key index), its selected rows and its detail stamp.
 */
public interface CollectionContentProvider
{
  /**
   * The collection component whose rows are exported.
   */
  public UIXCollection getCollectionComponent();

  /**
   * The children (columns) of the collection.
   */
  public List<UIComponent> getChildren();

  /**
   * The model the rows' data comes from.
   */
  public CollectionModel getCollectionModel();

  /**
   * The rows, to move the collection's currency over.
   */
  public RowKeyIndex getCollectionObject();

  /**
   * The detail stamp facet, or null.
   */
  public UIComponent getDetailStamp();

  /**
   * The keys of the collection's selected rows.
   */
  public RowKeySet getSelectedRowKeySet();

  /**
   * Sets up the context the collection's children are visited in (its var), before the rows are
   * exported; tearDownVisitingContextWrapped ends it.
   */
  public void setupVisitingContextWrapped(FacesContext context);

  /**
   * Called once the rows are exported, paired with each setupVisitingContextWrapped call.
   */
  public void tearDownVisitingContextWrapped(FacesContext context);
}
