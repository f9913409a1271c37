/*
 * Renders the date and color pickers of the rich render kit in a running faces server and checks
 * the HTML. For a date picker it checks the month shown and the day selected, including when the
 * value is not a date. For a color picker it checks the order of the swatches and how many rows
 * they fill. The server starts once for the class.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Color;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.input.RichChooseColor;
import oracle.adf.view.rich.component.rich.input.RichChooseDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The pickers rendered through the rich render kit.
 */
class PickerRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void chooseDateRendersTheMonthOfItsValue() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichChooseDate date = new RichChooseDate();
      date.setId("cd1");
      // The value goes in through the attribute map. Month 1 is February because GregorianCalendar
      // counts from zero, so the selected day is 10 February 2024.
      date.getAttributes().put("value", new GregorianCalendar(2024, 1, 10).getTime());
      return Render.render(context, date);
    });
    // the client draws the grid of the month shown, which starts on the first of the value's month
    assertTrue(html.contains("data-afr-adfshwd=\"2024-02-01 00:00:00\""), html);
    // The selected-day attribute carries the value itself at midnight.
    assertTrue(html.contains("data-afr-adfseld=\"2024-02-10 00:00:00\""), html);
  }

  @Test
  void chooseColorRendersItsColors() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichChooseColor color = new RichChooseColor();
      color.setId("cc1");
      color.setColorData(Arrays.asList(new Color(0xff0000), new Color(0x00ff00)));
      // Width 2 puts two swatches to a row, so these two colors share one row.
      color.setWidth(2);
      return Render.render(context, color);
    });
    assertTrue(html.contains("role=\"grid\""), html);
    // Swatches are written in list order with upper-case hex, so the first listed color comes
    // first.
    assertTrue(html.indexOf("_adfSw=\"#FF0000\"") < html.indexOf("_adfSw=\"#00FF00\""), html);
    // a click on the default color button picks the color and does not post the form
    assertTrue(html.contains("<button type=\"button\" data-action=\"return false\" title=\"Default Color\""), html);
  }

  @Test
  void chooseColorShowsAllItsColorsInAsManyRowsAsTheyFill() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichChooseColor color = new RichChooseColor();
      color.setId("cc1");
      color.setColorData(Arrays.asList(new Color(0x110000), new Color(0x220000), new Color(0x330000),
                                       new Color(0x440000), new Color(0x550000)));
      color.setWidth(2);
      return Render.render(context, color);
    });
    // five colors two to a row: three rows, the last holding the fifth color and an empty cell
    String table = html.substring(html.indexOf("role=\"grid\""));
    // The search is cut at the grid's closing table tag so that rows elsewhere in the page are not
    // counted.
    table = table.substring(0, table.indexOf("</table>"));
    assertTrue(table.contains("_adfSw=\"#550000\""), table);
    // With limit -1, split keeps trailing empty pieces, so the piece count is one more than the
    // number of matches. Three role="row" matches give four pieces, which is ceil(5 / 2) rows.
    assertEquals(3, table.split("role=\"row\"", -1).length - 1, table);
  }

  @Test
  void chooseDateWhoseValueIsNoDateShowsTodayInstead() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichChooseDate date = new RichChooseDate();
      date.setId("cd1");
      // A plain string rather than a date as the value.
      date.getAttributes().put("value", "someday");
      return Render.render(context, date);
    });
    assertTrue(html.contains("id=\"cd1\""), html);
    // Today comes from the default calendar and time zone of the JVM running the test.
    Calendar today = Calendar.getInstance();
    // %< reuses the previous argument, so the pattern gives today's zero-padded year-month-day as
    // the selected day.
    assertTrue(html.contains(String.format("data-afr-adfseld=\"%tY-%<tm-%<td", today)), html);
    // The shown month is today's month, starting on day 01.
    assertTrue(html.contains(String.format("data-afr-adfshwd=\"%tY-%<tm-01", today)), html);
  }
}
