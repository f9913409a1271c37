/*
 * Builds menu components in code, one tree per test, and renders them through Render.render. Each
 * test then checks the markup for roles, ids, classes and text, and one test also checks their
 * order. Attributes are set through the attribute map or through setters.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichGoMenuItem;

import org.apache.myfaces.trinidad.component.UIXGroup;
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

  /**
   * The item has no menu or menu bar parent and is expected to write a presentation role with its
   * text.
   */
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
      // A check-type item with selected set to TRUE is expected to report aria-checked as true.
      item.getAttributes().put("type", "check");
      item.getAttributes().put("selected", Boolean.TRUE);
      return Render.render(context, item);
    });
    assertTrue(html.contains("Show grid"), html);
    assertTrue(html.contains("aria-checked=\"true\""), html);
  }

  @Test
  void menuBarRendersItsMenuAsABarMenuWithAGroupBreakBeforeAGroup() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      // The tree is the bar mb1 holding the menu File, which holds the item Open and then a group
      // holding the item Exit.
      RichMenuBar bar = new RichMenuBar();
      bar.setId("mb1");
      RichMenu menu = new RichMenu();
      menu.setId("m1");
      menu.setText("File");
      bar.getChildren().add(menu);
      RichCommandMenuItem open = new RichCommandMenuItem();
      open.setId("open");
      open.getAttributes().put("text", "Open");
      menu.getChildren().add(open);
      // The group is the menu's second child, so the separator asserted below must fall between
      // Open and Exit, the group's only item.
      UIXGroup group = new UIXGroup();
      group.setId("g1");
      RichCommandMenuItem exit = new RichCommandMenuItem();
      exit.setId("exit");
      exit.getAttributes().put("text", "Exit");
      group.getChildren().add(exit);
      menu.getChildren().add(group);
      return Render.render(context, bar);
    });
    assertTrue(html.contains("role=\"menubar\""), html);
    // the menu is one of the bar's menus, its text on the bar; its items are one level down
    assertTrue(html.contains("<div id=\"m1\" class=\"af_menu af_menu_bar-item\""), html);
    assertTrue(html.contains("class=\"af_menu_bar-item-text\" tabindex=\"-1\" href=\"#\">File</a>"), html);
    assertTrue(html.contains("id=\"open\" class=\"af_commandMenuItem af_commandMenuItem_menu-item\""), html);
    // Together with the next check, this pins the order Open, separator, Exit in the written
    // markup.
    assertTrue(html.indexOf("Open") < html.indexOf("role=\"separator\""), html);
    assertTrue(html.indexOf("role=\"separator\"") < html.indexOf("Exit"), html);
  }
}
