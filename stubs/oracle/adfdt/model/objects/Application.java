// Stands in for the IDE's design-time object of a project's data-binding application (its .cpx file): its page
// map and page definition usages.
package oracle.adfdt.model.objects;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adfdt.model.ModelDesignTimeContext;

public class Application
{
  private final String _name;
  private final ModelDesignTimeContext _context;
  private final Map<String, String> _pageMap = new ConcurrentHashMap<String, String>();
  private final Map<String, PageDefinitionUsage> _usages = new ConcurrentHashMap<String, PageDefinitionUsage>();

  public Application(String name, ModelDesignTimeContext context)
  {
    _name = name;
    _context = context;
  }

  public String getName()
  {
    return _name;
  }

  public String getFullName()
  {
    return _name;
  }

  public ModelDesignTimeContext getDesigntimeContext()
  {
    return _context;
  }

  /** The id of the page definition usage the page map gives the page, or null. */
  public String findPageMapEntry(String path)
  {
    return _pageMap.get(path);
  }

  public void addPageMapEntry(String path, String usageId)
  {
    _pageMap.put(path, usageId);
  }

  public PageDefinitionUsage findPageDefinitionUsage(String id)
  {
    return id == null ? null : _usages.get(id);
  }

  public PageDefinitionUsage createPageDefinitionUsage()
  {
    return new PageDefinitionUsage(this);
  }

  public void addPageDefinitionUsage(PageDefinitionUsage usage)
  {
    _usages.put(usage.getId(), usage);
  }

  private Object _nodeObject;

  /** The IDE's object that holds this object's file node, set when the file is opened. */
  public Object getNodeObjectAsObject()
  {
    return _nodeObject;
  }

  public void setNodeObject(Object nodeObject)
  {
    _nodeObject = nodeObject;
  }
}
