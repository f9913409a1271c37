package oracle.jbo.service.helper;

import java.net.URL;

/**
 * Locations of the SDO schemas of services: a schema path ("model/common/DeptView.xsd") as a class
 * path location, or as the URL the class path gives for it.
 */
public class SDOSchemaLocationResolver
{
  public static final String CLASSPATH_PREFIX = "classpath:/";

  /** The path as a class path location: "classpath:/model/common/DeptView.xsd". */
  public static String toClasspathLoc(String path)
  {
    // Only one leading slash is dropped, so "/a.xsd" and "a.xsd" give the same location.
    return CLASSPATH_PREFIX + (path.startsWith("/") ? path.substring(1) : path);
  }

  /** The URL of the class path resource of the path; null when the class path does not hold it. */
  public static URL toClasspathURL(String path)
  {
    // The thread's context loader is tried first; the loader of this class serves when the thread
    // has none.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = SDOSchemaLocationResolver.class.getClassLoader();
    // ClassLoader.getResource takes names without a leading slash, hence the same trimming as
    // toClasspathLoc.
    return loader.getResource(path.startsWith("/") ? path.substring(1) : path);
  }

  /** The URL of a schema location: a class path location, or a path, read from the class path. */
  public static URL toLocationURL(String location)
  {
    // A location without the "classpath:/" prefix is looked up on the class path as it stands.
    return toClasspathURL(location.startsWith(CLASSPATH_PREFIX) ? location.substring(CLASSPATH_PREFIX.length()) : location);
  }
}
