/*
 * Models one line of a library dependency file. The constructor splits the line into a project
 * field, a relative path and a full URL; an optional query on the full URL sets flags, an expected
 * sibling count and an id. The relative path is resolved lazily through the parent strategy.
 * getToolTipText then picks the jar URL and its validity, falling back through
 * setBestAlternativeURL, and caches all three so getJarURL, jarExists and getIcon only read them.
 * getLibraryEntries gathers entries from this descriptor and its hidden siblings, using two
 * thread-local resolvers that callers set per thread.
 */
package oracle.adf.library.rc.dependencies;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.adf.library.rc.res.Res;
import oracle.adf.share.common.rc.util.LibraryUtils;
import oracle.adf.share.common.rc.util.impl.URLUtil;
import oracle.adf.share.services.DescriptorContext;
import oracle.adf.share.services.OverlayIcon;
import oracle.adf.share.services.URLDescriptor;
import oracle.adf.share.services.spi.JarProvider;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.icons.OracleIcons;

/**
 * Descriptor for one line of a library dependency file.
 */
@Concealed
public class LibDepURLDescriptor implements URLDescriptor, JarProvider
{
  /**
   * Interface for objects that can supply library entry URLs at runtime.
   */
  @Concealed
  public interface InternalLibraryResolver
  {
    /**
     * @return Library entries for the given library and its URL.
     */
    List <URL> getLibraryEntries(LibDepURLDescriptor lib, URL libURL);
  }
  
  public static final String JDEV_LIBRARY = "JDevLibrary";

  private static final Logger logger = Logger.getLogger(LibDepURLDescriptor.class.getName());
  
  private final DescriptorContext dc;
  private final LibDepsServiceStrategy parent;
  private final String fromJpr;
  
  /**
   * Space-separated fields of the line, indexed by JPR, REL and FULL; in fields 0 and 1 each '+'
   * is turned into a space.
   */
  private final String [] lineParts;
  
  private static final int JPR  = 0;
  private static final int REL  = 1;
  private static final int FULL = 2;

  private static final int SEP_CHAR = '#';
  
  /**
   * fullURL has any query removed; myURL and myTip stay null until first computed, and myURLValid,
   * myTipValid and tipURL are set alongside them.
   */
  private URL fullURL = null;
  private URL myURL = null;
  private boolean myURLValid = false;
  private String myTip = null;
  private boolean myTipValid = false;
  private URL tipURL = null;

  private final String name;
  private final String longName;
  private final String displayName;
  
  private boolean iconLogged = false;
 
  /**
   * Hidden descriptors whose library entries are merged into this one's; it is
   * Collections.emptyList() when siblingCount is 0 and no adjacent sibling has been added.
   */
  private List <LibDepURLDescriptor> librarySiblings;
  private boolean visible = true;
  
  /**
   * Construct one descriptor for a line in the ADF library dependency file.
   * @param line from file
   * @param dc Context that can create this URL descriptor.
   */
  public LibDepURLDescriptor(String line, DescriptorContext dc, LibDepsServiceStrategy parent)
  {
    // break line into three entries
    lineParts = line.split(" ");
    
    // replace plus signs with spaces
    lineParts[0] = lineParts[0].replace('+', ' ');
    lineParts[1] = lineParts[1].replace('+', ' ');
    // Takes the text after the last '#' up to but not including the final character, so "p#Proj;"
    // gives "Proj"; with no '#', lastIndexOf returns -1 and the substring starts at 0.
    fromJpr = lineParts[JPR].substring(lineParts[JPR].lastIndexOf(SEP_CHAR) + 1, lineParts[JPR].length() - 1);
    
    this.dc = dc;
    this.parent = parent;
    
    String fullStr = lineParts[FULL];
    fullURL = URLFactory.newURL(fullStr);

    // A full URL that URLFactory cannot parse fails construction, with the parent's tooltip and
    // the raw line in the message and a MalformedURLException as the cause.
    if (fullURL == null)
    {
      NullPointerException rte = new NullPointerException(" \n" + parent.getToolTipText() + " \n" + line);
      rte.initCause(new MalformedURLException(fullStr));
      throw rte;
    }

    String query = fullURL.getQuery();

    // With no query, the relative path supplies the name, its last path element supplies the
    // display name, and no siblings are expected.
    if (query == null)
    {
      name        = lineParts[REL];
      longName    = fullStr;
      displayName = getLastNameElement(name);
      librarySiblings = Collections.emptyList();
    }
    else
    {
      // Drops the '?' and the query: "file:/l/a.jar?x=1" (length 17, query length 3) keeps its
      // first 13 characters, "file:/l/a.jar".
      fullURL = URLFactory.newURL(fullStr.substring(0, fullStr.length() - query.length() - 1));
      
      initBehavior(query);
      
      // siblingCount comes from the "c" parameter, so initBehavior has to run before this line.
      if (siblingCount == 0)
        librarySiblings = Collections.emptyList();
      else
        librarySiblings = new ArrayList <LibDepURLDescriptor>(siblingCount);

      // The id's type, set by initBehavior, decides the names: a string id fills all three, a URL
      // id gives its file name as the display name, and with no id the line's fields are used as
      // in the no-query case.
      if (id instanceof String)
      {
        name = id.toString();
        longName = name;
        displayName = name;
      }
      else if (id instanceof URL)
      {
        name = lineParts[REL];
        longName = id.toString();
        displayName = URLFileSystem.getName((URL)id);
      }
      else
      {
        name = lineParts[REL];
        longName = fullURL.toString();
        displayName = getLastNameElement(name);
      }
    }
  }


  public String getFromJpr()
  {
    return fromJpr;
  }


  public int getSiblingCount()
  {
    return siblingCount;
  }
  
  void addSibling(LibDepURLDescriptor sibling)
  {
    // Siblings are hidden so that only the owning descriptor is shown; their entries still come
    // back through getLibraryEntries.
    sibling.visible = false;
    librarySiblings.add(sibling);
  }

  /**
   * Adds a hidden sibling from an adjacent project. Its library entries
   * are still returned by getLibraryEntries().
   */
  void addAdjacentProjectSibling(LibDepURLDescriptor sibling)
  {
    sibling.visible = false;
    // Any empty list equals emptyList(), so a growable list is swapped in whenever no sibling is
    // held yet.
    if (librarySiblings.equals(Collections.emptyList()))
      librarySiblings = new ArrayList <LibDepURLDescriptor>(4);

    librarySiblings.add(sibling);
  }
  
  /**
   * Resolves the relative path through the parent strategy and caches
   * the result together with whether it exists.
   */
  public URL getUrl()
  {
    // Resolved once and then reused by getToolTipText and setBestAlternativeURL, as long as the
    // result is non-null.
    if (myURL == null)
    {
      myURL = parent.resolve(lineParts[REL], null);
      
      // lastModified > 0 serves as the existence test; extension libraries are never marked valid
      // here, and getToolTipText reports them through fullURL instead.
      myURLValid = 
       extensionLib ? 
         false :
         URLFileSystem.lastModified(myURL) > 0;
    }
    
    return myURL;
  }

  public String getName()
  {
    return name;
  }
  
  private final String getLastNameElement(String path)
  {
    // The trailing slash is removed first, so both "a/b/" and "a/b" give "b".
    if (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return path.substring(path.lastIndexOf('/') + 1);
  }
  
  public String getDisplayName()
  {
    return displayName;
  }


  public String getShortLabel()
  {
    return getDisplayName();
  }


  public String getLongLabel()
  {
    return longName;
  }


  public URL getJarURL()
  {
    // Called only for its side effect of setting tipURL, and below for setting myTipValid.
    getToolTipText();
    
    return tipURL;
  }

  
  public boolean jarExists()
  {
    getToolTipText();
    
    return myTipValid;
  }


  boolean isURLValid()
  {
    return myURLValid;
  }


  public String toString()
  {
    return getToolTipText();
  }
  
  /**
   * Computes the tooltip on first use, together with the jar URL and its validity.
   * @return the tooltip text
   */
  public String getToolTipText()
  {
    if (myTip == null)
    {
      URL mostLikelyURL = getUrl();

      // A URL id is shown with its first userBaseLen characters cut off. The resolved URL is kept
      // if it exists; otherwise alternatives are searched. This branch returns before any locked
      // prefix is added.
      if (id != null)
      {
        if (id instanceof URL)
        {
          myTip = 
            MessageFormat.format(
              Res.get("DEP_URL_VALID_TIP"), 
              id.toString().substring(userBaseLen),
              fromJpr,
              getExportedSuffix());

          tipURL = mostLikelyURL;
          
          if (myURLValid)
          {
            myTipValid = true;
          }
          else 
          {
            setBestAlternativeURL();
          }

          return myTip;
        }
        else if (extensionLib || !locked)
        {
          // The tooltip says "multiple" once adjacent-project siblings have pushed the list past
          // the expected count.
          if (librarySiblings.size() > siblingCount)
          {
            myTip = 
              MessageFormat.format(
                Res.get("DEP_URL_VALID_TIP_MULTIPLE"), 
                id);
          }
          else
          {
            myTip = 
              MessageFormat.format(
                Res.get("DEP_URL_VALID_TIP"), 
                id,
                fromJpr,
                getExportedSuffix());
          }

          // Extension libraries are reported valid with the recorded full URL, without checking
          // the file.
          if (extensionLib)
          {
            myTipValid = true;
            tipURL = fullURL;
            return myTip;
          }
            
          if (myURLValid)
          {
            myTipValid = true;
            tipURL = myURL;
          }
          else 
          {
            setBestAlternativeURL();
          }

          return myTip;
        }
      }

      // Reached for a null id, or for a string id on a locked non-extension library; the tooltip
      // is built from the relative path.
      if (myURLValid)
      {
        myTip = 
          MessageFormat.format(
            Res.get("DEP_URL_VALID_TIP"), 
            lineParts[REL],
            fromJpr,
            getExportedSuffix());

        tipURL = mostLikelyURL;

        myTipValid = true;
      }
      else 
      {
        setBestAlternativeURL();
      }

      // Locked libraries get the id in front, so id "Lib" with tip "T" gives "Lib (T)"; with a
      // null id the prefix reads "null".
      if (locked)
      {
        myTip = id + " (" + myTip + ")";
      }
    }
    
    return myTip;
  }


  /**
   * Tries alternative locations when the resolved URL does not exist.
   */
  private void setBestAlternativeURL()
  {
    URL refURL = parent.getRefURL();
    
    // The original URL
    URL url = getUrl();

    // Each candidate is compared lower-cased against those already tried, so a location that
    // differs only in case is not checked twice.
    ArrayList <String> tried = new ArrayList <String>(2);
    tried.add(url.toString().toLowerCase());
    
    // Next to the reference URL
    url = URLFactory.newURL(refURL, getLastNameElement(lineParts[REL]));
    // The second candidate is the last element of the relative path placed under the reference
    // URL, so "lib/a.jar" becomes "a.jar" next to refURL.
    if (url != null && !tried.contains(url.toString().toLowerCase()) && URLFileSystem.lastModified(url) > 0)
    {
      myTip = 
        MessageFormat.format(
          Res.get("DEP_URL_VALID_TIP"), 
          url,
          fromJpr,
          getExportedSuffix());

      tipURL = url;
      myTipValid = true;
    }
    else
    {
      if (url != null)
        tried.add(url.toString().toLowerCase());

      // The full path recorded in the file
      url = fullURL;
      if (url != null && !tried.contains(url.toString().toLowerCase()) && URLFileSystem.lastModified(url) > 0)
      {
        myTip = 
          MessageFormat.format(
            Res.get("DEP_URL_VALID_TIP"), 
            url,
            fromJpr,
            getExportedSuffix());

        tipURL = url;
        myTipValid = true;
      }
      else
      {
        if (url != null)
          tried.add(url.toString().toLowerCase());
        HashMap <String, URL> resolver;
        // Last resort is the per-thread map from setRuntimeResolver, looked up by the full URL's
        // lower-cased file name; this step is skipped when no map is set on this thread.
        if (
            (resolver = runtimeResolver.get())
               != null &&
            (url = resolver.get(URLFileSystem.getFileName(fullURL).toLowerCase()))
               != null &&
            !tried.contains(url.toString().toLowerCase()))
        {
          if (logger.isLoggable(Level.FINE))
            logger.fine("ClassLoader resolver redirected:\n   " + fullURL + "\nto " + url);
          
          myTip = 
            MessageFormat.format(
              Res.get("DEP_URL_VALID_TIP"), 
              url,
              fromJpr,
              getExportedSuffix());

          tipURL = url;
          myTipValid = true;
        }
        else
        {
          // When no candidate exists, the tooltip is marked invalid and tipURL falls back to the
          // resolved URL, so getJarURL still returns a value.
          myTip = 
            MessageFormat.format(
              Res.get("DEP_URL_INVALID_TIP"), 
              lineParts[REL],
              fromJpr,
              getExportedSuffix());

          tipURL = getUrl();
          myTipValid = false;
        }
      }
    }
  }

  
  private static final String NOT_EXPORTED_STR = Res.get("DEP_URL_NOT_EXPORTED_SUFFIX");
  
  private final String getExportedSuffix() 
  {
    // Non-exported entries get a suffix appended to their tooltips; exported ones get an empty
    // string.
    return (!exported) ? 
      NOT_EXPORTED_STR :
      "";
  }
  
  /**
   * Icon changes according to whether the associated file exists.
   */
  public Icon getIcon()
  {
    try
    {
      // Locked non-extension libraries use the path-library icon, and all others the library icon.
      Object icon = 
        locked && !extensionLib ? 
          OracleIcons.getIcon("pathlib.png") :
          OracleIcons.getIcon("library.png");

      getToolTipText(); // computes myTipValid
      
      // The invalid overlay is added only when a base icon was found and no existing jar location
      // was found.
      if (icon != null && !myTipValid)
        icon =
          new OverlayIcon(
            (Icon)icon,
            OracleIcons.getIcon("overlay/invalid.png"));
      
      return (Icon)icon;
    }
    catch (Exception e)
    {
      // The failure is logged only once per descriptor so repeated calls do not flood the log; the
      // caller gets null.
      if (!iconLogged)
      {
        iconLogged = true;
        if (logger.isLoggable(Level.WARNING))
          logger.log(Level.WARNING, "", e);
      }
      
      return null;
    }
  }

  private void initBehavior(String query)
  {
    try
    {
      boolean userBaseLenSet = false; // set once an "ix" parameter has been read
      
      // The query is a list of name=value tokens joined by '&'. Tokens without '=' are logged and
      // skipped, and unknown names are ignored.
      for (String tok : query.split("&"))
      {
        int i = tok.indexOf('=');

        if (i == -1)
        {
          if (logger.isLoggable(Level.INFO))
            logger.info("Bad query on " + lineParts[FULL]);
        }
        else
        {
          String param = tok.substring(i + 1);

          switch (tok.substring(0, i))
          {
            case "d":
              // Flags are true for any value other than "0", so "d=1" and "d=yes" both set
              // deployed.
              deployed = !"0".equals(param);
              break;

            case "x":
              exported = !"0".equals(param);
              break;

            case "e":
              extensionLib = !"0".equals(param);
              break;

            case "k":
              locked = !"0".equals(param);
              break;

            case "c":
              // A non-numeric value throws NumberFormatException, which the catch below rethrows
              // unchanged.
              siblingCount = Integer.parseInt(param);
              break;

            case "ix":
              userBaseLenSet = true;
              userBaseLen = Integer.parseInt(param);
              break;

            case "i":
              // Order matters here. Only when "ix" came earlier is the id resolved through the
              // parent. Otherwise a value containing ':' becomes a URL, and anything else becomes
              // a string with '+' read as a space.
              if (userBaseLenSet)
              { // id is resolved by the parent strategy
                id = parent.resolve(param.replace('+', ' '), new ArrayList<>(4));
              }
              else
              {
                if (param.indexOf(':') != -1)
                {
                  // id is an absolute URL
                  id = URLFactory.newURL(param);
                }
                else
                { // id is a string id
                  id = param.replace('+', ' ');
                }
              }
              break;
          }
        }
      }
    }
    catch (Exception e)
    {
      // Unchecked exceptions pass through as they are, and checked ones are wrapped.
      if (e instanceof RuntimeException)
        throw (RuntimeException)e;
      
      throw new RuntimeException(e);
    }
  }
  
  private boolean deployed = false;
  private boolean exported = false;
  private boolean extensionLib = false;
  private boolean locked = false;
  /**
   * Number of leading characters cut from a URL id when it is shown in the tooltip.
   */
  private int userBaseLen = 0;
  // Expected number of sibling descriptors
  private int siblingCount = 0;
  // String, URL or null, depending on the query's "i" parameter
  private Object id = null;

  public boolean isExtensionLib()
  {
    return extensionLib;
  }

  public boolean isLocked()
  {
    return locked;
  }

  public boolean isDeployed()
  {
    return deployed;
  }


  public boolean isExported()
  {
    return exported;
  }


  public Object getID()
  {
    return id;
  }

  /**
   * Per-thread resolver used by getLibraryEntries for URL ids; passing null to the setter removes
   * this thread's value.
   */
  private static final ThreadLocal <InternalLibraryResolver> libraryResolver = new ThreadLocal <InternalLibraryResolver>();
  
  public static void setLibraryResolverTL(InternalLibraryResolver resolver)
  {
    if (resolver == null)
      libraryResolver.remove();
    else
      libraryResolver.set(resolver);
  }

  /**
   * Return all library entries of this descriptor and its siblings.
   * @return Library entries or an empty list if none were found.
   */
  public List <URL> getLibraryEntries()
  {
    // URL ids depend on the thread's resolver. With none set, the result is an empty list, and
    // siblings are included only when a resolver is present.
    if (id instanceof URL)
    {
      if (libraryResolver.get() != null)
      {
        if (librarySiblings.isEmpty())
          return libraryResolver.get().getLibraryEntries(this, getJarURL());

        ArrayList <URL> list = new ArrayList <URL>(libraryResolver.get().getLibraryEntries(this, getJarURL()));

        for (LibDepURLDescriptor child : librarySiblings)
          list.addAll(child.getLibraryEntries());

        return new ArrayList <URL>(list);
      }

      return Collections.emptyList();
    }

    // Set so as not to repeat identical entries.
    LinkedHashSet <URL> list = new LinkedHashSet <URL>();

    // The LinkedHashSet drops duplicate URLs from siblings while keeping first-seen order. A jar
    // URL that cannot be converted is logged at FINE and left out.
    try
    {
      list.add(URLUtil.getURLForPath(getJarURL()));
    }
    catch (Exception e)
    {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, getJarURL() + "", e);
    }
    
    for (LibDepURLDescriptor child : librarySiblings)
      list.addAll(child.getLibraryEntries());
    
    return new ArrayList <URL>(list);
  }

  // Maps lower-cased file names to the ADF library URLs of a class loader
  private static ThreadLocal <HashMap <String, URL>> runtimeResolver = new ThreadLocal < HashMap <String, URL>>();
  
  static void setRuntimeResolver(ClassLoader resolver) throws IOException
  {
    if (resolver != null)
    {
      // Keyed by lower-cased file name, so when two libraries share a name the later one in the
      // list wins; a null class loader sets this thread's map to null.
      HashMap <String, URL> map = new HashMap <String, URL>();
      
      for (URL url : LibraryUtils.getADFLibraryURLs(resolver))
        map.put(URLFileSystem.getFileName(url).toLowerCase(), url);

      runtimeResolver.set(map);
    }
    else
    {
      runtimeResolver.set(null);
    }
  }
}
