/*
 * Checks how a rich renderer applies property changes posted in the DELTAS parameter to a
 * component. The scenario runs inside a Faces request carrying that parameter. It registers a
 * toolbox renderer under a test renderer type, adds a toolbox with id tb1 to the view and calls
 * applyPropertyDeltas. The renderer records the property names it is asked to persist instead of
 * storing them. The result shows styleClass and inlineStyle applied, rendered left unchanged, and
 * only styleClass recorded.
 */
package oracle.adf.view.rich.render;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Property changes the client posts (the DELTAS parameter) reach the component through its rich
 * renderer; secured properties do not, and only the changes marked "|p" are persisted.
 */
class PropertyDeltasTest
{
  /** A rich renderer for the toolbox that persists styleClass and inlineStyle changes. */
  static class ToolboxRenderer extends RichRenderer
  {
    ToolboxRenderer()
    {
      // Ties the renderer to the toolbox's bean type, whose keys findTypeConstants looks up by
      // name.
      super(RichToolbox.TYPE);
    }

    @Override
    protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
    {
      // Base metadata comes first. inlineStyle is marked persistable here too, but its delta lacks
      // "|p", so it is applied without being recorded.
      super.findTypeConstants(type, metadata);
      metadata.addPersistedProperty(type.findKey("styleClass"));
      metadata.addPersistedProperty(type.findKey("inlineStyle"));
    }

    /**
     * Renders nothing; the test only applies deltas.
     */
    @Override
    protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                             ClientComponent client, FacesBean bean) throws IOException
    {
    }

    @Override
    protected String getClientConstructor()
    {
      return "AdfRichToolbox";
    }

    @Override
    protected void addAttributeChange(UIComponent component, String name, Object value)
    {
      // Records the name instead of storing the change, so the test can see which properties were
      // persisted.
      persisted.add(name);
    }

    final List<String> persisted = new ArrayList<String>();
  }

  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void deltasChangeTheComponent() throws Exception
  {
    // Keyed by tb1: styleClass carries "|p", inlineStyle does not, and rendered=false is shown by
    // the result's true not to be applied.
    String deltas = "{tb1={styleClass|p=big,inlineStyle=color:red,rendered=false}}";
    String result = FacesServer.run("oracle.adf.view.rich.DELTAS=" + URLEncoder.encode(deltas, StandardCharsets.UTF_8.name()),
                                    context ->
    {
      ToolboxRenderer renderer = new ToolboxRenderer();
      // Registered on the request's render kit under the toolbox's family, so the renderer type
      // set below selects it.
      context.getRenderKit().addRenderer(RichToolbox.COMPONENT_FAMILY, "test.DeltasToolbox", renderer);
      RichToolbox toolbox = new RichToolbox();
      toolbox.setId("tb1");
      toolbox.setRendererType("test.DeltasToolbox");
      context.getViewRoot().getChildren().add(toolbox);
      RichRenderer.applyPropertyDeltas(context, toolbox);
      return toolbox.getStyleClass() + " " + toolbox.getInlineStyle() + " " + toolbox.isRendered() +
             " " + renderer.persisted;
    });
    // Traced: styleClass big, inlineStyle color:red, rendered still true, and only styleClass in
    // the persisted list.
    assertEquals("big color:red true [styleClass]", result);
  }
}
