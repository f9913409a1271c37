/*
 * Finds references in XML source for the IDE dependency framework. getReferences walks every DOM
 * node of an XML source node, and each node's attributes, while holding the model's read lock, and
 * keeps each ExternalIdReference as a wrapper. findReferences, given an IdDeclaration, gathers
 * external providers for each project in scope and queries that project's index with each
 * provider's key and value. The providers come from two shared copy-on-write lists: infos read
 * from extension hook elements, filtered by technology keys, and providers added at runtime
 * through addReferenceProvider. The hook visitor that fills the info list is attached the first
 * time providers are looked up.
 */
package oracle.bali.xml.gui.jdev.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.extension.DeferredElementVisitorHook;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.util.MetaClass;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.dependency.Declaration;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.dependency.IdDeclaration;
import oracle.ide.dependency.ProgressIndicator;
import oracle.ide.dependency.Reference;
import oracle.ide.dependency.ReferenceProvider;
import oracle.ide.dependency.Scope;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.LockFailedException;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;

import org.w3c.dom.NamedNodeMap;

/**
 * Jdev implementation of ReferenceProvider interface.
 */
public class XmlReferenceProvider implements ReferenceProvider {

  /**
   * Adds a provider to the shared list of external reference providers.
   */
  public static void addReferenceProvider(ExternalReferenceProvider provider) {
    // Providers added here are offered for every project, with no technology-key filter. The
    // copy-on-write list lets additions happen while findReferences iterates over it.
    _sProviders.add(provider);
  }

  /**
   * @noinspection deprecation
   */
  public boolean canGetReference(Context context) {
    // The context-only lookup always declines, so reference lookup goes through the node-based
    // methods below.
    return false;
  }

  /**
   * @noinspection deprecation
   */
  public Reference getReference(Context context) {
    return null;
  }

  public boolean canGetReferences(Context context, Node node) {
    return true;
  }

  public Collection<? extends Reference> getReferences(Context context, Node node) throws InterruptedException {
    // Only XMLSourceNode content is scanned; any other node gets an immutable empty list.
    if (!(node instanceof XMLSourceNode)) {
      return Collections.emptyList();
    }
    Collection<XmlWrapperReference> allRefs = new ArrayList<XmlWrapperReference>();
    // The context is copied so that setting the node does not change the caller's context.
    Context newContext = new Context(context);
    newContext.setNode(node);
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(newContext);
    XmlModel model = xmlContext.getModel();
    // The read lock covers the whole traversal and is released in finally, even when a node's
    // lookup throws.
    model.acquireReadLock();
    try {
      TreeTraversal traversal = model.getTreeTraversal();
      for (org.w3c.dom.Node domNode : traversal.allNodes(model.getDocument())) {
        allRefs.addAll(_getReferences(xmlContext, domNode));
        // Attributes are checked on their own besides their owner node; per DOM, getAttributes
        // returns null for any node that is not an element, hence the check.
        NamedNodeMap attrs = domNode.getAttributes();
        if (attrs != null) {
          for (int i = 0; i < attrs.getLength(); i++) {
            org.w3c.dom.Node attr = attrs.item(i);
            allRefs.addAll(_getReferences(xmlContext, attr));
          }
        }
      }
    } finally {
      model.releaseReadLock();
    }
    return allRefs;
  }

  public boolean canFindReferences(Context context, Scope scope, Declaration declaration) {
    return true;
  }

  public Collection<? extends Reference> findReferences(Context context, Scope scope, Declaration declaration,
                                                        ProgressIndicator progress) throws InterruptedException {
    Collection<Reference> references = new ArrayList<Reference>();

    // Declarations that are not IdDeclarations always yield an empty result.
    if (declaration instanceof IdDeclaration) {
      IdDeclaration idDeclaration = (IdDeclaration)declaration;

      for (Project project : scope.getProjects()) {

        Collection<ExternalReferenceProvider> providers = _getProviders(context, project, idDeclaration);
        // Projects with no matching provider skip the index work entirely.
        if (!providers.isEmpty()) {

          ContentSet content = getContentSet(project);
          Index index = IndexManager.getIndexManager().getIndex(project, content);
          try {
            // lock sits inside the outer try, so a LockFailedException is logged and skips this
            // project, unlock runs only after a successful lock, and release runs in every case.
            index.lock();
            try {
              for (ExternalReferenceProvider provider : providers) {
                String id = idDeclaration.getDeclarationId();
                // A null index value means the provider has nothing indexed for this id, so its
                // key is not queried.
                String indexValue = provider.getIndexValue(context, id);
                if (indexValue != null) {
                  Collection<oracle.bali.xml.model.dependency.Reference> xmlRefs =
          IndexingUtils.getReferences(new Scope(project), provider.getIndexKey(),
                                      indexValue);
                  for (oracle.bali.xml.model.dependency.Reference xmlRef : xmlRefs) {
                    if (xmlRef instanceof ExternalIdReference) {
                      ExternalIdReference idRef = (ExternalIdReference)xmlRef;
                      // Index hits are filtered again by a case-insensitive id match, so only
                      // references whose declaration id equals this declaration's id are kept.
                      if (idDeclaration.getDeclarationId().equalsIgnoreCase(idRef.getDeclarationId())) {
                        XmlWrapperReference wrapper = XmlWrapperReference.getInstance((ExternalIdReference)xmlRef);
                        // getInstance may return null; such references are dropped.
                        if (wrapper != null) {
                          references.add(wrapper);
                        }
                      }
                    }
                  }
                }
              }
            } finally {
              index.unlock();
            }
          } catch (LockFailedException e) {
            DependencyManager.getDependencyManager().getLogger().log(Level.SEVERE,
                  "Unable to find references", e);
          } finally {
            index.release();
          }
        }
      }
    }

    // The caller gets a read-only view; it is empty when nothing matched.
    return Collections.unmodifiableCollection(references);
  }

  protected boolean verify(Context context, Reference reference, Declaration declaration) throws InterruptedException {
    return reference.isReferenceTo(context, declaration);
  }

  protected ContentSet getContentSet(Project project) {
    return ProjectContent.getInstance(project).getAllContents();
  }

  private Collection<ExternalReferenceProvider> _getProviders(Context context, Project project,
                                                              Declaration declaration) {
    Collection<ExternalReferenceProvider> providers = new ArrayList<ExternalReferenceProvider>();

    // Double-checked so the visitor is created and attached once, even when several threads reach
    // here at once.
    if (_providerVisitor == null) {
      synchronized (_providerVisitorLock) {
        if (_providerVisitor == null) {
          _providerVisitor = new XmlReferenceProviderVisitor();
          ExtensionRegistry extensionRegistry = ExtensionRegistry.getExtensionRegistry();
          DeferredElementVisitorHook hookHandler =
            (DeferredElementVisitorHook)extensionRegistry.getHook(HOOK_ELEMENT);
          // Once attached, the visitor's start method receives the hook's elements and adds one
          // provider info to _sProviderInfos for each valid provider element.
          hookHandler.attachElementVisitor(_providerVisitor);
        }
      }
    }

    TechnologyScope techScope =
      TechnologyScopeConfiguration.getInstance(project).getTechnologyScope();
    HashSet<String> projectKeys = new HashSet<String>();
    Collections.addAll(projectKeys, techScope.getTechnologyKeys());

    for (XmlReferenceProviderInfo info : _sProviderInfos) {
      Set<String> providerKeys = info.getTechnologyKeys();
      // A "*" key matches any project. Example: provider keys {"java","jsf"} against project keys
      // {"jsf"} match through "jsf".
      if (providerKeys.contains("*") || matchAny(projectKeys, providerKeys)) {
        try {
          // A new instance is made on every lookup; any of the three reflective failures logs a
          // warning and skips just that provider.
          ExternalReferenceProvider provider = (ExternalReferenceProvider)info.getMetaClass().newInstance();
          if (provider.isReferenceFor(declaration)) {
            providers.add(provider);
          }
        } catch (ClassNotFoundException e) {
          LOG.log(Level.WARNING,
                  "Can't locate a suitable xmlReferenceProvider implementation for " +
                  info.getMetaClass(), e);
        } catch (InstantiationException e) {
          LOG.log(Level.WARNING,
                  "Can't locate a suitable xmlReferenceProvider implementation for " +
                  info.getMetaClass(), e);
        } catch (IllegalAccessException e) {
          LOG.log(Level.WARNING,
                  "Can't locate a suitable xmlReferenceProvider implementation for " +
                  info.getMetaClass(), e);
        }
      }
    }

    // Runtime providers are still asked isReferenceFor, so they can decline this declaration.
    for (ExternalReferenceProvider provider : _sProviders) {
      if (provider.isReferenceFor(declaration)) {
        providers.add(provider);
      }
    }

    return providers;
  }

  private Collection<XmlWrapperReference> _getReferences(JDevXmlContext xmlContext, org.w3c.dom.Node node) {
    // A shared empty list is returned when no reference matches; it is replaced by a new list
    // before the first add because the empty list is immutable.
    Collection<XmlWrapperReference> xmlRefs = Collections.emptyList();

    Collection<oracle.bali.xml.model.dependency.Reference> references
      = DependencyUtils.getReferences(xmlContext, node);

    for (oracle.bali.xml.model.dependency.Reference reference : references) {
      if (reference instanceof ExternalIdReference) {
        if (xmlRefs.isEmpty()) {
          xmlRefs = new ArrayList<XmlWrapperReference>();
        }
        // A reference for which getInstance returns null is skipped, so the result may be shorter
        // than the ExternalIdReference count.
        XmlWrapperReference wrapper = XmlWrapperReference.getInstance((ExternalIdReference)reference);
        if (wrapper != null) {
          xmlRefs.add(wrapper);
        }
      }
    }

    return xmlRefs;
  }

  /**
   * True as soon as one provider key is also a project key; an empty provider set gives false,
   * though parseKeys never leaves it empty.
   */
  private boolean matchAny(Set<String> projectKeys, Set<String> providerKeys) {
    for (String key : providerKeys) {
      if (projectKeys.contains(key)) {
        return true;
      }
    }

    return false;
  }

  private static class XmlReferenceProviderInfo {

    private MetaClass _clazz;
    private Set<String> _technologyKeys;

    public XmlReferenceProviderInfo(MetaClass clazz, String technologyKeys) {
      _clazz = clazz;
      parseKeys(technologyKeys);
    }

    public MetaClass getMetaClass() {
      return _clazz;
    }

    public Set<String> getTechnologyKeys() {
      return _technologyKeys;
    }

    /**
     * Splits the comma list and trims each part, dropping blanks. Example: " java, ,jsf " gives
     * {"java","jsf"}; null, "" or only commas gives {"*"}, which matches every project.
     */
    private void parseKeys(String technologyKeys) {
      _technologyKeys = new HashSet<String>();
      if (!(technologyKeys == null || "".equals(technologyKeys))) {
        String[] keys = technologyKeys.split(",");
        for (String key : keys) {
          key = key.trim();
          if (!"".equals(key)) {
            _technologyKeys.add(key);
          }
        }
      }
      if (_technologyKeys.isEmpty()) {
        _technologyKeys.add("*");
      }
    }
  }

  private static final CopyOnWriteArrayList<ExternalReferenceProvider> _sProviders =
    new CopyOnWriteArrayList<ExternalReferenceProvider>();
  private static final CopyOnWriteArrayList<XmlReferenceProviderInfo> _sProviderInfos =
    new CopyOnWriteArrayList<XmlReferenceProviderInfo>();

  private static final Logger LOG = Logger.getLogger(XmlReferenceProvider.class.getName());

  ///////////////////////////////////////////////////////////////////////////
  // Provider reader
  ///////////////////////////////////////////////////////////////////////////

  /**
   * <!-- a sample element in an extension.xml file -->
   *
   * &lt;hook xmlns="http://xmlns.oracle.com/ide/extension"
   *       extension-point="xml-reference-provider">
   *   &lt;xml-reference-provider
   * class="org.example.FileType" technology-keys="java"/>
   * &lt;/hook>
   */
  private static class XmlReferenceProviderVisitor
    extends ElementVisitor
  {
    @Override
    public void start(ElementStartContext context)
    {
      // On the hook element the visitor registers itself for the provider child elements, so the
      // next branch handles each of them.
      if (HOOK_ELEMENT.equals(context.getElementName())) {
        context.registerChildVisitor(PROVIDER_ELEMENT, this);
      } else if (PROVIDER_ELEMENT.equals(context.getElementName())) {
        String clazz = context.getAttributeValue(CLASS_ATTR);
        // The class name is trimmed before the check; a missing or blank value logs a severe error
        // and adds no info.
        if ((clazz == null) || ((clazz = clazz.trim()).length() == 0)) {
          log(context, Level.SEVERE, "Missing required attribute 'class'.");
        } else {
          MetaClass metaClass = new MetaClass(getMetaClassLoader(context), clazz);
          String technologyKeys = context.getAttributeValue(TECHNOLOGY_KEYS_ATTR);
          // The technology-keys attribute may be absent; a null value makes the info match every
          // project.
          _sProviderInfos.add(new XmlReferenceProviderInfo(metaClass, technologyKeys));
        }
      }
    }

    // attributes:
    private static final String CLASS_ATTR          = "class";
    private static final String TECHNOLOGY_KEYS_ATTR = "technology-keys";

    // elements:
    public static final ElementName PROVIDER_ELEMENT =
        new ElementName("http://xmlns.oracle.com/ide/extension", "xml-reference-provider");
  }

  /**
   * The same element name is used to look up the hook in the registry and to recognise it in the
   * visitor.
   */
  public static final ElementName HOOK_ELEMENT =
      new ElementName("http://xmlns.oracle.com/ide/extension", "xml-reference-provider-hook");

  private static final Object _providerVisitorLock = new Object();

  /**
   * Stays null until the first provider lookup attaches the visitor; it is guarded by
   * _providerVisitorLock.
   */
  private static XmlReferenceProviderVisitor _providerVisitor = null;
}
