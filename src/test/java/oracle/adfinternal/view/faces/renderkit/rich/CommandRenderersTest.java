/*
 * Renders command components built in code through the rich render kit and checks their markup by
 * substring: a link's anchor, navigation items with one disabled, a plain and a check-type toolbar
 * button, and a navigation pane drawn as tabs. Render.render takes several components at once, so
 * one run puts an enabled and a disabled item side by side.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.nav.RichLink;
import oracle.adf.view.rich.component.rich.nav.RichNavigationPane;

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
    // Started once for the class; each test then renders inside FacesServer.run with the context
    // it supplies.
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
    // The disabled item still shows its text, but its destination must appear nowhere in the
    // output.
    assertFalse(html.contains("http://localhost/archive"), html);
  }

  @Test
  void buttonsRenderTheirTextAndCheckState() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichButton button = new RichButton();
      button.setId("b1");
      button.setText("Save");
      RichCommandToolbarButton toggle = new RichCommandToolbarButton();
      toggle.setId("ctb1");
      toggle.getAttributes().put("text", "Bold");
      // The check type with selected true is expected to render as a checkbox with aria-checked
      // true; the plain button only needs its text.
      toggle.getAttributes().put("type", "check");
      toggle.getAttributes().put("selected", Boolean.TRUE);
      return Render.render(context, button, toggle);
    });
    assertTrue(html.contains("Save"), html);
    assertTrue(html.contains("Bold"), html);
    assertTrue(html.contains("role=\"checkbox\""), html);
    assertTrue(html.contains("aria-checked=\"true\""), html);
  }

  @Test
  void navigationPaneRendersItsItemsAsTabsWithTheSelectedOneMarked() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichNavigationPane pane = new RichNavigationPane();
      pane.setId("np1");
      // The tabs hint makes the pane render its items inside a tablist.
      pane.setHint("tabs");
      for (String text : new String[] { "Home", "Reports" })
      {
        RichCommandNavigationItem item = new RichCommandNavigationItem();
        item.setId("ni" + text);
        item.setText(text);
        // Only Reports is selected, so only it gets aria-selected true, tabindex 0 and the focus
        // marker; Home keeps aria-selected false.
        item.setSelected("Reports".equals(text));
        pane.getChildren().add(item);
      }
      return Render.render(context, pane);
    });
    assertTrue(html.contains("role=\"tablist\""), html);
    // The expected strings fix attribute order exactly, so reordering the renderer's attributes
    // breaks these checks even when the markup means the same.
    assertTrue(html.contains("aria-selected=\"false\" href=\"#\" data-action=\"return false;\">Home</a>"), html);
    assertTrue(html.contains("aria-selected=\"true\" tabindex=\"0\" data-afr-fcs=\"true\" href=\"#\" data-action=\"return false;\">Reports</a>"), html);
  }
}
