// Stand-in: the BI engine's map of drawable objects by id, in the order they were put.
package oracle.dss.util.shapes;

import java.util.LinkedHashMap;

public class DrawableObjectMap extends LinkedHashMap<String, Object>
{
  private static final long serialVersionUID = 1L;
}
