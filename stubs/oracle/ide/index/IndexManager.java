// Stands in for the IDE's index manager: one index per project and content set.
package oracle.ide.index;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;

public final class IndexManager
{
  private static final IndexManager INSTANCE = new IndexManager();
  private final Map<Project, Index> _indexes = new ConcurrentHashMap<Project, Index>();

  public static IndexManager getIndexManager()
  {
    return INSTANCE;
  }

  /** The project's index (taken in use; give it back with release()). */
  public Index getIndex(Project project, ContentSet content)
  {
    return _indexes.computeIfAbsent(project, p -> new Index()).use();
  }
}
