/*
 * Renders output and panel components built in code through Render.render. It also slices the page
 * rich.xhtml, fetched over the server, to count a toolbox's rows. Each check looks for substrings
 * or their order, with the full markup as the failure message.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.component.rich.output.RichSanitized;

import org.apache.myfaces.trinidad.component.UIXGroup;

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
      // The sanitized output must keep the bold tag and drop the script, so alert must not appear
      // anywhere in the markup.
      sanitized.setValue("<b>bold</b><script>alert(1)</script>");
      RichPanelHeader header = new RichPanelHeader();
      header.setId("ph1");
      header.setText("Details");
      RichDialog dialog = new RichDialog();
      dialog.setId("d1");
      dialog.setTitle("Confirm");
      // All four components are written into one string, so the checks below find each text
      // anywhere in it.
      return Render.render(context, label, sanitized, header, dialog);
    });
    assertTrue(html.contains("Name"), html);
    assertTrue(html.contains("<b>bold</b>"), html);
    assertFalse(html.contains("alert"), html);
    assertTrue(html.contains("id=\"ph1\"") && html.contains("Details"), html);
    assertTrue(html.contains("role=\"dialog\"") && html.contains("Confirm"), html);
  }

  @Test
  void toolboxOnThePageRendersARowForEachBarAndOneForAGroup() throws Exception
  {
    String html = FacesServer.get("/faces/rich.xhtml", new int[1]);
    // the page's toolbox: its menu bar on one row, its toolbar with the Save button on the next
    String page = html.substring(html.indexOf("<div id=\"tb1\" class=\"af_toolbox\">"), html.indexOf(">Save</span>"));
    // split with limit -1 keeps trailing empty parts, so its length is one more than the number of
    // plain div tags in the slice: 3 means two rows, one for the menu bar and one for the toolbar.
    assertTrue(page.contains("role=\"menubar\"") && page.split("<div>", -1).length == 3, page);
    // the panel collection's toolbox holds its menu bar and toolbar in one group: one row
    String panel = html.substring(html.indexOf("<div id=\"pc1:_tbx\" class=\"af_toolbox\">"), html.indexOf("id=\"pc1:_dchTbr\""));
    // A length of 2 here means a single plain div, so there is one row for the group that holds
    // both bars.
    assertTrue(panel.contains("role=\"menubar\"") && panel.split("<div>", -1).length == 2, panel);
  }

  @Test
  void toolbarLeavesOutTheItemsOfAGroupNotRendered() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichToolbar toolbar = new RichToolbar();
      toolbar.setId("tbr1");
      UIXGroup group = new UIXGroup();
      group.setId("g1");
      // The group is not rendered, so its button must be left out even though the button itself is
      // rendered.
      group.setRendered(false);
      RichCommandToolbarButton hidden = new RichCommandToolbarButton();
      hidden.setId("ctb1");
      hidden.setText("Hidden");
      group.getChildren().add(hidden);
      RichCommandToolbarButton shown = new RichCommandToolbarButton();
      shown.setId("ctb2");
      shown.setText("Shown");
      toolbar.getChildren().add(group);
      // The shown button is a direct child of the toolbar, placed after the hidden group.
      toolbar.getChildren().add(shown);
      return Render.render(context, toolbar);
    });
    assertTrue(html.contains(">Shown</span>") && !html.contains("Hidden"), html);
  }

  @Test
  void regionRendersItsHeaderAndContentThroughThePanelBox() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichRegion region = new RichRegion();
      region.setId("r1");
      region.setText("Orders");
      // showHeader is set to always, so the header with the text Orders is expected before the
      // content element.
      region.getAttributes().put("showHeader", "always");
      RichOutputLabel label = new RichOutputLabel();
      label.setId("rl1");
      label.setValue("Order list");
      region.getChildren().add(label);
      // The second region has neither text nor a header setting.
      RichRegion plain = new RichRegion();
      plain.setId("r2");
      return Render.render(context, region, plain);
    });
    int header = html.indexOf("Orders");
    int content = html.indexOf("id=\"r1::content\"");
    // The header text must come before the content element r1::content, and the label's text after
    // it.
    assertTrue(html.contains("<div id=\"r1\"") && header > 0 && content > header, html);
    assertTrue(html.indexOf("Order list") > content, html);
    // without a header the region is a plain container of its children
    assertTrue(html.contains("<div id=\"r2\"") && !html.contains("r2::content"), html);
  }
}
