package oracle.jdeveloper.refactoring.criteria;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.config.GlobalIgnoreList;
import oracle.ide.model.Dependable;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.Pair;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Defines input criteria expected by refactoring work processor for
 * {@link MoveFilesRequest}.
 */
public class MoveFilesCriteria extends AbstractSearchCriteria implements RenameFilesCriteria {

  /**
   * Filter used to determine if an operation should be refactored.
   *
   * Implemented by client to effect a one-to-many transformation of the 'old' URL to a new URL.
   */
  public interface MoveFilter {

    /**
     * Determine whether the URL should be included in the search operation.
     * 
     * Returning false indicates that refactoring should not be applied to the specified URL.
     * 
     * @param sourceUrl input URL to be filtered.
     * @return true to apply refactoring to the specified URL.
     */
     public boolean include(URL sourceUrl);
  }

  private final static String OPERATION_NAME = "MOVE_FILES";
  private final List<Pair<URL, URL>> _movesSequence = new ArrayList<Pair<URL, URL>>();
  private final Map<URL, URL> _old2New = new HashMap<URL,URL>();
  // Keys: Project, Values: List<Dependable>
  private Map<Project, List<Dependable>> _oldProjectDependencies;
  // Used to effect a one-to-many transformation of the 'old' URL to a new URL
  private MoveFilter _moveFilter;

  /**
   * Holds old URLs whose new path differs only in letter case, so getOverwrittenUrl does not
   * report them as overwriting themselves.
   */
  private final HashSet<URL> _reCaseOnly = new HashSet<URL>(1);
  protected String _longTitle;
  protected String _shortTitle;
  private boolean _forceDelete = false;


  public MoveFilesCriteria(Context requestContext,
                           String longTitle,
                           String shortTitle)
  {
    super(requestContext);
    _longTitle = longTitle;
    _shortTitle = shortTitle;
  }

  /**
   *
   * @return the operation name.
   */
  public String getOperationName() {
    return OPERATION_NAME;
  }

  public String getShortTitle() {
    if (_shortTitle == null)
    {
      // Built lazily from the count of mapped URLs at first call; later moves do not update a
      // title already computed.
      _shortTitle = MessageFormat.format(RefactoringArb.getString(60),
                                         Integer.toString(_old2New.size()) + " files");
    }
    return _shortTitle;
  }

  @Override
  public String getLongTitle() {
    if (_longTitle != null)
    {
      return _longTitle;
    }
    else
    {
      return super.getLongTitle();
    }
  }


  /**
   * Return array of old URLs, fixed in time.
   * @return array of old URLs, fixed in time.
   */
  public final URL[] getOldUrls() // oldUrls's key set surely fixed in time
  {
    final Set<URL> urls = _old2New.keySet();
    return urls.toArray(new URL[urls.size()]);
  }

  /**
   * Return array of new URLs, fixed in time.
   * @return array of new URLs, fixed in time.
   */
  public final URL[] getNewUrls() // oldUrls's valueView surely fixed in time
  {
    final Collection<URL> urls = _old2New.values();
    return urls.toArray(new URL[urls.size()]);
  }

  /**
   * Return the new URL to which the specified old URL is to be moved.
   * @param oldUrl oldUrl the old URL
   * @return the new URL to which the specified old URL is to be moved.
   */
  public final URL getNewUrlFor(URL oldUrl)
  {
    URL newUrl = null;
    if (null != oldUrl)
    {
      // Use a case insensitive lookup of the old URL.
      for (Map.Entry<URL, URL> entry : _old2New.entrySet()) {
        // Compares whole URL strings ignoring case; if several keys match, the last one iterated
        // wins, and HashMap iteration order is unspecified.
        if (entry.getKey().toString().equalsIgnoreCase(oldUrl.toString()))
        {
          newUrl = entry.getValue();
        }
      }
    }
    return newUrl;
  }

  /**
   * Collect the specified URL and, recursively, all URLs implied by renaming it to the
   * specified new URL. Fail if a URL is moved twice.
   * @param oldUrl oldUrl the URL to move to <code>newUrl</code>.
   * @param newUrl the destination URL
   */
  public final void moveUrl(URL oldUrl,
                            URL newUrl)
  {
    recursiveMoveUrl(oldUrl, newUrl);
  }



  public final void setForceDelete(boolean forceDelete) {
    _forceDelete = forceDelete;
  }

  public final boolean getForceDelete() {
    // Force delete is currently not supported; always false.
    return false;
  }

  /**
   * Collect renames implied by the specified URLs. Where source files are directories, recursively
   * collect all rename operations of the subfiles in the directories (failing if a URL is
   * moved twice).
   * @param oldUrl the old URL
   * @param newUrl the new URL
   */
  private void recursiveMoveUrl(URL oldUrl,
                                URL newUrl)
  {
    // A URL rejected by the filter is skipped entirely: it is not recorded in the sequence or the
    // map, and neither are its children.
    if (_moveFilter != null && !_moveFilter.include(oldUrl))
      return;

    // If the paths differ only by case, add to the case-only set
    final String oldPath = URLFileSystem.getPlatformPathName(oldUrl);
    final String newPath = URLFileSystem.getPlatformPathName(newUrl);
    // Comparison uses platform path names, so "/a/Foo.java" and "/a/foo.java" count as case-only
    // even on a case-sensitive file system.
    final boolean equalsIgnoreCase = oldPath.equalsIgnoreCase(newPath);
    if (equalsIgnoreCase)
      _reCaseOnly.add(oldUrl);

    // If the oldUrl is a directory, move the children.
    // Else it is a file, so add as-is move operation.
    if (URLFileSystem.isDirectory(oldUrl))
    {
      // Children are queued before the directory itself, so the moves sequence is bottom-up:
      // files, then subdirectories, then their parent.
      moveDirectory(oldUrl, newUrl);
    }
    else
    {
      final Pair<URL, URL> pair = new Pair<URL, URL>(oldUrl, newUrl);
      _movesSequence.add(pair);
    }
    // Recording in _old2New comes after the children, so a duplicate move of a child throws before
    // the parent is registered.
    moveSingleUrl(oldUrl, newUrl);
  }

  private void moveSingleUrl(URL oldUrl,
                             URL newUrl)
  {
    // put replaces the earlier target before the throw, so after the exception the map already
    // holds the new mapping for oldUrl.
    final URL existingOpr = _old2New.put(oldUrl, newUrl);
    if (existingOpr != null)
    {
      final String s = MessageFormat.format("File has already been moved: {0} and {1} both moved to {2}",
                                            URLFileSystem.getPlatformPathName(existingOpr),
                                            URLFileSystem.getPlatformPathName(oldUrl),
                                            URLFileSystem.getPlatformPathName(newUrl));
      throw new IllegalArgumentException(s);
    }
  }

  private void moveDirectory(URL oldUrl,
                             URL newUrl)
  {
    // Recursively collect renames of children.
    final URL[] children = URLFileSystem.list(oldUrl);
    for (int i = 0; i < children.length; i++)
    {
      final URL oldChild = children[i];
      // Children already mapped are skipped so an explicitly requested move of a child is not
      // overridden by its parent's move.
      if (GlobalIgnoreList.isGloballyIgnored(oldChild) || getNewUrlFor(oldChild) != null)
      {
        continue;
      }

      // The relative spec keeps the child's name under the new parent; for example, old
      // /src/a/B.java under /src/a moved to /dst/a gives /dst/a/B.java.
      final String suffix = URLFileSystem.toRelativeSpec(oldChild, oldUrl);
      final URL newChild;
      if (URLFileSystem.isDirectory(oldChild))
      {
        newChild = URLFactory.newDirURL(newUrl, suffix);
      }
      else
      {
        // A file child is queued by recursiveMoveUrl, once.
        newChild = URLFactory.newURL(newUrl, suffix);
      }
      recursiveMoveUrl(oldChild, newChild);
    }
    // When the new location lies inside the old directory, the directory itself is not queued,
    // only its children.
    if (!URLFileSystem.isBaseURLFor(oldUrl, newUrl))
    {
      final Pair<URL, URL> pair = new Pair<URL, URL>(oldUrl, newUrl);
      _movesSequence.add(pair);
    }
  }

  private boolean isLegalMoveToParent(URL oldUrl,
                                      URL newUrl)
  {
    // Only a directory may be moved onto an existing directory, and only
    // if the old directory is not a base of the new one.
    if (URLFileSystem.isDirectoryPath(oldUrl) && URLFileSystem.isDirectoryPath(newUrl))
    {
      // Moving a directory into its own subtree is never treated as a legal merge.
      if (URLFileSystem.isBaseURLFor(oldUrl, newUrl))
      {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * List of move operations implied by the requested moves, ordered bottom-up.
   * The list should be traversed in order, applying each entry.
   * @return List of pairs of source and target URLs.
   * @see #getOverwrittenUrl()
   */
  public final List<Pair<URL, URL>> getMovesSequence()
  {
    return _movesSequence;
  }

  /**
   * Illegal to overwrite any existing file when moving to a new location.
   * <br>
   * Moving a directory onto an existing directory is allowed unless the old
   * directory is a base of the new one.
   *
   * @return New URL which would be overwritten, or else null.
   * @see #getMovesSequence()
   */
  public final URL getOverwrittenUrl()
  {
    // Snapshot of keys taken up front so the lookups below do not iterate a view that could
    // change.
    URL[] allOldUrls = getOldUrls();

    for (int i = 0; i < allOldUrls.length; i++)
    {
      //  Examine each {oldUrl, newUrl} pair.
      final URL oldUrl = allOldUrls[i];
      // A move that only changes case does not overwrite anything.
      if (_reCaseOnly.contains(oldUrl))
      {
        continue;
      }
      URL newUrl = getNewUrlFor(oldUrl);
      // An existing target is acceptable only for a directory-onto-directory move, and then only
      // when it is not a move into its own subtree.
      if (URLFileSystem.exists(newUrl) && !isLegalMoveToParent(oldUrl, newUrl))
      {
        return newUrl;
      }
    }
    return null;
  }

  /**
   * Add old projectDependencies to be preserved in the new projectDependencies.
   *
   * @param project the project whose old dependencies currently exist.
   * @param oldProjectDependencies List containing old dependencies, such as
   * connection references and project references.
   */
  public final void addOldProjectDependencies(Project project,
                                              List<Dependable> oldProjectDependencies)
  {
    if (_oldProjectDependencies == null)
    {
      _oldProjectDependencies =
          new HashMap<Project, List<Dependable>>();
    }

    // A second call for the same project replaces its earlier list rather than merging with it.
    _oldProjectDependencies.put(project, oldProjectDependencies);
  }


  /**
   * Returns a set of map entries containing projects as keys and dependables
   * lists as values.
   *
   * @return set of map entries containing projects and dependables lists.
   */
  public final Set<Map.Entry<Project, List<Dependable>>>
  getOldProjectDependencyEntries() {
    // Returns null, not an empty set, when no dependencies were ever added.
    return _oldProjectDependencies != null ?
           _oldProjectDependencies.entrySet() :
           null;
  }

  /**
   * Set MoveFilter used to effect a one-to-many transformation of the 'old' URL to a new URL.
   *
   * This method permits an alternate form of 'move' used for decompression. Rather
   * than moving selected files to a new location, a one-to-many relationship exists
   * between selected and moved files. For example, decompressing foo.zip might
   * move to foo/bar.java, foo/bar.properties, and so forth.
   * @param moveFilter filter used, if necessary, to transform source URL for decompression.
   */
  public final void setMoveFilter(MoveFilter moveFilter) {
    _moveFilter = moveFilter;
  }
  
}
