// Stands in for the IDE's technology scope: the technology keys a project uses.
package oracle.ide.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class TechnologyScope
{
  private final Set<String> _keys = new LinkedHashSet<String>();

  public TechnologyScope(String... keys)
  {
    for (String k : keys)
      if (k != null && !k.trim().isEmpty())
        _keys.add(k.trim());
  }

  public boolean contains(TechId techId)
  {
    return techId != null && _keys.contains(techId.getKey());
  }

  public String[] getTechnologyKeys()
  {
    return _keys.toArray(new String[0]);
  }

  public void add(String key)
  {
    _keys.add(key);
  }
}
