package oracle.jbo.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A directed graph of named nodes and the nodes each depends on, ordered so that each node comes
 * after the nodes it depends on.
 */
public class DependencyGraph
{
  /**
   * LinkedHashMap keeps insertion order, which fixes the output order of nodes that do not depend
   * on each other.
   */
  private final Map<String, List> mNodes = new LinkedHashMap<String, List>();

  public boolean hasNode(String name)
  {
    return mNodes.containsKey(name);
  }

  public void addNode(String name)
  {
    if (!mNodes.containsKey(name))
    {
      mNodes.put(name, new ArrayList());
    }
  }

  /** Sets the names the node depends on (adding the node). */
  public void addDependenciesList(String name, List dependencies)
  {
    // Replaces any earlier list for the node; the given list is copied.
    mNodes.put(name, new ArrayList(dependencies));
  }

  public int getNumberOfDependencies(String name)
  {
    List deps = mNodes.get(name);
    // A node that was never added gives 0.
    return deps == null ? 0 : deps.size();
  }

  /** The node names, each after the nodes it depends on (a cycle is broken where it is met). */
  public List getOrderedList()
  {
    List<String> ordered = new ArrayList<String>();
    List<String> visiting = new ArrayList<String>();
    for (String name : mNodes.keySet())
    {
      visit(name, ordered, visiting);
    }
    return ordered;
  }

  private void visit(String name, List<String> ordered, List<String> visiting)
  {
    // A node on the current path is skipped, so a cycle is cut there instead of recursing forever.
    if (ordered.contains(name) || visiting.contains(name))
    {
      return;
    }
    visiting.add(name);
    List deps = mNodes.get(name);
    if (deps != null)
    {
      for (Object dep : deps)
      {
        // A dependency that was never added as a node still ends up in the ordered list.
        visit((String) dep, ordered, visiting);
      }
    }
    visiting.remove(name);
    ordered.add(name);
  }
}
