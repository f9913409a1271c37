// Stand-in for the metadata repository's persistence manager: maps namespaces (package name
// prefixes) to the stores that hold them.
package oracle.mds.internal.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import oracle.mds.exception.InvalidNamespaceException;
import oracle.mds.internal.multitenancy.TenantHelper;
import oracle.mds.multitenancy.InvalidTenantScopeException;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.multitenancy.TenantScope;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.PDocument;
import oracle.mds.versioning.persistence.PDocumentVersionSupport;
import oracle.mds.naming.ResourceName;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PManager;

public class PManagerImpl
  implements PManager
{
  /**
   * @param stores the store of each namespace, such as "/" or "/oracle/apps"
   */
  public PManagerImpl(Map<String, MetadataStore> stores)
  {
    mStores = new TreeMap<String, MetadataStore>(stores);
  }

  /**
   * @return the store of the longest namespace holding the resource
   */
  public MetadataStore getStore(ResourceName name)
    throws InvalidNamespaceException
  {
    String abs = name.getAbsoluteName();
    String best = null;
    for (String ns : mStores.keySet())
    {
      boolean holds = "/".equals(ns) || abs.equals(ns) || abs.startsWith(ns + "/");
      if (holds && (best == null || ns.length() > best.length()))
        best = ns;
    }
    if (best == null)
      throw new InvalidNamespaceException(name);
    return mStores.get(best);
  }

  /**
   * @return GLOBAL for resources of single-tenant stores and for global callers, TENANT when a
   *         tenant works on a multitenant store
   */
  public TenantScope getTenantScope(ResourceName name)
    throws InvalidNamespaceException, InvalidTenantScopeException
  {
    MetadataStore store = getStore(name);
    return ServiceId.GLOBAL.equals(TenantHelper.getTenantContext(store)) ?
      TenantScope.GLOBAL : TenantScope.TENANT;
  }

  /**
   * @return true when a store keeps each tenant's data apart
   */
  public boolean isMultiTenantEnabled()
  {
    for (MetadataStore store : mStores.values())
      if (store.isMultitenant())
        return true;
    return false;
  }

  /**
   * @return the manager to use for the context; one manager serves all contexts here
   */
  public static PManagerImpl getPManager(PManagerImpl pManager, PContext pContext)
  {
    return pManager;
  }

  /**
   * @return the document's content from the store of its namespace, null when not held
   */
  public InputStream readDocument(DocumentName name)
  {
    try
    {
      return getStore(name).readDocument(name);
    }
    catch (InvalidNamespaceException e)
    {
      return null;
    }
  }

  public PDocument getDocument(PContext pContext, MOName name)
  {
    DocumentName docName;
    try
    {
      docName = DocumentName.create(name.getAbsoluteName());
      try (InputStream in = readDocument(docName))
      {
        if (in == null)
          return null;
      }
    }
    catch (IOException | ReferenceException e)
    {
      return null;
    }
    return new PDocument()
    {
      public DocumentName getDocumentName()
      {
        return docName;
      }

      public PDocumentVersionSupport getVersionSupport()
      {
        return null;
      }
    };
  }

  private final Map<String, MetadataStore> mStores;
}
