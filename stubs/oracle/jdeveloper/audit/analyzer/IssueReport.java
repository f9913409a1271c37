// Stands in for the IDE audit's report of one issue: the rule, its location and message parameters.
package oracle.jdeveloper.audit.analyzer;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jdeveloper.audit.model.Location;

public class IssueReport
{
  private final Object _rule;
  private final Location _location;
  private final Map<String, String> _parameters = new LinkedHashMap<String, String>();

  public IssueReport(Object rule, Location location)
  {
    _rule = rule;
    _location = location;
  }

  public Object getRule()
  {
    return _rule;
  }

  public Location getLocation()
  {
    return _location;
  }

  public void addParameter(String name, String value)
  {
    _parameters.put(name, value);
  }

  public Map<String, String> getParameters()
  {
    return _parameters;
  }

  @Override
  public String toString()
  {
    return _rule.getClass().getSimpleName() + " " + _location + " " + _parameters;
  }
}
