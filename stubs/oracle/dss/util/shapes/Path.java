// Stand-in: the BI engine's path drawable: an outline to fill.
package oracle.dss.util.shapes;

import java.awt.Shape;

public class Path
{
  public Path(Shape shape)
  {
    _shape = shape;
  }

  public Shape getShape()
  {
    return _shape;
  }

  private final Shape _shape;
}
