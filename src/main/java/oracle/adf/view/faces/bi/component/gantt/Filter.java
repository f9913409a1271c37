package oracle.adf.view.faces.bi.component.gantt;

import java.io.Serializable;

/**
 * A filter a gantt offers in its toolbar: its id, the label shown and the client callback that
 * applies it (or null).
 */
public class Filter implements Serializable
{
  public Filter(String id, String label, String callback)
  {
    _id = id;
    _label = label;
    // The callback may be null for a filter with no client code to run; the id tells filters
    // apart.
    _callback = callback;
  }

  public String getId()
  {
    return _id;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getCallback()
  {
    return _callback;
  }

  private final String _id;
  private final String _label;
  private final String _callback;
  private static final long serialVersionUID = 1L;
}
