// Stand-in for the rich render kit's tree table renderer: a header row of the columns (the node
// stamp's first), then a row a node, the nodes under a disclosed node after it; the columns render
// their header and data cells by the table's rendering stage, as a table's do.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRenderingContext;
import oracle.adfinternal.view.faces.renderkit.rich.table.TreeTableRenderingContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXTreeTable;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class TreeTableRenderer extends RichRenderer
{
  public TreeTableRenderer()
  {
    super(RichTreeTable.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichTreeTable";
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc, FacesBean bean)
  {
    return "af|treeTable";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    UIXTreeTable tree = (UIXTreeTable) component;
    List<UIComponent> columns = new ArrayList<UIComponent>();
    columns.add(tree.getNodeStamp());
    columns.addAll(tree.getChildren());
    for (int i = columns.size() - 1; i >= 0; i--)
    {
      UIComponent column = columns.get(i);
      if (!(column instanceof UIXColumn) || !column.isRendered() ||
          Boolean.FALSE.equals(column.getAttributes().get("visible")))
        columns.remove(i);
    }
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);
    rw.startElement("table", null);
    TableRenderingContext tContext = new TreeTableRenderingContext(rc, component);
    Object oldRowKey = tree.getRowKey();
    try
    {
      tContext.setStage(TableRenderingContext.RenderStage.COLUMN_HEADER_STAGE);
      rw.startElement("tr", null);
      for (UIComponent column : columns)
        encodeChild(context, column);
      rw.endElement("tr");
      tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);
      tree.setRowKey(null);
      // Renders every available row of each disclosed level in one response; the rich tree table
      // instead fetches its rows in ranges of its fetch size.
      _renderRows(context, tree, columns);
    }
    finally
    {
      tree.setRowKey(oldRowKey);
      tContext.release();
    }
    rw.endElement("table");
    rw.endElement("div");
  }

  // The rows of the current level, each followed by the rows under it when it is disclosed.
  private void _renderRows(FacesContext context, UIXTreeTable tree, List<UIComponent> columns)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    for (int i = 0; ; i++)
    {
      tree.setRowIndex(i);
      if (!tree.isRowAvailable())
        break;
      rw.startElement("tr", null);
      rw.writeAttribute("_afrRK", tree.getClientRowKey(), null);
      for (UIComponent column : columns)
      {
        UIXComponent.clearCachedClientIds(column);
        encodeChild(context, column);
      }
      rw.endElement("tr");
      if (tree.isContainer() && tree.getDisclosedRowKeys().isContained())
      {
        tree.enterContainer();
        _renderRows(context, tree, columns);
        tree.exitContainer();
      }
    }
  }
}
