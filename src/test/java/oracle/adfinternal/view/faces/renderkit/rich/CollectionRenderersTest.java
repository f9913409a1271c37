package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Arrays;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.data.RichCarousel;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichTrain;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;

import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.ProcessMenuModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Collection components (table, tree, train) rendered through the rich render kit.
 */
class CollectionRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void tableInAPanelCollectionOnThePageRendersItsHeaderAndRows() throws Exception
  {
    int[] status = new int[1];
    String html = FacesServer.get("/faces/rich.xhtml", status);
    assertTrue(html.contains("<th id=\"pc1:t1:c1\"") && html.contains(">Name</th>"), html);
    assertTrue(html.contains("gamma") && html.contains("delta"), html);
    // the panel collection around it builds its View menu with a Columns item from the columns
    assertTrue(html.contains("id=\"pc1:_vw\"") && html.contains("id=\"pc1:_clmns\""), html);
    // its menus show the skin's texts of their keys (af_panelCollection.*), not ???key???
    assertTrue(html.contains(">Columns<") && html.contains(">Sort<") && !html.contains("???af_"), html);
  }

  @Test
  void treeRendersItsRootNodes() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichTree tree = new RichTree();
      tree.setId("tr1");
      tree.setValue(new ChildPropertyTreeModel(Arrays.asList(new Step("Europe", "/eu.xhtml"),
                                                             new Step("Asia", "/asia.xhtml")),
                                               null));
      tree.setVar("node");
      tree.getAttributes().put("contentDelivery", "immediate");
      RichOutputLabel stamp = new RichOutputLabel();
      stamp.setValueExpression("value", _expression(context, "#{node.label}"));
      tree.getFacets().put("nodeStamp", stamp);
      return Render.render(context, tree);
    });
    assertTrue(html.contains("id=\"tr1\""), html);
    assertTrue(html.contains("Europe") && html.contains("Asia"), html);
  }

  @Test
  void carouselRendersItsItems() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichCarousel carousel = new RichCarousel();
      carousel.setId("car1");
      carousel.setValue(Arrays.asList("Rome", "Kyoto"));
      carousel.setVar("item");
      carousel.getAttributes().put("contentDelivery", "immediate");
      RichOutputLabel stamp = new RichOutputLabel();
      stamp.setValueExpression("value", _expression(context, "#{item}"));
      carousel.getFacets().put("nodeStamp", stamp);
      return Render.render(context, carousel);
    });
    assertTrue(html.contains("id=\"car1\""), html);
    assertTrue(html.contains("Rome") && html.contains("Kyoto"), html);
  }

  @Test
  void trainRendersAStopPerNode() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichTrain train = new RichTrain();
      train.setId("tr1");
      String viewId = context.getViewRoot().getViewId();
      train.setValue(new ProcessMenuModel(Arrays.asList(new Step("Shipping", viewId),
                                                        new Step("Payment", "/pay.xhtml")),
                                          "viewId"));
      train.setVar("stop");
      RichCommandNavigationItem stamp = new RichCommandNavigationItem();
      stamp.setValueExpression("text", _expression(context, "#{stop.label}"));
      train.getFacets().put("nodeStamp", stamp);
      return Render.render(context, train);
    });
    assertTrue(html.contains("id=\"tr1\""), html);
    assertTrue(html.contains("Shipping") && html.contains("Payment"), html);
  }

  private static javax.el.ValueExpression _expression(FacesContext context, String el)
  {
    return context.getApplication().getExpressionFactory()
      .createValueExpression(context.getELContext(), el, Object.class);
  }

  public static class Step
  {
    Step(String label, String viewId)
    {
      _label = label;
      _viewId = viewId;
    }

    public String getLabel()
    {
      return _label;
    }

    public String getViewId()
    {
      return _viewId;
    }

    private final String _label;
    private final String _viewId;
  }
}
