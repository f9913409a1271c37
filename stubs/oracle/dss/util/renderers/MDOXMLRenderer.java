// Stand-in: the BI engine's XML renderer of drawable objects: writes a marker as a marker
// element with its outline as an SVG path.
package oracle.dss.util.renderers;

import java.awt.geom.PathIterator;
import java.io.IOException;

import oracle.dss.presutil.XMLWriter;
import oracle.dss.util.containers.Marker;

public class MDOXMLRenderer
{
  public MDOXMLRenderer(XMLWriter writer)
  {
    _writer = writer;
  }

  public void drawShape(Marker marker) throws IOException
  {
    StringBuilder d = new StringBuilder();
    double[] c = new double[6];
    for (PathIterator it = marker.getShape().getPathIterator(null); !it.isDone(); it.next())
    {
      int type = it.currentSegment(c);
      int points = 0;
      switch (type)
      {
        case PathIterator.SEG_MOVETO: d.append('M'); points = 1; break;
        case PathIterator.SEG_LINETO: d.append('L'); points = 1; break;
        case PathIterator.SEG_QUADTO: d.append('Q'); points = 2; break;
        case PathIterator.SEG_CUBICTO: d.append('C'); points = 3; break;
        default: d.append('Z');
      }
      for (int i = 0; i < points * 2; i++)
        d.append(i == 0 ? "" : " ").append(_number(c[i]));
    }
    _writer.startElement("marker");
    if (marker.getId() != null)
      _writer.writeAttribute("id", marker.getId());
    _writer.writeAttribute("d", d.toString());
    _writer.endElement("marker");
  }

  private static String _number(double v)
  {
    return (v == Math.rint(v)) ? Long.toString((long) v) : Double.toString(v);
  }

  private final XMLWriter _writer;
}
