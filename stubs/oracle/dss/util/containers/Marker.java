// Stand-in: the BI engine's marker container: a named marker shape.
package oracle.dss.util.containers;

import java.awt.Shape;

public class Marker
{
  public Marker(String id, Shape shape)
  {
    _id = id;
    _shape = shape;
  }

  public String getId()
  {
    return _id;
  }

  public Shape getShape()
  {
    return _shape;
  }

  private final String _id;
  private final Shape _shape;
}
