// Stands in for the IDE's design-time service that finds and creates a context's applications (.cpx) by full name.
package oracle.adfdt.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adfdt.model.objects.Application;

public class ApplicationService
{
  private final ModelDesignTimeContext _context;
  private final Map<String, Application> _applications = new ConcurrentHashMap<String, Application>();

  ApplicationService(ModelDesignTimeContext context)
  {
    _context = context;
  }

  public Application findApplication(String fullName)
  {
    return fullName == null ? null : _applications.get(fullName);
  }

  /** The application of that name, created when there is none yet. */
  public Application createApplication(String fullName)
  {
    return _applications.computeIfAbsent(fullName, n -> new Application(n, _context));
  }
}
