package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichGoMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Menu components rendered through the rich render kit.
 */
class MenuRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void goMenuItemOutsideAMenuRendersAsABarItem() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichGoMenuItem item = new RichGoMenuItem();
      item.setId("gmi1");
      item.getAttributes().put("text", "Reports");
      item.getAttributes().put("destination", "http://localhost/reports");
      return Render.render(context, item);
    });
    assertTrue(html.contains("id=\"gmi1\""), html);
    assertTrue(html.contains("role=\"presentation\""), html);
    assertTrue(html.contains("Reports"), html);
  }

  @Test
  void commandMenuItemOfTypeCheckRendersItsCheckedState() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichCommandMenuItem item = new RichCommandMenuItem();
      item.setId("cmi1");
      item.getAttributes().put("text", "Show grid");
      item.getAttributes().put("type", "check");
      item.getAttributes().put("selected", Boolean.TRUE);
      return Render.render(context, item);
    });
    assertTrue(html.contains("Show grid"), html);
    assertTrue(html.contains("aria-checked=\"true\""), html);
  }
}
