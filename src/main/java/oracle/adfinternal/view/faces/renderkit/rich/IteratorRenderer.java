package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.data.RichIterator;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The iterator: its children stamped once for each row of its range (all rows when it sets no
 * number of rows), with no element of its own.
 */
public class IteratorRenderer extends RichRenderer
{
  public IteratorRenderer()
  {
    super(RichIterator.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    // Null means no client component constructor for the iterator itself.
    return null;
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    UIXIterator iterator = (UIXIterator) component;
    // The current row is saved and restored in finally, so the iterator is left on its earlier row
    // even when a child throws.
    Object oldRowKey = iterator.getRowKey();
    int first = iterator.getFirst();
    int rows = iterator.getRows();
    try
    {
      // rows of zero or less means no limit; the loop then ends at the first unavailable row. For
      // example, first 10 and rows 5 stamp rows 10 to 14.
      for (int i = first; (rows <= 0) || (i < first + rows); i++)
      {
        iterator.setRowIndex(i);
        if (!iterator.isRowAvailable())
          break;
        // The same children are encoded once for each row, each time with that row current.
        encodeAllChildren(context, component);
      }
    }
    finally
    {
      iterator.setRowKey(oldRowKey);
    }
  }

  /**
   * The iterator's part in the page's scripts: the client components of its stamps, made while it
   * rendered, go out with the others; it keeps none of its own.
   */
  static void encodeIteratorClientComponents(
    FacesContext context, RenderingContext rc, ResponseWriter out) throws IOException
  {
  }
}
