package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.component.rich.output.RichSanitized;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Output and panel components rendered through the rich render kit.
 */
class PanelRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void outputsRenderTheirMarkup() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichOutputLabel label = new RichOutputLabel();
      label.setId("ol1");
      label.setValue("Name");
      RichSanitized sanitized = new RichSanitized();
      sanitized.setId("s1");
      sanitized.setValue("<b>bold</b><script>alert(1)</script>");
      RichPanelHeader header = new RichPanelHeader();
      header.setId("ph1");
      header.setText("Details");
      RichDialog dialog = new RichDialog();
      dialog.setId("d1");
      dialog.setTitle("Confirm");
      return Render.render(context, label, sanitized, header, dialog);
    });
    assertTrue(html.contains("Name"), html);
    assertTrue(html.contains("<b>bold</b>"), html);
    assertFalse(html.contains("alert"), html);
    assertTrue(html.contains("id=\"ph1\"") && html.contains("Details"), html);
    assertTrue(html.contains("role=\"dialog\"") && html.contains("Confirm"), html);
  }

  @Test
  void regionRendersItsHeaderAndContentThroughThePanelBox() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichRegion region = new RichRegion();
      region.setId("r1");
      region.setText("Orders");
      region.getAttributes().put("showHeader", "always");
      RichOutputLabel label = new RichOutputLabel();
      label.setId("rl1");
      label.setValue("Order list");
      region.getChildren().add(label);
      RichRegion plain = new RichRegion();
      plain.setId("r2");
      return Render.render(context, region, plain);
    });
    int header = html.indexOf("Orders");
    int content = html.indexOf("id=\"r1::content\"");
    assertTrue(html.contains("<div id=\"r1\"") && header > 0 && content > header, html);
    assertTrue(html.indexOf("Order list") > content, html);
    // without a header the region is a plain container of its children
    assertTrue(html.contains("<div id=\"r2\"") && !html.contains("r2::content"), html);
  }
}
