// Stand-in: the BI engine's shape helpers: reads an SVG path element's outline, and numbers the
// fill patterns.
package oracle.dss.util.shapes;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class CommonShapeUtils
{
  /**
   * The outline of the "d" attribute: commands M L H V C Q Z, absolute or relative (lower case).
   */
  public static Shape processPath(Attributes attrs)
  {
    Path2D.Double path = new Path2D.Double();
    String d = attrs.getValue("d");
    if (d == null)
      return path;
    Matcher m = _TOKEN.matcher(d);
    char cmd = 'M';
    double x = 0, y = 0, startX = 0, startY = 0;
    List<Object> tokens = new ArrayList<Object>();
    while (m.find())
      tokens.add(m.group(1) != null ? (Object) m.group(1).charAt(0) : Double.valueOf(m.group(2)));
    int i = 0;
    while (i < tokens.size())
    {
      if (tokens.get(i) instanceof Character)
        cmd = (Character) tokens.get(i++);
      boolean rel = Character.isLowerCase(cmd);
      double ox = rel ? x : 0, oy = rel ? y : 0;
      switch (Character.toUpperCase(cmd))
      {
        case 'Z':
          path.closePath();
          x = startX;
          y = startY;
          continue;
        case 'M':
          x = ox + (Double) tokens.get(i++);
          y = oy + (Double) tokens.get(i++);
          path.moveTo(x, y);
          startX = x;
          startY = y;
          // further pairs are lines
          cmd = rel ? 'l' : 'L';
          break;
        case 'L':
          x = ox + (Double) tokens.get(i++);
          y = oy + (Double) tokens.get(i++);
          path.lineTo(x, y);
          break;
        case 'H':
          x = ox + (Double) tokens.get(i++);
          path.lineTo(x, y);
          break;
        case 'V':
          y = oy + (Double) tokens.get(i++);
          path.lineTo(x, y);
          break;
        case 'C':
          double c1x = ox + (Double) tokens.get(i++), c1y = oy + (Double) tokens.get(i++);
          double c2x = ox + (Double) tokens.get(i++), c2y = oy + (Double) tokens.get(i++);
          x = ox + (Double) tokens.get(i++);
          y = oy + (Double) tokens.get(i++);
          path.curveTo(c1x, c1y, c2x, c2y, x, y);
          break;
        case 'Q':
          double qx = ox + (Double) tokens.get(i++), qy = oy + (Double) tokens.get(i++);
          x = ox + (Double) tokens.get(i++);
          y = oy + (Double) tokens.get(i++);
          path.quadTo(qx, qy, x, y);
          break;
        default:
          throw new IllegalArgumentException("Unsupported path command " + cmd + " in " + d);
      }
    }
    return path;
  }

  /**
   * The number of a fill pattern name; -1 for "none" or an unknown name.
   */
  public static int convertPatternNameToInt(String pattern)
  {
    return _PATTERNS.indexOf(pattern);
  }

  private static final Pattern _TOKEN =
    Pattern.compile("([MmLlHhVvCcQqZz])|([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)");

  private static final List<String> _PATTERNS =
    Arrays.asList("smallChecker", "smallCrosshatch", "smallDiagonalLeft", "smallDiagonalRight",
                  "smallDiamond", "smallTriangle", "largeChecker", "largeCrosshatch",
                  "largeDiagonalLeft", "largeDiagonalRight", "largeDiamond", "largeTriangle");
}
