/*
 * Exercises the server-side SVG and PNG export utilities. Chart options JSON is turned into SVG
 * markup at a given size, and that SVG is rasterized to PNG and read back with ImageIO. A legend
 * is drawn with style JSON overriding its options. A component whose scripts are absent gives null
 * instead of throwing.
 */
package oracle.adfinternal.view.faces.bi.renderkit.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class BaseImageConverterUtilsTest
{
  /**
   * A bar chart titled Sales with groups Q1 and Q2 and one series, East, with values 10 and 40.
   */
  private static final String OPTIONS =
    "{\"type\":\"bar\",\"title\":{\"text\":\"Sales\"},\"groups\":[\"Q1\",\"Q2\"]," +
    "\"series\":[{\"name\":\"East\",\"items\":[{\"value\":10},{\"value\":40}]}]}";

  @Test
  void chartOptionsBecomeSvgAndSvgBecomesPng() throws Exception
  {
    // The first two arguments are the width and height; the width shows up as width="200" in the
    // output.
    String svg = BaseImageConverterUtils.getSVG(200, 100, false, BaseImageConverterUtils.Component.CHART,
                                                "c1", OPTIONS, "{}", null);
    assertNotNull(svg);
    assertTrue(svg.startsWith("<svg"), svg);
    assertTrue(svg.contains("width=\"200\"") && svg.contains("Sales"), svg);
    // The bars are scaled to the largest value: 40 fills the plot below the title, 10 a quarter.
    Matcher m = Pattern.compile("<rect [^>]*height=\"(\\d+)\"").matcher(svg);
    int[] heights = new int[2];
    for (int i = 0; i < 2; i++)
    {
      assertTrue(m.find(), svg);
      heights[i] = Integer.parseInt(m.group(1));
    }
    // The plot below the title is 80 high, so 40 gives 80 and 10 gives 80 × 10 / 40 = 20; the
    // message shows the actual heights.
    assertArrayEquals(new int[] { 20, 80 }, heights, Arrays.toString(heights));

    ByteArrayOutputStream png = new ByteArrayOutputStream();
    BaseImageConverterUtils.exportSVGToPNG(200, 100, svg, png);
    // The PNG read back keeps the requested width of 200.
    assertEquals(200, ImageIO.read(new ByteArrayInputStream(png.toByteArray())).getWidth());
  }

  @Test
  void stylesOverrideOptionsAndLegendRendersItsItems()
  {
    // The options give the legend the title Regions and the last argument gives it Areas; the
    // assertion below shows the style title wins and the option title is not drawn.
    String legend = BaseImageConverterUtils.getSVG(100, 60, true, BaseImageConverterUtils.Component.LEGEND, "l1",
      "{\"legend\":{\"title\":\"Regions\",\"sections\":[{\"items\":[{\"text\":\"East\",\"color\":\"#ff0000\"}]}]}}",
      null, "{\"legend\":{\"title\":\"Areas\"}}");
    assertTrue(legend.contains("Areas") && !legend.contains("Regions"), legend);
    // The item's color from the options becomes its fill, and its text is drawn as an element's
    // content.
    assertTrue(legend.contains("fill=\"#ff0000\"") && legend.contains(">East<"), legend);
  }

  @Test
  void aComponentWithoutItsScriptsGivesNoSvg()
  {
    // The gauge scripts are not shipped: the failure is caught and no SVG comes back.
    assertEquals(null, BaseImageConverterUtils.getSVG(10, 10, false, BaseImageConverterUtils.Component.DIAL_GAUGE,
                                                      "g1", "{}", null, null));
  }
}
