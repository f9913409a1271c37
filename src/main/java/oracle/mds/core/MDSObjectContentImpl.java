package oracle.mds.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.mds.config.FileTypeManager;
import oracle.mds.cust.CacheHint;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.MDSProperties;
import oracle.mds.internal.cache.Cache;
import oracle.mds.internal.cache.CacheKeyUtil;
import oracle.mds.internal.cache.CacheProvider;
import oracle.mds.internal.core.CachedDataType;
import oracle.mds.internal.core.InternalMOContent;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.melement.MElementModelFactory;
import oracle.mds.internal.model.BaseDocBuilder;
import oracle.mds.internal.model.BuilderContext;
import oracle.mds.internal.model.ContentModelBuilder;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.internal.model.CustDocBuilder;
import oracle.mds.internal.model.CustTransContentBuilder;
import oracle.mds.internal.model.MDXDocBuilder;
import oracle.mds.internal.model.MOPartContentProxy;
import oracle.mds.internal.model.ModelDocument;
import oracle.mds.internal.model.ModelFactory;
import oracle.mds.internal.model.TranslationDocBuilder;
import oracle.mds.internal.mopart.MOPartContentImpl;
import oracle.mds.internal.mopart.MOPartImpl;
import oracle.mds.internal.multitenancy.TenantHelper;
import oracle.mds.internal.persistence.PContextImpl;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.internal.util.MDSTracer;
import oracle.mds.internal.util.NamingUtil;
import oracle.mds.mopart.MOPart;
import oracle.mds.mopart.MOPartContent;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.persistence.PContext;
import oracle.mds.type.TypeManager;

import org.w3c.dom.Document;

/**
 * A class implementing the common elements of the content of an MDSObject.
 * Subclasses will mainly be involved with implementing the acquisition of content, but this
 * abstract class implements the common behaviors required for an MDSObjectContent.
 */
abstract class MDSObjectContentImpl implements MDSObjectContent, InternalMOContent
{
  /**
   * This default implementation of MDSContent constructor sets the MDSInstance in the content.
   *
   * @param mds The MDSInstance
   * @param ctx The associated MDSContext.
   * @param moRef The associated MOReference.
   * @param pipeline The associated content model pipeline.
   */
   MDSObjectContentImpl(MDSInstance mds, MDSContext ctx, MOReference moRef,
                        ContentModelPipeline pipeline)
   {
    this(mds, ctx, moRef);
    mPipeline = pipeline;
  }
   MDSObjectContentImpl(MDSInstance mds, MDSContext ctx, MOReference moRef)
  {
    mMDSInstance = mds;
    mMDSContext = ctx;
    mMOReference = moRef;
  }

  /**
   * This default implementation simply removes the client object associated with the key from
   * the clientObjectMap.
   *
   * @param key The key to use to remove the client objects.
   */
  public void clearClientObjects(Object key) {

    // Long.MIN_VALUE is passed as the threshold, the same value getCacheGetThreshold returns by
    // default. The map is never created here, so removing from content that has no map does
    // nothing.
    ClientObjectMap clientObjMap = getClientObjectMap(Long.MIN_VALUE);
    if (null != clientObjMap)
    {
      clientObjMap.remove(this, key);
    }
  }

  /**
   * This default implementation simply removes the clientObjectMap associated with
   * this MDSContent.
   *
   */
  public synchronized void clearClientObjects()
  {
    // Drops every client object at once by dropping the whole map. A later get creates a new,
    // empty map.
    setClientObjectMap(null);
  }

  /**
   * The default implementation is a no-op.
   */
  @Override
  public void clearContent() {
    //do nothing
  }

  /**
   * This default implementation of createProxy simply returns the receiver.
   *
   * Note: This method should be overridden if you would like to support the MDSObject content
   * proxy functionality.  The MDSObject usually supports MDSContexts which must be accessed
   * within certain constraints such as in dynamic or prepared TX contexts.  Otherwise it is
   * generally unsafe to continue using the MDSContext outside the call to which it is associated.
   * This proxying mechanism allows state information to snapshot and sucessfully restore at the
   * access point.  While the content can be effectively shared across call boundries, each
   * duplicate can have its own MDSContext reestablished before the call is made to the underlying
   * content.
   *
   * @param  mdsContext The MDSContext to be associated with the MDSObjectContent proxy.
   * @return The MDSObjectContent used for the proxy.
   */
  @Override
  public MDSObjectContent createProxy(MDSContext mdsContext)
  {
    return this;
  }

  /**
   * This default implementation simply looks in the client ojbect map for
   * the associated client object.
   *
   * @param key The key to use to find the associated client object.
   * @param cacheGetThreshold the threshold to compare the MDSReposCfg value to.
   * @return the client object associated with this MDSContent, or null if not found.
   */
  public Object getClientObject(Object key, long cacheGetThreshold) {
    Object foundClientObj = null;
    ClientObjectMap clientObjMap = getClientObjectMap(cacheGetThreshold);
    if (null != clientObjMap)
    {
      foundClientObj = clientObjMap.get(this, key, cacheGetThreshold);
    }
    return foundClientObj;
  }

  /**
   * This default implementation looks up the ExtendedMetadata part of the content,  constructs it
   * and returns it.
   * This can be overriden to provide a better performing implementation.
   *
   * @return the ExtendedMetada part of the content, or an empty ExtendedMetadata if none is found.
   */
  public ExtendedMetadata getExtendedMetadata() {
    // The saved value may be null (nothing cached), NO_MDX (no cache key could be computed), or a
    // real MDX. A read-only MDX is also rebuilt when this content is mutable, so callers can edit
    // what they get.
    ExtendedMetadata retMDX = getSavedMDX();
    if( (retMDX == null) || (retMDX == NO_MDX) ||
        (isMutable() && !retMDX.isMutable()) )
    {
      Document mdxDoc = null;
      // NO_MDX means the MDX cannot be read, so no repository read is made and mdxDoc stays null.
      if( retMDX != NO_MDX )
      {
        mdxDoc = readMDX(getMDSInstance(),
                         getMDSContext(),
                         getMDXDocumentName());
      }
       // Mutable content always gets a fresh ExtendedMetadata, even when no document exists, so
       // edits have an object to go into.
       if( isMutable() )
       {
        retMDX = ExtendedMetadata.create(getMOName(), getMDXDocumentName(),
                                           mdxDoc, this, isMutable());
        int flag = retMDX.getModifiers();
        // Bit 8 is set in the modifiers when the mutable MDX was built without an existing
        // document.
        if( mdxDoc == null )
          flag |= 8;
        retMDX.setModifiers(flag);
      }
      else if( mdxDoc != null )
        retMDX = ExtendedMetadata.create(getMOName(), getMDXDocumentName(),
                                         mdxDoc, this, isMutable());
      else
      {
        // Read-only content with no MDX document shares the single empty instance.
        retMDX = ExtendedMetadata.EMPTY_MDX;
      }
      // The shared empty instance is never written to the cache. An empty result is therefore read
      // again on the next call.
      if( retMDX != ExtendedMetadata.EMPTY_MDX )
        setExtendedMetadata(retMDX);
    }
    return retMDX;
  }

  /**
   * This default implementation returns the parts contained in the content's pipeline, including
   * the MDX part when one is present.
   *
   * @param includePartsWithNullContent flag indicating that parts with null content should be added
   *                                    to the list of contents. Usually the caller will set this to
   *                                    false unless they know about special cases.
   * @return list of all parts contained in this content.
   */
  public List<MOPart> getParts(boolean includePartsWithNullContent) {
    return getPartsfromPipeline(includePartsWithNullContent);
  }

  /**
   * This default implementation returns the parts contained in the content's pipeline, including
   * the MDX part when one is present.
   *
   * @return the list of parts contained in this content.
   */
  public List<MOPart> getParts() {
    //Default implementation does not include parts with null content.
    return getParts(false);
  }

  /**
   * This default implementation of method simply returns the receiver.
   *
   * @return The receiver
   */
  public MDSObjectContent getRealContent()
  {
    return this;
  }

/*
* Note: This method should be used in the context of a call to
* getParts to find out if the MDX part needs modification or
* addition, so that callers do not have to check for the existence
* of the MDX part in moParts themselves.
*
*/
/**
* This method modifies an exisiting MDX part in the list or adds it as a new
* part.
*
* @param moParts List of MOParts
* @param mdx ExtendedMetadata object
* @param includePartsWithNullContent flag indicating that parts with null content should be added
*                                    to the list of contents.
* @return the list of parts with the MDX part added.
*
*/
  public List<MOPart> modifyOrAddMDXPart (List moParts,
                                          ExtendedMetadata mdx,
                                          boolean includePartsWithNullContent)
  {

    // An MDX with entries becomes a part carrying its document. An empty MDX still gets a part,
    // but with null content.
    MOPart mdxPart = null;
    // Generate a MOPart with null content if the extendedMetadata is empty.
    if (mdx.iterator().hasNext())
    {
      MOPartContent mdxPartContent = new MOPartContentImpl(mdx.getMDXDocument());
      mdxPart = MOPartImpl.createMDXMOPart(getMDXDocumentName(), mdxPartContent,
                                           getMDSInstance().getServiceId());
    } 
    else 
    {
      mdxPart = MOPartImpl.createMDXMOPart(mdx.getMDXDocumentName(), null,
                                           getMDSInstance().getServiceId());    
    }                       

    //Get the index of the MDXPart in the list of MOParts.
    int mdxPosition = findMDXPartInfo(moParts);
    // The MDX part is only looked for at index 1, right after the base part. A list with only one
    // part, or with some other part at index 1, counts as having none.
    if (mdxPosition != -1)
    {
      //When we are asked to remove the empty MDX part (includePartsWithNullContent
      //is false) AND there is nothing in the extended metadata, delete the MDX part.
      //Otherwise, modify the MDX part.
      if (includePartsWithNullContent ||
          mdx.iterator().hasNext())
      {
        moParts.set(mdxPosition, mdxPart);
      }
      else
      {
        // The empty MDX part is dropped when callers did not ask for null-content parts. This
        // keeps the list matching what getParts(false) would return.
        moParts.remove(mdxPosition);
      }
    }
    //Since it does not exist in the list, we need to add it. Add it at location 1
    //so that it appears after the Part for which it is the MDX part.
    else
    {
      if (includePartsWithNullContent ||
          mdx.iterator().hasNext())
      {
        // Inserting at index 1 needs at least one part already in the list. An empty list makes
        // add(1, ...) throw IndexOutOfBoundsException.
        moParts.add(1,mdxPart);
      }
    }
    return moParts;
  }

  /**
   * This default implementation returns false. This is generally called before
   * a GetContentStream in order to take a branch of code to avoid loading the byte stream
   * itself.
   *
   * @return false.
   */
  public boolean isStreamed() {
    return false;
  }

  /**
   * This default implementation stores the client object in the clientObjectMap, creating the
   * map if one does not exist.
   *
   * @param key The key to use to set the the associated client object.
   * @param newClientObject The client object to cache along with the MDSContent.
   * @param cacheGetThreshold The cache get with lock threshold specified in MDSReposCfg.
   * @return the client object map holding the client object.
   */
  public Object setClientObject(Object key, Object newClientObject, long cacheGetThreshold) {
    ClientObjectMap clientObjMap = getClientObjectMap(cacheGetThreshold);
    // Unlike getOrCreateClientObjectMap, this creates the map without locking on this content. A
    // concurrent creator may replace it, and an entry put into the replaced map is then lost.
    if (null == clientObjMap)
    {
      clientObjMap = createClientObjectMap();
    }
    if (MDSTracer.CLIENT_OBJECT.willTrace()) {
      MDSTracer.CLIENT_OBJECT.trace(
          MDSTracer.getTraceInfo(this, "setClientObject(")+
          MDSTracer.getObjectIdString(key) + ", " + MDSTracer.getObjectIdString(newClientObject) +
          ")");
    }
    clientObjMap.put(this, key, newClientObject);
    return clientObjMap;
  }

  /**
   * Get the mds repository associated with this MDSContent.
   *
   * @return the mds repository associated with this MDSContent.
   */
  public final MDSInstance getMDSInstance()
  {
    return mMDSInstance;
  }

  /**
   * Get the MOReference associated with this MDSContent.
   *
   * @return the MOReference associated with this MDSContent.
   */
  @Override
  public final MOReference getMOReference()
  {
    return mMOReference;
  }

  /**
   * This default implementation of this method simply looks in the clientObjectCache to see
   * if a client object is stored with given key.
   * If no objects are stored with this key we try to create the object using the suplied
   * factory.
   *
   * @param mdsObject The associated mdsObject.
   * @param clientObjectKey - key used to find the associated client object.
   * @param factory - the factory which knows how to create the object if we need to.
   * @param factoryContext - the factoryContext which is used by the factory to create the object.
   * @param cacheGetThreshold the threshold to compare the MDSReposCfg value to.
   * @return the client object for the given key. If no such object can be found and no factory
   *         is supplied null is returned, otherwise we will use the factory to create one.
   */
  public Object getOrCreateClientObject(MDSObject mdsObject,
                                        Object clientObjectKey,
                                        ClientObjectFactory factory,
                                        Object factoryContext,
                                        long cacheGetThreshold)
  {
    final boolean tracing = MDSTracer.CLIENT_OBJECT.willTrace();

    // The map is created under a lock on this content if absent, so the factory lock below is
    // always on one shared map.
    final ClientObjectMap clientObjMap = getOrCreateClientObjectMap(cacheGetThreshold);
    Object clientObject = null;
    //this unsynchronized get call will return null if we have an empty map in the reference cache
    //or the actuall object if the object was found.
    clientObject = clientObjMap.get(this, clientObjectKey, cacheGetThreshold);
    // With no factory, a miss returns null and nothing is created.
    if (null == clientObject && null != factory)
    {
      synchronized (clientObjMap)
      {
        if (tracing)
        {
          MDSTracer.CLIENT_OBJECT.trace(MDSTracer.getTraceInfo(this, "getOrCreateClientObject")
              + " synchronized on map " + MDSTracer.getObjectIdString(clientObjMap) + " for "
              + mdsObject.getName());
        }
        // Checks again under the map lock, so two threads that both missed above do not both run
        // the factory. Only the first one creates and stores the object.
        clientObject = clientObjMap.get(this, clientObjectKey);
        if (null == clientObject)
        {
          clientObject = factory.createClientObject(mdsObject, factoryContext);
          // Stores through setClientObject, which finds the map already made above and so does not
          // replace it.
          setClientObject(clientObjectKey, clientObject, cacheGetThreshold);
        }
      }
    }
    if (tracing)
    {
      MDSTracer.CLIENT_OBJECT.trace(
          MDSTracer.getTraceInfo(this, "getOrCreateClientObject") +
          " : MDSObject " + mdsObject + " : clientObjectKey " +
          clientObjectKey + " : factory " + factory +
          " : factoryContext " + factoryContext + " : cacheGetThreshold " + cacheGetThreshold + " returning " +
          MDSTracer.getObjectIdString(clientObject)
      );
    }

    return clientObject;
  }

  /**
   * Get the mds context associated with this MDSContent.
   *
   * Note: Proxying correctness depends on the fact that the getMDSContext()
   * side effect is the only means of communicating the MDSContext information.  Only the first
   * getMDSContext() in a block of code is critical, but no harm is done to reestablish it.  So
   * snapshot is restored in an ill-behaved, but safe manner.
   *
   * @return the MDSContext associated with this MDSContent.
   */
  public final MDSContext getMDSContext()
  {
    // A context set by a proxy invocation on this thread takes priority over the stored one. This
    // is what lets one cached content serve callers with different contexts.
    MDSContext returnCtx = MDSObjectContentImpl.getOverrideCtxt();
    if (null != returnCtx)
    {
      return returnCtx;
    }

    // Shared cached content reached without a proxy must not hand out its stored context, which
    // may belong to another call. When proxying is on, this throws instead of returning it.
    if (MDSProperties.getUseProxyMOContent() &&
        ((this instanceof CachedMOContent) || (this instanceof CachedLSOContent)))
    {

      throw new MDSRuntimeException(MDSExceptionKey.MDSCONTEXT_UNRETURNABLE,
                                    new Object[] {getMOReference()});
    }

    // Reached only when no override is set and the content is not cached content under proxy mode.
    return mMDSContext;
  }

  /**
   * Get the moName associated with this MDSContent.
   *
   * @return the moName associated with this MDSContent.
   */
  @Override
  public final MOName getMOName()
  {
    return mMOReference.getMOName();
  }

  /**
   * Get the cached ExtendedMetadata if it is available without potentially doing expensive
   * initialization required by the method getExtendedMetadata. This should return the actual
   * ExtendedMetadata that a pre-existing call to getExtendedMetadata may have returned or set.
   *
   * @return the cached ExtendedMetadata object, or null if none is cached or the cache knows we
   *       don't have any MDX.
   */
  public ExtendedMetadata getCachedExtendedMetadata()
  {
    ExtendedMetadata cachedMDX = getSavedMDX();
    // NO_MDX is turned into null here, so callers need not know about the marker.
    if (cachedMDX == NO_MDX) {
      return null;  // no MDX guaranteed
    }

    return cachedMDX;
  }

  /**
   * This default implementation simply returns the MIN_VALUE.
   *
   * @return The MIN_VALUE.
   */
  public long getCacheGetThreshold()
  {
    return Long.MIN_VALUE;
  }

  /**
   * Sets the the ExtendedMetadata to be cached for later acquisition.
   *
   * @param mdx to set
   */
  public void setExtendedMetadata(ExtendedMetadata mdx)
  {
    MDSInstance md = getMDSInstance();
    CacheProvider cprovider = md.getCacheProvider();
    if(cprovider==null)
      return;  // cannot cache ContentModel if no cache available
    ContentModelPipeline pipe = createMDXPipeline(md, getMDXDocumentName());
    MDSContext ctx = getMDSContext();
    // The key comes from the context, the MDX document name and the MDX pipeline. With no key, or
    // no cache provider, the MDX is just not cached. Passing null removes the entry.
    String key = CacheKeyUtil.getMDXCacheKey(ctx, getMDXDocumentName(), pipe);
    if( key == null )
      return; // cannot cache ContentModel without cache key
    // Cached with ALL_USERS, so the entry is shared across users.
    Cache cache = cprovider.get(ctx, CacheHint.ALL_USERS);
    if( mdx == null )
      cache.remove(key);
    else
      cache.put(key, mdx);
  }

  /**
   * Set the content model pipeline associated with the MO.
   *
   * @param pipeline the content model pipeline associated with the MO.
   */
  public void setPipeline(ContentModelPipeline pipeline)
    {
      mPipeline = pipeline;
  }

  /**
   * Get the content model pipeline associated with the MO. If the content does not have any content
   * model pipeline associated with it then it indicates base MOPart and no translation.
   *
   * @return the content model pipeline associated with the MO; or null.
   */
  @Override
  public ContentModelPipeline getPipeline()
  {
    return mPipeline;
  }

    /**
     * Builds a new pipeline holding the builders of this content.
     *
     * @return the new pipeline.
     */
    public ContentModelPipeline getWholePipeline() {
        ContentModelPipeline wholepipe = new ContentModelPipeline();
        appendBuilders(wholepipe);
        return wholepipe;
    }

  /**
   * Retrieve the cached extended metadata associated with the managed object. A
   * return value of null indicates that no usable extended metadata is cached; NO_MDX is
   * returned when no cache key can be computed.
   *
   * @return the cached extended metadata associated with the managed object
   */
  protected final ExtendedMetadata getCachedMDX() {
    MDSInstance md = getMDSInstance();
    CacheProvider cprovider = md.getCacheProvider();
    if(cprovider==null)
      return null;  // no ContentModel cached if no cache available
    ContentModelPipeline pipe = createMDXPipeline(md, getMDXDocumentName());
    MDSContext ctx = getMDSContext();
    // It is possible that method may return a valid cache key in some cases 
    // but a null when the MO does not have MDX part. We  might do unnecessary
    // and  repeated gets in that scenario.
    // But making it work without unnecessary get would  require invoking 
    // getMDX on the MO, which is a more expensive 
    // operation, which in some cases may cause a call to Persistence store
    // and waste cpu.
    String key = CacheKeyUtil.getMDXCacheKey(ctx, getMDXDocumentName(), pipe);
    // No key means the MDX can never be cached or found. NO_MDX tells getExtendedMetadata not to
    // try reading it either.
    if( key == null )
      return NO_MDX; // cannot cache ContentModel without cache key, return no MDX

    Cache cache = cprovider.get(ctx, CacheHint.ALL_USERS);
    ExtendedMetadata mdx = (ExtendedMetadata) cache.get(key);
    // Doubly ensure that the mdx is not an empty mdx.
    if( mdx != null && mdx.getMDXDocument() != null )
    { 
      return mdx;
    }
    
    return null;
  }

  /**
   * Retrieves the cached content model pipeline for MDX reads. The default is null, in which case
   * all available builders are used to read the MDX to build extended metdata. There is also a
   * default implementation of setCachedMDXPipeline which ignores any supplied pipeline, but
   * subclasses may override that method to cache the supplied MDX pipeline.
   *
   * @return the cached pipeline.
   */
  protected ContentModelPipeline getCachedMDXPipeline()
  {
    return null;
  }

  /**
   * Get the MDX part for an MO. This will typically be overriden by a proper subclass of MDSContent
   * where this is relevant. This could watch for persistence mgr switching and return a proxied
   * part in those MO types that wish to avoid hard coding persistence manager in the metadata space.
   *
   * @return the MDX part for an MO.
   */
  public MOPart getMdxMoPart() {
    MDSInstance mds = getMDSInstance();
    PContext pCtx = getMDSContext().getPContext(); //used to get the PSession from the exact persistence
                                                   //manager that made the mdsObject
    PManagerImpl pMgr = (PManagerImpl) mds.getPersistenceManager();
    // With multi-tenancy on, the MDX part is read through the tenant on this thread. When it
    // differs from the context's tenant, a cloned context for that tenant is used instead.
    if (pMgr.isMultiTenantEnabled())
    {
      ServiceId ctxTenant = (pCtx).getServiceId();
      ServiceId tenantId = TenantHelper.getTenantContext();
      if (tenantId != null && !tenantId.equals(ctxTenant))
        pCtx = ((PContextImpl) pCtx).clonePContext(tenantId);  // clone with different tenant
      pMgr = (PManagerImpl)TenantHelper.getTenantPManager(pMgr, pCtx);
    }
    // The final manager comes from the context, so the part reads through the same persistence
    // manager that loaded this object.
    pMgr = PManagerImpl.getPManager(pMgr, pCtx);
    return MOPartImpl.createMDXMOPart(getMDXDocumentName(), new MOPartContentProxy (pMgr),
                                      mds.getServiceId());
  }

  /**
   * Returns the saved MDX object if available.
   *
   * @return The saved MDX object if available.
   */
  protected ExtendedMetadata getSavedMDX()
  {
    return getCachedMDX();
  }

  /**
   * @param mds The MDSInstance
   * @param ctx the context
   * @param mdxName the MDX Document Name
   * @return the MDX Document read from the repository, or null if none was built.
   */
 public Document readMDX(final MDSInstance mds, final MDSContext ctx,
                              final DocumentName mdxName)
  {
    ModelFactory fac = null;
    boolean useSAX = false;
    ModelDocument modelDoc = null;
    // The MDX pipeline holds at most one builder. When getMdxMoPart returns null it is empty, and
    // the result here depends on the pipeline with no builders.
    ContentModelPipeline pipe = createMDXPipeline(mds, mdxName);
    BuilderContext bldrCtx = new BuilderContext(useSAX);
    fac = MElementModelFactory.sharedInstance();
    modelDoc = pipe.processPipeline(ctx, bldrCtx, fac, modelDoc);

    Object extendedMetadata = null;
    Document ret = null;
    if (modelDoc != null)
    {
      //Null is returned if the ModelDocument is not found.
      extendedMetadata = modelDoc.getContentModel();
      // The MElement factory's content model is used here as a DOM Document. A null ModelDocument
      // means no MDX, and null is returned.
      ret = (Document) extendedMetadata;
    }
    return ret;
  }

  protected void setCachedMDXPipeline(ContentModelPipeline mdxPipeline)
  {
  }

  //==== MDSObjectContent methods ====

  /**
   * {@inheritDoc}
   */
  @Override
  public void addContentModelBuilder(ContentModelBuilder builder)
  {
    // Throws NullPointerException when no pipeline is set.
    getPipeline().addContentModelBuilder(builder);
  }

  /**
   * Append the content model builders in this content to the end of the supplied pipeline.
   */
  public void appendBuilders(ContentModelPipeline pipeline)
  {
    ContentModelPipeline localPipeline = getPipeline();
    pipeline.append(localPipeline);
  }

  /**{@inheritDoc}*/
  public boolean contentCanCache()
  {
    return false;
  }

  /**{@inheritDoc}*/
  public int getContentCacheSize(CachedDataType type)
  {
    return 0;
  }

  /**{@inheritDoc}*/
  public List<DocumentName> getCustDocuments()
  {
    return Collections.emptyList();
  }

  /**
   * Creates a default client object map and sets it to this choice.
   * Note: This method is final because subclasses of MDSObjectContent should not be overriding
   * the default implementation, so that getOrCreateClientObjectMap can safely create the map
   * while synchronized on the receiver.
   * <p/>
   * Note: This method is package protected because external overriding of this method will not
   * provide thread safe access to getClientObjectMap().
   *
   * @return the newly created client object map.
   */
  final ClientObjectMap createClientObjectMap()
  {
    ClientObjectMap clientObjectMap = new ClientObjectMap();
    setClientObjectMap(clientObjectMap);
    return clientObjectMap;
  }

  /**
   * This default implementation always returns null
   *
   * @param type The cached content type
   * @return The cached content
   */
  Object getCachedObject(CachedDataType type)
  {
    return null;
  }

  /**{@inheritDoc}*/
  public CachedObjectProvider getCachedObjectProvider()
  {
    return null;
  }

  /**
   * This implementation simply returns the client object map associated with this MDSContent.
   *
   * @param cacheGetThreshold the threshold to compare the MDSReposCfg value to.
   * @return the client object map associated with this MDSContetn.
   */
  public ClientObjectMap getClientObjectMap(long cacheGetThreshold)
  {
    return mClientObjectMap;
  }

  public ContentModelBuilder getFirstBuilder()
  {
    ContentModelBuilder firstBuilder = null;
    ContentModelPipeline localPipeline = getPipeline();
    if( localPipeline != null )
      firstBuilder = localPipeline.getFirstBuilder();
    return firstBuilder;
  }

  /**
   * Gets the MDXDocName, generating it on first use. The method is final and synchronized to
   * ensure thread safety.
   *
   * @return the MDX Doc name
   */
  final synchronized DocumentName getMDXDocumentName()
  {
    // Built once from the MO name and then kept. A later setMOReference does not reset it.
    if (null == mMdxDocumentName)
    {
      mMdxDocumentName = NamingUtil.generateMDXDocName(getMOName() );
    }
    return mMdxDocumentName;
  }

  /**
   * This default implementation returns the client ojbect map associated with
   * this MDSContent, creating one if none exists.
   *
   * @param cacheGetThreshold the threshold to compare the MDSReposCfg value to.
   * @return the client object map associated with this MDSContetn.
   */
  public ClientObjectMap getOrCreateClientObjectMap(long cacheGetThreshold)
  {
    ClientObjectMap clientObjMap = getClientObjectMap(cacheGetThreshold);
    final boolean tracing = MDSTracer.CLIENT_OBJECT.willTrace();
    // Double-checked creation. The field is volatile, so the unlocked read sees a map that another
    // thread fully created. The second read under the lock stops two maps being made, which would
    // lose objects put into the first.
    if (null == clientObjMap)
    {
      synchronized (this)
      {
        clientObjMap = getClientObjectMap(cacheGetThreshold);
        if (null == clientObjMap)
        {
          clientObjMap = createClientObjectMap();
          if (tracing)
          {
            MDSTracer.CLIENT_OBJECT.trace(
                MDSTracer.getTraceInfo(this, "getOrCreateClientObjectMap") + " synchronized on " +
                MDSTracer.getObjectIdString(this) + " to create " +
                MDSTracer.getObjectIdString(clientObjMap)
            );
          }
        }
        else if (MDSTracer.CLIENT_OBJECT.willTrace())
        {
          MDSTracer.CLIENT_OBJECT.trace(
              MDSTracer.getTraceInfo(this, "getOrCreateClientObjectMap") + " synchronized on " +
              MDSTracer.getObjectIdString(this) +
              " Repeated call to getClientObjectMap found : " + MDSTracer.getObjectIdString
              (clientObjMap)
          );
        }
      }
    }
    else if (MDSTracer.CLIENT_OBJECT.willTrace())
    {
        MDSTracer.CLIENT_OBJECT.trace(
            MDSTracer.getTraceInfo(this, "getOrCreateClientObjectMap") + " Found : " +
            MDSTracer.getObjectIdString(clientObjMap)
        );
    }
    return clientObjMap;
  }

  /**
   * This method will check if the moParts list contains an MDX part at index 1 and return that
   * index. If an MDX part is not found there, we return -1.
   *
   * @param moParts list of MOParts
   * @return The index of the MDX part in the moParts list. -1 if none found.
   */
  private static int findMDXPartInfo(List moParts)
  {
    // Only index 1 is checked, matching where modifyOrAddMDXPart and getPartsfromPipeline put the
    // MDX part.
    if (moParts.size() > 1)
    {
      MOPart temp = (MOPart) moParts.get(1);
      if (temp.getPartType() == MOPart.MOPartType.EXTENDED_METADATA)
      {
        return 1;
      }
    }
    return -1;
  }

  /**
   * This default implementation returns the parts contained in the pipeline, adding the MDX part
   * after the base part.
   *
   * @return List of parts from the pipeline.
   */
  protected List<MOPart> getPartsfromPipeline(boolean includePartsWithNullContent)
  {
    ArrayList<MOPart> moParts =
            new ArrayList<MOPart>();

    ContentModelPipeline pipe = getPipeline();
    //We haven't overloaded the pipeline to create the MDX Parts so we
    //get them on the fly for now.
    ContentModelPipeline mdxPipe = createMDXPipeline(getMDSInstance(), getMDXDocumentName());
    MDXDocBuilder mdxBuilder = null;
    List mdxBuilderList = mdxPipe.getBuilderList();
    // The first builder of the MDX pipeline is taken as the MDX builder. An empty pipeline gives
    // none, and then only null-content MDX parts can be added.
    if (mdxBuilderList != null && mdxBuilderList.size() > 0) {
        mdxBuilder = (MDXDocBuilder) mdxBuilderList.get(0);
    }

    List builders = pipe.getBuilderList();
    BaseDocBuilder baseDocBuilder = null;
    PContext pCtx = getMDSContext().getPContext();



    int builderSize = (builders == null) ? 0 : builders.size();
    // A null builder list gives a size of 0, so the loop does not run and an empty list is
    // returned.
    if (builders != null || 0 != builderSize)
  {
    for (int i = 0; i < builderSize; i++)
    {
      ContentModelBuilder builder = (ContentModelBuilder)builders.get(i);
      if (builder instanceof BaseDocBuilder)
      {
        //we have a base part
        baseDocBuilder = (BaseDocBuilder)builder;
        MOPart baseMOPart = baseDocBuilder.getMOPart(pCtx);
        // Order matters: the base part comes first and its MDX part right after it. This is the
        // index 1 position that findMDXPartInfo and modifyOrAddMDXPart depend on.
        moParts.add(baseMOPart);
          MOPart mdxPart = null;
          MOPartContent mdxPartContent = null;
          if (null !=  mdxBuilder)
            mdxPartContent = mdxBuilder.getMOPartContent(pCtx);
          if (null != mdxPartContent)
          {
          mdxPart = MOPartImpl.createMDXMOPart(getMDXDocumentName(), mdxPartContent,
                                               getMDSInstance().getServiceId());
          moParts.add(mdxPart);
          }
          else if (includePartsWithNullContent)
          {
            mdxPart = MOPartImpl.createMDXMOPart(getMDXDocumentName(), null,
                                                 getMDSInstance().getServiceId());
            moParts.add(mdxPart);
          }
      }
      else if (builder instanceof CustTransContentBuilder) 
      {
        CustTransContentBuilder custTransBuilder = (CustTransContentBuilder) builder;
        CustDocBuilder custBuilder = (CustDocBuilder)custTransBuilder.getPrimaryBuilder();
        TranslationDocBuilder transBuilder = (TranslationDocBuilder)custTransBuilder.getSecondaryBuilder();
        // A cust part is added only when it has content or null-content parts are asked for. Its
        // translation part is only considered when the cust part was added, and is placed right
        // after it.
        if (includePartsWithNullContent || custBuilder.getMOPartContent(pCtx) != null )
        {
          MOPart custMOPart = custBuilder.getMOPart(pCtx);
          moParts.add(custMOPart);
          if (includePartsWithNullContent || transBuilder.getMOPartContent(pCtx) != null)
          {
            // The tenant is taken from the translation document name, not from this instance's
            // service id.
            ServiceId tenantID = TenantHelper.getTenantId(getMDSInstance(), transBuilder.getDocumentName ());                
            MOPart transMOPart = MOPartImpl.createTransMOPart(custMOPart, transBuilder.getDocumentName(), 
                                               transBuilder.getLocale(), 
                                               transBuilder.getMOPartContent(pCtx), tenantID);
            moParts.add(transMOPart);
          }
        }
      }
      else if (builder instanceof CustDocBuilder) 
      {
        CustDocBuilder custBuilder = (CustDocBuilder)builder;
        if (includePartsWithNullContent || custBuilder.getMOPartContent(pCtx) != null )
        {
          MOPart custMOPart = custBuilder.getMOPart(pCtx);
          moParts.add(custMOPart);
        }
      }
      else if (builder instanceof TranslationDocBuilder)
      {
        
        TranslationDocBuilder baseTransBuilder = (TranslationDocBuilder)builder;
        // Base translation parts are added with the same null-content rule as the others.
        if (includePartsWithNullContent || baseTransBuilder.getMOPartContent(pCtx) != null )
        {
          MOPart basePart = null;
          if (null != baseDocBuilder)
            basePart = baseDocBuilder.getMOPart(pCtx);
          MOPart baseTransMOPart = baseTransBuilder.getMOPart(pCtx);
          moParts.add(baseTransMOPart);
        }
      }
    } //for
  }
    return moParts;
  }


  /**
   * Create the MDX pipeline. This subclass returns a pipeline consisting of the MDX builder.
   *
   * @return the MDX pipeline
   */
  private ContentModelPipeline createMDXPipeline(MDSInstance mds,
                                                 DocumentName mdxName)
  {
    // A subclass may return a cached pipeline, which skips building the MDX part, including the
    // persistence manager lookup.
    ContentModelPipeline cachedMDXPipe = getCachedMDXPipeline();
    if (cachedMDXPipe != null)
      return cachedMDXPipe;

      final TypeManager typeMgr = mds.getTypeManager();
      FileTypeManager fileTypeMgr = mds.getFileTypeManager();

    MOPart mdxPart = getMdxMoPart();
    ContentModelPipeline pipe = new ContentModelPipeline();
    if (mdxPart != null)
    {
      ContentModelBuilder mdxDocBuilder =
              new MDXDocBuilder(mdxPart, typeMgr, fileTypeMgr, mdxName);
      pipe.addContentModelBuilder(mdxDocBuilder);
    }
    // The new pipeline is handed to setCachedMDXPipeline, which does nothing by default, so
    // without an override it is rebuilt on every call.
    setCachedMDXPipeline(pipe);
    return pipe;
  }

  /**
   * Sets the client objectMap to the supplied clientObjectMap.
   *
   * @param clientObjectMap the client objectMap to set
   */
  public void setClientObjectMap(ClientObjectMap clientObjectMap)
  {
    mClientObjectMap = clientObjectMap;

  }

  /**
   * Convenience method to allow subclasses to set a new MOReference when they are saved to a
   * different PManager.
   *
   * @param newRef The new MOReference for the subclass
   */
  final void setMOReference(MOReference newRef)
  {
    // Also changes what getMOName returns. The MDX document name, once made, still comes from the
    // old name.
    mMOReference = newRef;
  }

  //==== Private methods ====

  //==== ThreadLocal holding the MDSContext override for the current thread
  private static MDSContext getOverrideCtxt() { return sOverrideCtxt.get(); }

  /**
   * A null context removes the thread-local entry rather than storing null, so the value does not
   * stay on pooled threads.
   */
  private static void setOverrideCtxt(MDSContext ctx)
  {
    if (null == ctx)
    {
      sOverrideCtxt.remove();
    }
    else
    {
      sOverrideCtxt.set(ctx);
    }
  }

  //==== Attributes ====

  @CodeSharingSafe(value="MutableStaticField")
  protected static final ExtendedMetadata NO_MDX =
    new ExtendedMetadataImpl.EmptyExtendedMetadata();

  //Uses ThreadLocal so it is statically scoped, since the actual instances always have the
  //call stack.
  @CodeSharingSafe(value="MutableStaticField")
  private static ThreadLocal<MDSContext> sOverrideCtxt = new ThreadLocal<MDSContext>();

  private MDSInstance mMDSInstance;
  private MDSContext mMDSContext;
  private MOReference mMOReference;
  private DocumentName mMdxDocumentName;
  private ContentModelPipeline mPipeline;
  /**
   * Volatile so the unlocked reads in getOrCreateClientObjectMap see a map made by another thread.
   */
  private volatile ClientObjectMap mClientObjectMap;

  //==== Inner classes ====

  //==== InvocationHandler's used internally
    class MDSContextInvocationHandler implements InvocationHandler {
    private Object mProxied;
    private MDSContext mHandlerMDSContext;

    public MDSContextInvocationHandler(Object objectToProxy, MDSContext mdsContext)
    {
      mProxied = objectToProxy;
      mHandlerMDSContext = mdsContext;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      final boolean tracing = MDSTracer.CORE_CACHE.willTrace();
      Object returnObj;
      String methodStr = method.getName();
      // These identity and accessor methods are answered without calling the proxied content and
      // without setting the context override. createProxy returns the same proxy, so proxying
      // twice does not stack handlers.
      if (methodStr.equals("createProxy"))
      {
        return proxy;
      }
      else if (methodStr.equals("getMDSInstance"))
      {
        // These read the fields of the enclosing content instance, not of the proxied object.
        return mMDSInstance;
      }
      else if (methodStr.equals("getMOReference"))
      {
        return mMOReference;
      }
      else if (methodStr.equals("getMOName"))
      {
        return mMOReference.getMOName();
      }
      else if (methodStr.equals("getRealContent"))
      {
        // getRealContent is the only way through the proxy to the unwrapped shared content.
        return mProxied;
      }

      //Set the new MDSContext
      MDSContext priorCtx = getOverrideCtxt();
      // Only sets and later restores the override when it differs; a nested call through a proxy
      // for the same context leaves the thread-local alone, so the outer call's finally still
      // restores the right value.
      if (priorCtx != mHandlerMDSContext)
      {
        setOverrideCtxt(mHandlerMDSContext);
      }

      try {
        if (tracing)
        {
          MDSTracer.CORE_CACHE.trace("Proxy invocation of " + method.getName() + " started");
        }

        // Runs with the thread-local override set to this handler's context, so any
        // getMDSContext() inside the shared content returns this caller's context instead of the
        // stored one or throwing.
        returnObj = method.invoke(mProxied, args);

        //If we let the cached content escape to the caller, we need to make sure we
        //safegaurd it back again within the proxy so it doesn't expose the one shared cached
        //content directly.
        if (methodStr.equals("clone"))
        {
          // A clone of the shared content is wrapped in a new proxy bound to the same context, so
          // the copy never reaches the caller unwrapped.
          returnObj = ((MDSObjectContentImpl)returnObj).createProxy(mHandlerMDSContext);
        }

      }
      catch (InvocationTargetException ex)
      {
        // Unwraps the reflective wrapper so callers see the exception the content itself threw,
        // not InvocationTargetException.
        throw ex.getCause();
      }
      finally
      {
        // Restores the prior override even when the call throws, so a context never leaks onto the
        // thread after the proxied call returns. A null prior value removes the thread-local entry
        // entirely.
        if (priorCtx != mHandlerMDSContext)
        {
          setOverrideCtxt(priorCtx);
        }
        if (tracing)
        {
          MDSTracer.CORE_CACHE.trace("Proxy invocation of " + method.getName() + " complete");
        }
      }

      return returnObj;
    }
  } // End MDSContextInvocationHandler


}
