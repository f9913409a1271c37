// Stand-in for the metadata services session: a user's view of the metadata repository through
// which metadata objects are read, changed and saved.
package oracle.mds.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import oracle.mds.exception.InvalidNamespaceException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.internal.cache.LayeredCache;
import oracle.mds.internal.cache.LayeredCacheException;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.BaseDocBuilder;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.internal.model.MOPartContentProxy;
import oracle.mds.internal.mopart.MOPartImpl;
import oracle.mds.internal.persistence.PContextImpl;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.mopart.MOPart;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.MetadataStoreFeature;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PManager;

import org.w3c.dom.Document;

public class MDSSession
{
  public MDSSession(MDSInstance mds)
  {
    mMDS = mds;
    mContext = new MDSContext(new PContextImpl(mds.getServiceId(), null));
  }

  public MDSInstance getMDSInstance()
  {
    return mMDS;
  }

  /**
   * @param absoluteName the object's document name, such as "/view/main.jsf"
   */
  public MOReference getMOReference(String absoluteName)
    throws ReferenceException
  {
    final MOName name = MOName.create(absoluteName);
    return () -> name;
  }

  /**
   * The object for editing in this session: its base document read from the store of its
   * namespace, which must be writable.
   *
   * @param reuse true to get the object this session already gave out for editing, with its
   *              changes; false to read it anew
   */
  public synchronized MetadataObject getMutableMO(MOReference ref, boolean reuse)
    throws ReferenceException, MetadataNotFoundException, UnsupportedUpdateException
  {
    String name = ref.getMOName().getAbsoluteName();
    MDSObject mo = reuse ? mMutable.get(name) : null;
    if (mo != null)
      return mo;
    checkWritable(name);
    mo = read(ref, true);
    mMutable.put(name, mo);
    return mo;
  }

  /**
   * The object for reading: read through the instance's metadata cache, so that it is read from
   * its store once and then shared, with its client objects, by the instance's sessions.
   *
   * @param absoluteName the object's document name, such as "/a/b/C.xml"
   */
  public MetadataObject getMetadataObject(String absoluteName)
    throws ReferenceException, MetadataNotFoundException
  {
    MOReference ref = getMOReference(absoluteName);
    BaseDocBuilder base = baseBuilder(DocumentName.create(absoluteName));
    Object rootKey = base.getLookupKey(mContext);
    MDSObjectType type = new MDSObjectType();
    ContentModelPipeline pipeline = new ContentModelPipeline();
    pipeline.addContentModelBuilder(base);
    MDSObject baseMO = type.createMO(type.createCachedContent(mMDS, mContext, ref, pipeline, false,
                                                              mMDS.getServiceId()), null);
    LayeredCache cache = mMDS.getLayeredCache();
    MDSObject cached;
    try
    {
      Object access = cache.getCacheAccess(rootKey, null, true);
      try
      {
        cached = (MDSObject)cache.get(mContext, Collections.singletonList(base),
                                      new MOValueProvider(mContext, baseMO, type), access);
        if (cached == baseMO)
          cached.setMOKey(new MOKey(ref.getMOName(), version(absoluteName), false));
      }
      finally
      {
        cache.release(access);
      }
    }
    catch (LayeredCacheException e)
    {
      throw new MDSRuntimeException(e, e.getErrorMsgKey(), e.getErrorMsgArgs());
    }
    MDSObject mo = type.createMO(cached.getMOContent().createProxy(mContext), null);
    if (mo.getDocument() == null)
    {
      cache.clearData(rootKey, null, true);
      throw new MetadataNotFoundException(absoluteName);
    }
    mo.setMOKey(cached.getMOKey());
    return mo;
  }

  /**
   * @return true when the stored document differs from the one the key's object was read from
   */
  public boolean hasChanged(MOKey key)
  {
    return version(key.getMOName().getAbsoluteName()) != key.getVersion();
  }

  /**
   * Drops the changes this session holds for the object and the instance's cached copy of it,
   * so that it is read from its store again.
   */
  public synchronized void deleteAllCustomizations(MOReference ref)
    throws UnsupportedUpdateException
  {
    String name = ref.getMOName().getAbsoluteName();
    Object rootKey;
    try
    {
      checkWritable(name);
      rootKey = baseBuilder(DocumentName.create(name)).getLookupKey(mContext);
    }
    catch (MetadataNotFoundException | ReferenceException e)
    {
      throw new UnsupportedUpdateException(MDSExceptionKey.PM_STORE_IN_READONLY_MODE, new Object[] { name });
    }
    mMutable.remove(name);
    mMDS.getLayeredCache().clearData(rootKey, null, true);
  }

  private void checkWritable(String name)
    throws ReferenceException, MetadataNotFoundException, UnsupportedUpdateException
  {
    PManagerImpl pm = (PManagerImpl)mMDS.getPersistenceManager();
    try
    {
      if (!pm.getStore(DocumentName.create(name)).hasFeature(MetadataStoreFeature.WRITABLE))
        throw new UnsupportedUpdateException(MDSExceptionKey.PM_STORE_IN_READONLY_MODE, new Object[] { name });
    }
    catch (InvalidNamespaceException e)
    {
      throw new MetadataNotFoundException(name);
    }
  }

  /**
   * @return a checksum of the stored document, -1 when it is not there
   */
  private long version(String name)
  {
    PManagerImpl pm = (PManagerImpl)mMDS.getPersistenceManager();
    try (InputStream in = pm.readDocument(DocumentName.create(name)))
    {
      if (in == null)
        return -1;
      CRC32 crc = new CRC32();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; )
        crc.update(buf, 0, n);
      return crc.getValue();
    }
    catch (IOException | ReferenceException e)
    {
      return -1;
    }
  }

  private MDSObject read(MOReference ref, boolean mutable)
    throws ReferenceException, MetadataNotFoundException
  {
    String name = ref.getMOName().getAbsoluteName();
    long version = version(name);
    ContentModelPipeline pipeline = new ContentModelPipeline();
    pipeline.addContentModelBuilder(baseBuilder(DocumentName.create(name)));
    MDSObjectType type = new MDSObjectType();
    MDSObjectContent content =
      type.createCachedContent(mMDS, mContext, ref, pipeline, false, mMDS.getServiceId()).createProxy(mContext);
    MDSObject mo = type.createMO(content, null);
    if (mo.getDocument() == null)
      throw new MetadataNotFoundException(name);
    mo.setMOKey(new MOKey(ref.getMOName(), version, mutable));
    return mo;
  }

  /**
   * @return the builder of the object's base document, read from its store on demand
   */
  private BaseDocBuilder baseBuilder(DocumentName docName)
  {
    return new BaseDocBuilder(new MOPartImpl(docName, MOPart.MOPartType.BASE,
      new MOPartContentProxy(mMDS.getPersistenceManager()), mMDS.getServiceId()));
  }

  public MetadataObject getMutableMO(MOReference ref)
    throws ReferenceException, MetadataNotFoundException, UnsupportedUpdateException
  {
    return getMutableMO(ref, true);
  }

  public PManager getPersistenceManager()
  {
    return mMDS.getPersistenceManager();
  }

  public PContext getPContext()
  {
    return mContext.getPContext();
  }

  /**
   * @return true when this session holds streamed documents it made
   */
  public synchronized boolean hasChanges()
  {
    return !mStreamed.isEmpty();
  }

  /**
   * The stores here cannot be written: a flush of changes fails, and they stay in the session.
   */
  public synchronized void flushChanges()
    throws MDSIOException
  {
    // The stores here cannot be written, so any change the session holds makes this throw and
    // nothing is written. In MDS itself a flush writes the session's changes to the repository.
    if (hasChanges())
      throw new MDSIOException(MDSExceptionKey.PM_STORE_IN_READONLY_MODE, new Object[] { mStreamed.keySet() });
  }

  public synchronized void cancelChanges()
  {
    mStreamed.clear();
  }

  synchronized StreamedObject getStreamedObject(String absoluteName)
    throws ReferenceException, MetadataNotFoundException
  {
    MOReference ref = getMOReference(absoluteName);
    if (!mStreamed.containsKey(absoluteName))
      throw new MetadataNotFoundException(absoluteName);
    return new SessionStreamedObject(ref);
  }

  synchronized StreamedObject createStreamedObject(String absoluteName, InputStream contents)
    throws ReferenceException, MetadataExistsException
  {
    MOReference ref = getMOReference(absoluteName);
    if (mStreamed.containsKey(absoluteName))
      throw new MetadataExistsException(absoluteName);
    StreamedObject so = new SessionStreamedObject(ref);
    so.setContents(contents);
    return so;
  }

  synchronized void deleteStreamedObject(MOReference ref)
  {
    mStreamed.remove(ref.getMOName().getAbsoluteName());
  }

  /**
   * A streamed document of this session: its bytes are kept by the session under its name.
   */
  private class SessionStreamedObject
    implements StreamedObject
  {
    SessionStreamedObject(MOReference ref)
    {
      mRef = ref;
    }

    public InputStream getContents()
    {
      synchronized (MDSSession.this)
      {
        byte[] bytes = mStreamed.get(getName());
        return bytes == null ? null : new ByteArrayInputStream(bytes);
      }
    }

    public void setContents(InputStream contents)
    {
      try
      {
        byte[] bytes = contents.readAllBytes();
        synchronized (MDSSession.this)
        {
          mStreamed.put(getName(), bytes);
        }
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
    }

    public String getName()
    {
      return mRef.getMOName().getAbsoluteName();
    }

    public MOContent getMOContent()
    {
      return null;
    }

    public Document getDocument()
    {
      return null;
    }

    public MOKey getMOKey()
    {
      return new MOKey(mRef.getMOName());
    }

    public MOReference getReference()
    {
      return mRef;
    }

    public Object getClientObject(Object key)
    {
      return mClientObjects.get(key);
    }

    public void setClientObject(Object key, Object clientObject)
    {
      mClientObjects.put(key, clientObject);
    }

    public void clearClientObjects(Object key)
    {
      mClientObjects.remove(key);
    }

    public List<MOPart> getRequestedParts()
    {
      return Collections.emptyList();
    }

    private final MOReference mRef;
    private final Map<Object, Object> mClientObjects = new HashMap<Object, Object>();
  }

  private final MDSInstance mMDS;
  private final MDSContext mContext;
  private final Map<String, MDSObject> mMutable = new HashMap<String, MDSObject>();
  // streamed documents made in this session: changes, as the stores cannot be written
  private final Map<String, byte[]> mStreamed = new HashMap<String, byte[]>();
}
