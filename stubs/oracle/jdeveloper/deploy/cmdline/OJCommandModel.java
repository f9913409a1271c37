// Stands in for the IDE command-line deployer's parsed command: its named values.
package oracle.jdeveloper.deploy.cmdline;

import java.util.LinkedHashMap;
import java.util.Map;

public class OJCommandModel
{
  private final Map<String, Object> _values = new LinkedHashMap<String, Object>();

  public Object getValue(String name)
  {
    return _values.get(name);
  }

  public void setValue(String name, Object value)
  {
    _values.put(name, value);
  }
}
