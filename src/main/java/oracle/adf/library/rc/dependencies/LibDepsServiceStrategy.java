package oracle.adf.library.rc.dependencies;

import java.net.URL;
import java.util.List;

import oracle.ide.net.URLFactory;

/**
 * Reads the entries of one library dependency file: the paths of its lines are relative to the
 * folder the file lies in (its reference URL).
 */
public class LibDepsServiceStrategy
{
  private final URL refURL;

  /**
   * @param refURL the folder of the library dependency file
   */
  public LibDepsServiceStrategy(URL refURL)
  {
    this.refURL = refURL;
  }

  public URL getRefURL()
  {
    return refURL;
  }

  /**
   * @param relativePath a path relative to the reference URL
   * @param tried when not null, gets the resolved URL added
   * @return the URL of the path
   */
  public URL resolve(String relativePath, List<Object> tried)
  {
    // The path is resolved against the folder of the dependency file, not the working directory.
    URL url = URLFactory.newURL(refURL, relativePath);
    // Every resolved URL is recorded, so a caller can list all the paths tried, even ones that
    // turn out missing.
    if (tried != null)
      tried.add(url);
    return url;
  }

  public String getToolTipText()
  {
    // String.valueOf gives "null" for a missing reference URL instead of throwing.
    return String.valueOf(refURL);
  }
}
