package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichLink;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Command components rendered through the rich render kit.
 */
class CommandRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void linkRendersItsAnchorWithDestinationAndText() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichLink link = new RichLink();
      link.setId("l1");
      link.getAttributes().put("text", "Home page");
      link.getAttributes().put("destination", "http://localhost/home");
      return Render.render(context, link);
    });
    assertTrue(html.contains("<a"), html);
    assertTrue(html.contains("href=\"http://localhost/home\""), html);
    assertTrue(html.contains("Home page"), html);
  }

  @Test
  void navigationItemRendersItsTextAndADisabledItemNoDestination() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichCommandNavigationItem item = new RichCommandNavigationItem();
      item.setId("cni1");
      item.getAttributes().put("text", "Overview");
      item.getAttributes().put("destination", "http://localhost/overview");
      RichCommandNavigationItem disabled = new RichCommandNavigationItem();
      disabled.setId("cni2");
      disabled.getAttributes().put("text", "Archive");
      disabled.getAttributes().put("destination", "http://localhost/archive");
      disabled.getAttributes().put("disabled", Boolean.TRUE);
      return Render.render(context, item, disabled);
    });
    assertTrue(html.contains("Overview"), html);
    assertTrue(html.contains("Archive"), html);
    assertTrue(html.contains("http://localhost/overview"), html);
    assertFalse(html.contains("http://localhost/archive"), html);
  }
}
