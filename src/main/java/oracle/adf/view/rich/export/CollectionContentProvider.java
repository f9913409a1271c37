package oracle.adf.view.rich.export;

import javax.faces.component.UIComponent;

/**
 * Gives the content of a collection component to export.
 */
public interface CollectionContentProvider
{
  public UIComponent getCollectionComponent();
}
