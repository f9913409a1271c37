package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The label layout of a labeled component: its label and field cells.
 */
class LabelLayoutRendererTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  /**
   * A label layout renderer whose field is plain text.
   */
  private static final class TextFieldRenderer extends LabelLayoutRenderer
  {
    TextFieldRenderer()
    {
      super(RichPanelLabelAndMessage.TYPE);
    }

    @Override
    protected void renderFieldCellContents(
      FacesContext context, RenderingContext rc, UIComponent component, ClientComponent client, FacesBean bean)
      throws IOException
    {
      context.getResponseWriter().writeText("the field", null);
    }

    @Override
    protected String getLabelFor(FacesContext context, RenderingContext rc, UIComponent component, FacesBean bean)
    {
      return component.getClientId(context) + "::field";
    }

    @Override
    protected String getClientConstructor()
    {
      return "AdfRichPanelLabelAndMessage";
    }
  }

  @Test
  void labeledComponentRendersItsLabelForItsField() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichPanelLabelAndMessage labeled = new RichPanelLabelAndMessage()
      {
        @Override
        protected Renderer getRenderer(FacesContext context)
        {
          return new TextFieldRenderer();
        }
      };
      labeled.setId("plm1");
      labeled.getAttributes().put("label", "Name");
      return Render.render(context, labeled);
    });
    assertTrue(html.contains("for=\"plm1::field\""), html);
    assertTrue(html.indexOf(">Name<") < html.indexOf("the field"), html);
  }
}
