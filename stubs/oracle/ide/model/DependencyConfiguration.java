// Stands in for the IDE's dependency settings of a project: the elements it depends on, in order.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DependencyConfiguration
{
  private static final Map<Project, DependencyConfiguration> CONFIGS =
    new WeakHashMap<Project, DependencyConfiguration>();

  private final List<Dependable> _dependencies = new ArrayList<Dependable>();

  public static synchronized DependencyConfiguration getInstance(Project project)
  {
    return CONFIGS.computeIfAbsent(project, p -> new DependencyConfiguration());
  }

  /** Adds the dependency unless one on the same source is there. */
  public synchronized void addDependency(Dependable dependable)
  {
    for (Dependable d : _dependencies)
      if (d.getSource().equals(dependable.getSource()))
        return;
    _dependencies.add(dependable);
  }

  public synchronized Iterator<Dependable> getDependencies()
  {
    return new ArrayList<Dependable>(_dependencies).iterator();
  }
}
