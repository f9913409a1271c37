// Stands in for the IDE's extension registry: reads the extension manifests (META-INF/extension.xml),
// keeps their extensions, features and hook elements.
package oracle.ide;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.DeferredElementVisitorHook;
import javax.ide.extension.ElementName;
import javax.ide.extension.Extension;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.ide.extension.feature.Feature;
import oracle.ide.extension.feature.FeatureRegistry;
import oracle.ide.extension.feature.TechnologyFeatureType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ExtensionRegistry
{
  public static final String MANIFEST = "META-INF/extension.xml";

  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

  private final Map<String, Extension> _extensions = new LinkedHashMap<String, Extension>();
  private final Map<ElementName, DeferredElementVisitorHook> _hooks =
    new LinkedHashMap<ElementName, DeferredElementVisitorHook>();
  private final List<Element> _hookElements = new ArrayList<Element>();
  private final Map<Element, Extension> _owners = new LinkedHashMap<Element, Extension>();
  private final List<Element> _technologies = new ArrayList<Element>();
  private final FeatureRegistry _features = new FeatureRegistry();

  protected ExtensionRegistry()
  {
  }

  public static ExtensionRegistry getExtensionRegistry()
  {
    return INSTANCE;
  }

  /** Reads every manifest the class loader finds. */
  public void loadAll(ClassLoader loader) throws IOException
  {
    Enumeration<URL> manifests = loader.getResources(MANIFEST);
    while (manifests.hasMoreElements())
      load(manifests.nextElement(), loader);
  }

  /** Reads one manifest: its extension, features, technologies and hooks. */
  public synchronized Extension load(URL manifest, ClassLoader loader) throws IOException
  {
    Document doc;
    try (InputStream in = manifest.openStream())
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      doc = f.newDocumentBuilder().parse(in);
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IOException("Cannot read " + manifest + ": " + e.getMessage(), e);
    }
    Element root = doc.getDocumentElement();
    Extension ext = new Extension(root.getAttribute("id"), root.getAttribute("version"), manifest, loader);
    _extensions.put(ext.getID(), ext);
    for (Element e : children(root))
    {
      String name = e.getLocalName();
      if ("feature".equals(name))
      {
        Feature feature = new Feature(e.getAttribute("id"), new TechnologyFeatureType(e.getAttribute("technology-key")));
        for (Element m : children(e))
          feature.getMemberExtensionIDs().add(m.getAttribute("extension"));
        _features.addFeature(feature);
      }
      else if ("technology".equals(name))
      {
        _technologies.add(e);
        _owners.put(e, ext);
      }
      else if ("hook-handlers".equals(name))
      {
        // <hook-handler handler-class/>: the hook class (no-argument constructor) that keeps its elements; declared
        // before the manifests' elements of its hook are read
        for (Element handler : children(e))
        {
          try
          {
            Class<?> type = Class.forName(handler.getAttribute("handler-class"), true, loader);
            DeferredElementVisitorHook hook = (DeferredElementVisitorHook) type.getDeclaredConstructor().newInstance();
            if (!type.isInstance(hookFor(hook.getElementName())))  // a manifest read before may declare it too
              _hooks.put(hook.getElementName(), hook);
          }
          catch (ReflectiveOperationException ex)
          {
            throw new IOException("Cannot create hook handler " + handler.getAttribute("handler-class"), ex);
          }
        }
      }
      else if ("hooks".equals(name))
      {
        for (Element hook : children(e))
        {
          _hookElements.add(hook);
          _owners.put(hook, ext);
          hookFor(new ElementName(hook.getNamespaceURI(), hook.getLocalName())).addElement(hook, ext);
        }
      }
    }
    return ext;
  }

  static List<Element> children(Element parent)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        list.add((Element) n);
    return list;
  }

  private DeferredElementVisitorHook hookFor(ElementName name)
  {
    for (Map.Entry<ElementName, DeferredElementVisitorHook> e : _hooks.entrySet())
      if (e.getKey().equals(name))
        return e.getValue();
    DeferredElementVisitorHook hook = new DeferredElementVisitorHook(name);
    _hooks.put(name, hook);
    return hook;
  }

  /** The handler of the hook elements with this name (one with no elements when none were declared). */
  public synchronized Object getHook(ElementName name)
  {
    return hookFor(name);
  }

  /** The hook elements of every manifest, in manifest order. */
  public synchronized List<Element> getHookElements()
  {
    return new ArrayList<Element>(_hookElements);
  }

  /** The technology elements of every manifest. */
  public synchronized List<Element> getTechnologyElements()
  {
    return new ArrayList<Element>(_technologies);
  }

  public synchronized Extension getOwner(Element element)
  {
    return _owners.get(element);
  }

  public synchronized Extension findExtension(String id)
  {
    return _extensions.get(id);
  }

  public synchronized Extension findExtensionByClassLoader(ClassLoader loader)
  {
    for (Extension e : _extensions.values())
      if (e.getClassLoader() == loader)
        return e;
    return null;
  }

  public synchronized Collection<Extension> getExtensions()
  {
    return new ArrayList<Extension>(_extensions.values());
  }

  /** Loads the rest of a lazily loaded extension: here every manifest is read whole at start. */
  public void fullyLoadExtension(Extension extension)
  {
    extension.setFullyLoaded(true);
  }

  public FeatureRegistry getFeatureRegistry()
  {
    return _features;
  }
}
