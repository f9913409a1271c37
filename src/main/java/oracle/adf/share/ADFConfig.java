package oracle.adf.share;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.logging.ADFLogger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The application's configuration, read from META-INF/adf-config.xml on the class path. Each
 * child of the root element carries the configuration of one namespace; its child elements give
 * the entries of that namespace's map (element name to text). Without the file every namespace
 * is unconfigured.
 */
public class ADFConfig
{
  protected ADFConfig(String resourceName)
  {
    mResourceName = resourceName;
  }

  static ADFConfig getInstance()
  {
    return _INSTANCE;
  }

  /**
   * The configuration entries of a namespace, or null when the namespace is not configured.
   */
  public Map getConfigObject(String namespace)
  {
    return _getConfig().get(namespace);
  }

  /**
   * The file is read once, on first use; a thread calling meanwhile waits for that read. The
   * result is kept and never reread, even when it is empty after a failure.
   */
  private synchronized Map<String, Map<String, String>> _getConfig()
  {
    if (mConfig == null)
      mConfig = _read(mResourceName);
    return mConfig;
  }

  private static Map<String, Map<String, String>> _read(String resourceName)
  {
    Map<String, Map<String, String>> config = new HashMap<String, Map<String, String>>();
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = ADFConfig.class.getClassLoader();
    URL url = loader.getResource(resourceName);
    if (url == null)
      return config;
    try (InputStream in = url.openStream())
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed for getNamespaceURI and getLocalName to return names. Without it both give null,
      // and every child would be skipped.
      factory.setNamespaceAware(true);
      Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      {
        // Text, comments and elements with no namespace are ignored.
        if (!(n instanceof Element) || n.getNamespaceURI() == null)
          continue;
        // Several children in one namespace merge into one map, and a repeated element name keeps
        // the last value.
        Map<String, String> entries = config.get(n.getNamespaceURI());
        if (entries == null)
        {
          entries = new HashMap<String, String>();
          config.put(n.getNamespaceURI(), entries);
        }
        for (Node e = n.getFirstChild(); e != null; e = e.getNextSibling())
          if (e instanceof Element)
            entries.put(e.getLocalName(), e.getTextContent().trim());
      }
    }
    catch (Exception e)
    {
      _LOG.warning("Cannot read " + url, e);
      // Any failure, a parse error included, leaves no configuration at all rather than a partial
      // one.
      return Collections.emptyMap();
    }
    return config;
  }

  private final String mResourceName;
  private Map<String, Map<String, String>> mConfig;

  private static final ADFConfig _INSTANCE = new ADFConfig("META-INF/adf-config.xml");
  private static final ADFLogger _LOG = ADFLogger.createADFLogger(ADFConfig.class);
}
