// Stands in for the IDE's include/exclude filters of a content set: a path is included when an include
// pattern (or none is given) and no exclude pattern matches it.
package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

public class PatternFilters
{
  private final List<PatternFilter> _filters;

  public PatternFilters(List<PatternFilter> filters)
  {
    _filters = filters == null ? null : new ArrayList<PatternFilter>(filters);
  }

  /** The filters, or null when the content set has none. */
  public List<PatternFilter> getFilters()
  {
    return _filters == null ? null : new ArrayList<PatternFilter>(_filters);
  }

  public boolean isIncluded(String relativePath)
  {
    boolean anyInclude = false;
    boolean included = false;
    for (PatternFilter f : _filters)
    {
      if (f.isInclude())
      {
        anyInclude = true;
        included |= f.matches(relativePath);
      }
      else if (f.matches(relativePath))
        return false;
    }
    return included || !anyInclude;
  }

  /**
   * What the filters say of everything below a folder: FALSE when an exclude pattern covers the
   * folder, TRUE when an include pattern does and no exclude pattern can reach into it, else UNKNOWN.
   */
  public TriStateBoolean inferFromFilters(String folderPath)
  {
    boolean covered = false;
    boolean excludes = false;
    for (PatternFilter f : _filters)
    {
      if (!f.isInclude())
      {
        if (f.coversFolder(folderPath))
          return TriStateBoolean.FALSE;
        excludes = true;
      }
      else if (f.coversFolder(folderPath))
        covered = true;
    }
    return covered && !excludes ? TriStateBoolean.TRUE : TriStateBoolean.UNKNOWN;
  }
}
