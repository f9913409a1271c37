package oracle.mds.core;

import java.lang.reflect.Proxy;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import oracle.mds.change.MOChange;
import oracle.mds.change.MOPartChange;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.internal.cache.CacheKey;
import oracle.mds.internal.cache.LayeredCacheException;
import oracle.mds.internal.cache.StoredKey;
import oracle.mds.internal.cache.ValueProvider;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.BaseDocBuilder;
import oracle.mds.internal.model.CompositeContentBuilder;
import oracle.mds.internal.model.ContentModelBuilder;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.internal.model.DefaultContentModelBuilder;
import oracle.mds.internal.mopart.MOPartContentImpl;
import oracle.mds.internal.persistence.sandbox.SandboxPDocument;
import oracle.mds.internal.sandbox.SandboxKey;
import oracle.mds.internal.sandbox.SandboxVersionContext;
import oracle.mds.internal.util.MDSLogLevel;
import oracle.mds.internal.util.MDSLogger;
import oracle.mds.internal.util.MDSTracer;
import oracle.mds.mopart.MOPart;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.notifications.MOChangeEvent;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PDocument;
import oracle.mds.versioning.VersionContext;
import oracle.mds.versioning.persistence.LabelSet;
import oracle.mds.versioning.persistence.PDocumentVersionSupport;

/**
 * MOValueProvider
 * 
 *  The MOValueProvider supplies MDSObjects to the MDS
 *  Layered Cache model.
 *
 */
class MOValueProvider extends ValueProvider
{
  /**
   * Constructor.
   * 
   * @param mdsctx      the MDSContext for this provider
   * @param baseMO      the MDSObject that contains our requisite 
   *                    MDSBaseInstance
   * @param objType     the object type used by this provider for 
   *                    creating MDSObjects
   */
  MOValueProvider(MDSContext mdsctx, MDSObject baseMO, 
                   MDSObjectType objType)
  {
     mMDSContext = mdsctx;
     mBaseMO = baseMO;
     mMDSObjectType = objType;
  }

  /**
   * Returns the MODocument/XMLObject that reflects the specified cache key.
   * 
   * @param cacheKey    a ContentModelBuilder
   * @param willCache   {@code true} if the returned model is going to cached 
   * @param priorValue  the prior value has been returned
   * @param priorValueWasCached the prior value was already cached 
   * @throws LayeredCacheException
   */
  @Override
  public Object getValue(CacheKey cacheKey, boolean willCache,
                         Object priorValue, boolean priorValueWasCached)
     throws LayeredCacheException
  {
    MDSObject ret = null;
    ContentModelBuilder builder = (ContentModelBuilder)cacheKey;
    if (priorValue == null)
    {
      // A base document builder is served by the base MO itself
      if (mBaseMO != null && cacheKey instanceof BaseDocBuilder )
        return mBaseMO;  
      // No cached value so create 
      ContentModelPipeline pipe = new ContentModelPipeline();
      // Add on the associated builder to
      // the head of a new pipeline.
      pipe.addContentModelBuilder(builder);
      // A null base MO reaches this line for every non-BaseDocBuilder key, since the check above
      // only returns early when mBaseMO is non-null; the new content inherits the base content's
      // GUID flag and loading tenant.
      MDSObjectContent baseContent = mBaseMO.getMOContent();
      // Create the content using the pipeline with the builder: 
      MDSObjectContent mdsContent =
         mMDSObjectType.createCachedContent(mBaseMO.getMDSInstance(), 
                                            mMDSContext, 
                                            mBaseMO.getReference(), 
                                            pipe, baseContent.hasGuid(),
                                            baseContent.getLoadingTenant());

      ret = mMDSObjectType.createMO(mdsContent, mBaseMO);
    }
    else
    {
      MDSObject priorMO = (MDSObject) priorValue;
      // Does the priorValue represent a chain
      if (priorValueWasCached)
      {
        // A cached prior value is kept intact: a fresh pipeline holding only this builder is
        // chained on top of it, so the cached MO is never mutated.
        ContentModelPipeline pipe = new ContentModelPipeline();
        // Add on the associated builder to
        // the head of a new pipeline.
        pipe.addContentModelBuilder(builder);
        // Create the content using the supplied pipeline and
        // the supplied MO as the base MO.
        MDSObjectContent mdsContent = 
           mMDSObjectType.createChainedContent(mBaseMO.getMDSInstance(), 
                                               mMDSContext, 
                                               mBaseMO.getReference(), 
                                               pipe, priorMO);

        ret = mMDSObjectType.createMO(mdsContent, mBaseMO);
      }
      else // It is just a junction or nested
      {
        // An uncached prior value is extended in place: the builder is appended to its own
        // pipeline and the same MO is returned.
        MDSObjectContent priorContent = priorMO.getMOContent();
        // Check if we are attempting to add a second customization builder to a
        // base MO that does not inherit or apply from another MO 
      if (priorContent instanceof CachedMOContent && 
              !(priorContent instanceof ChainedMOContent))
          {
           // Add check for an existing CusizationBuilder
            List priorBuilders = priorContent.getPipeline().getBuilderList();
            // Check if only a base builder so safe to add on second builder
            if(priorBuilders.size() == 1)
            {
           // A second customization builder cannot be added to the base MO;
           // log and throw.
           String builderStr = null;
           // For a default builder the message names the document of its MO part rather than the
           // key's own string form.
           if(cacheKey instanceof DefaultContentModelBuilder)
             builderStr = ((DefaultContentModelBuilder)cacheKey).
                    getMOPart(mMDSContext.getPContext()).getDocumentName().toString();
           else
             builderStr = cacheKey.toString();
           Object[] params = {priorContent.getMOReference().toString(),
                       builderStr};
           LayeredCacheException lce = 
             new LayeredCacheException(MDSExceptionKey.ADD_CUST_BLD_TO_BASE_MO, 
                                 params);
           if(MDSLogger.willLog(MDSLogLevel.WARNING))
              MDSLogger.logThrowable(MDSLogLevel.WARNING,this.getClass().getName(), 
                               "getValue", MDSExceptionKey.ADD_CUST_BLD_TO_BASE_MO, 
                               params, lce);
          
            // The exception is thrown whether or not the warning was logged.
            throw lce;
           }
        }
        priorContent.addContentModelBuilder(builder);
        ret = priorMO;
      }
    }
    return ret;
  }

  /**
   * 
   * For MDS, will return true for all when providing a MODocument/XML Object
   * 
   * @param cacheKey    a CacheKey instance
   * @return          {@code true} if getValue will
   *                   call methods that make changes to the cache.
   */
  @Override
  public boolean willMakeChanges(CacheKey cacheKey)
  {
        // Always true, so the cache treats every getValue call here as one that changes the cache.
        return true;
  }
  
  /**
   * Reflushes the MODocument/XML Object taking into account outstanding 
   * changes to involved partitions (used during caching)
   * 
   *   
   * @param value         the MDSObject instance
   * @param event         the EventObject
   * @param force         whether to clear unconditionally
   * @return              {@code true} if the value was cleared
   */
  @Override
  public boolean clearValue(Object value, EventObject event, boolean force)
  {
     MDSObject cachedMO = (MDSObject)value;
     MDSObjectContent content = cachedMO.getMOContent();
     boolean clearUnconditionally = false;
     boolean foundSandboxDoc = false;
     boolean foundEventDoc   = false;    
     /*
      * If event is null, either the clear is forced or the sandbox state
      * decides whether the MO must be cleared. If the content was never
      * fetched, getContentFetchedTime() is zero and the MO is simply
      * reported as cleared; otherwise the MDSObjectContent is cleared.
      */
    if (event == null)
    {
      // A forced clear ignores the sandbox state entirely.
      if (force)  //  forced clearance
        clearUnconditionally = true;
      else
      {
        /*
         *  An unconditional clear is needed if the current version context
         *  is not a Sandbox VC or no sandbox key matches the document.
         *  Otherwise only content backed by a sandbox document is cleared.
         */
        VersionContext vc = mMDSContext.getPContext().getVersionContext();
        // Outside a sandbox, or in a sandbox unrelated to this document, the MO cannot be known to
        // be sandbox-free, so it is cleared unconditionally; only a matching sandbox limits the
        // clear to sandbox-backed content.
        if( vc instanceof SandboxVersionContext)
        {
          // Get the MOName of the base MO
          MOName docname = mBaseMO.getReference().getMOName();
          SandboxVersionContext sboxVCtx = 
             (SandboxVersionContext)vc;
          // Get Sandbox key for the document
          SandboxKey sboxName = 
             sboxVCtx.getMatchingSandboxKey(docname);
          if( sboxName != null)
          {
            foundSandboxDoc =  findSandboxDoc(content);
          }
          else // The current Sandbox has not related to the document
            clearUnconditionally = true;
        }
        else  // Not in a sandbox - unconditionally clear
          clearUnconditionally  = true;
      }
    }
    else
    {
      // With an event, only content built from a part named in the change is cleared; the sandbox
      // state is not consulted.
      foundEventDoc = findEventDoc(event, content);
    }

    if (MDSTracer.CORE_CACHE.willTrace())
    {
       String traceInfo = "MOValueProvider.clearValue(), MOName = " +
           content.getMOName().getAbsoluteName() + ": clearUnconditionally=" +
           clearUnconditionally + ", foundSandboxDoc=" +
           foundSandboxDoc + ", foundEventKey=" + foundEventDoc + ".";
       MDSTracer.CORE_CACHE.trace(traceInfo);
    }
    
    // If nothing requires a clear then no need to clear the Content reference
    // Otherwise check the content fetch time
    if( (!clearUnconditionally) && (!foundSandboxDoc) && (!foundEventDoc))
      {
        return false;
      }
   
    long contentFetchTime = content.getContentFetchedTime();; 
    // Content never fetched has nothing to drop, yet it still reports cleared so the cache
    // discards the value.
    if (contentFetchTime == 0)
      return true;
    // Clear the content through a read-only proxy.
    MDSObjectContent objContent = content.createProxy(MDSContext.RO_CONTEXT);
    objContent.clearContent();
        
    return true;
  }
  
  /**
   * Returns whether the MODocument/XML Object is at the version tip
   * 
   * @param mo             the MetadataObject to be checked 
   * @return               {@code true} if the requisite pDocumentMO 
   *                       is at version tip
   */
  @Override
  public boolean isBaseTip(MetadataObject mo)
  {
       
    MOContent content = mo.getMOContent();
    // Missing content or an empty pipeline counts as tip.
    if (content == null)
      return true;
    ContentModelPipeline pipeline = content.getWholePipeline();
    List builders = pipeline.getBuilderList();
    if (builders.isEmpty())
      return true;
    
    // Non-proxied cached content supplies no PContext.
    PContext pContext = null;
    // Only non-proxied cached content gets a null PContext; proxies and other content use their
    // own context's PContext.
    if (!Proxy.isProxyClass(content.getClass()) &&
        content instanceof CachedMOContent)
    {
      pContext = null;
    }
    else
    {
      pContext = 
         content.getMDSContext().getPContext();
    }
    // Only the first builder, or the primary builder of a composite, decides the answer; proxy MO
    // parts and parts without a document or version support count as tip.
    Object builder = builders.get(0);
    DefaultContentModelBuilder dcmb = null;
    if (builder instanceof DefaultContentModelBuilder)
      dcmb = (DefaultContentModelBuilder) builder;
    else if (builder instanceof CompositeContentBuilder)
      dcmb = (DefaultContentModelBuilder)((CompositeContentBuilder)builder).
                                                                 getPrimaryBuilder();
    if (dcmb != null && !dcmb.isProxyMOPart())
    {        
      MOPart part = dcmb.getMOPart(pContext);
      PDocument pDoc = part.getPDocument();
      if (pDoc != null)
      {
        PDocumentVersionSupport versionSupport = pDoc.getVersionSupport();
        if (versionSupport != null)
        {
          LabelSet labelSet = versionSupport.getLabelSet();
          boolean isLabelSetTip = labelSet.includesTip();
          // A non-tip label set is only traced here; the result is the same either way.
          if (!isLabelSetTip && pContext != null)
          {
            boolean tracing = MDSTracer.CORE_CACHE.willTrace();
            if (tracing)
            {
              MDSTracer.CORE_CACHE.trace("PContext from Content: " +
               pContext.toString());
            }
          }
          return isLabelSetTip;
        }
      }
    } 
    return true;
  }

  private boolean findEventDoc(EventObject event, MDSObjectContent content)

  {
    List builders = content.getPipeline().getBuilderList();
    PContext pContext = mMDSContext.getPContext();
    boolean foundOnEvent = false;
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    
    MOChangeEvent moEvent = (MOChangeEvent)event;
    MOChange change = moEvent.getMOChange();
    String sandboxName = moEvent.getSandboxName();
    // Returns on the first affected part that matches any builder; the inner break stops scanning
    // builders once one matched.
    for (Iterator<MOPartChange> parts = change.getAffectedParts(); parts.hasNext();)
    {
      MOPartChange partChange = parts.next();
      MOPart part = partChange.getMOPart();
      for (Object builder : builders)
      {
        ContentModelBuilder currBuilder = 
           (ContentModelBuilder)builder;
        DefaultContentModelBuilder blder = null;
        // Any builder that is not a default builder is treated as a composite; its primary is
        // tried first, then its secondary.
        if (currBuilder instanceof DefaultContentModelBuilder)
        {
          blder = (DefaultContentModelBuilder)currBuilder;
          foundOnEvent = isBuilderEqualToPart(blder, part, sandboxName, pContext);
          if (!foundOnEvent)
            continue;
          if (tracing)
          {
            String traceInfo = 
               "MOValueProvider.findEventDoc(): found key match for " +
               change.toString();
            MDSTracer.CORE_CACHE.trace(traceInfo);
          }
        }
        else // Composite Key
        {
          blder = 
              (DefaultContentModelBuilder)((CompositeContentBuilder)currBuilder).
              getPrimaryBuilder();
          foundOnEvent = isBuilderEqualToPart(blder, part, sandboxName, pContext);
          if (foundOnEvent)
          {
            if (tracing)
            {
            String traceInfo = 
               "MOValueProvider.findEventDoc(): found key match for " +
               change.toString();
            MDSTracer.CORE_CACHE.trace(traceInfo);
            }
          }
          else
          {
            blder = 
                (DefaultContentModelBuilder)((CompositeContentBuilder)currBuilder).
                getSecondaryBuilder();
            foundOnEvent = isBuilderEqualToPart(blder, part, sandboxName, pContext);
            if (!foundOnEvent)
              continue;
            if (tracing)
            {
            String traceInfo = 
               "MOValueProvider.findEventDoc(): found key match for " +
               change.toString();
            MDSTracer.CORE_CACHE.trace(traceInfo);
            }
          }
        }
        // Reached only after a match, since every miss path continues to the next builder.
        break;
      }
      if(foundOnEvent)
        return foundOnEvent;
    }
    // False here when the change lists no affected parts or none matched.
    return foundOnEvent;
  }
  
  private boolean findSandboxDoc(MDSObjectContent content)
  {    
    boolean sandboxDoc = false;
    List builders = content.getPipeline().getBuilderList();
    PContext pContext = mMDSContext.getPContext();
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    for (Object builder : builders)
    {
      ContentModelBuilder currBlder = 
           (ContentModelBuilder)builder;
      DefaultContentModelBuilder blder = null;
      if (currBlder instanceof DefaultContentModelBuilder)
      {
         blder = (DefaultContentModelBuilder)currBlder;
      }
      else // Composite Key
      {
         blder = 
                (DefaultContentModelBuilder)((CompositeContentBuilder)currBlder).
                getPrimaryBuilder();
      }
      // Composites are judged by their primary builder only; the secondary is never checked for
      // sandbox documents.
      MOPartContentImpl partContent = 
             (MOPartContentImpl)blder.getMOPartContent(pContext);
      // Skip builders without MO part content
      if (partContent==null)
        continue;
      PDocument pDoc = partContent.getPDocument();
      // The first builder backed by a sandbox document is enough to require a clear.
      if (pDoc != null && pDoc instanceof SandboxPDocument)
      {
        if (tracing)
        {
          String traceInfo = 
           "MOValueProvider.findSandboxDoc(): found SandboxPDocument " +
           pDoc.getDocumentName().getAbsoluteName() + " in sandbox " +
           ((SandboxPDocument)pDoc).getSandboxName();
          MDSTracer.CORE_CACHE.trace(traceInfo);
        }
        sandboxDoc = true;
        break;
      }
    }
    return sandboxDoc;
  }
    
  private boolean isBuilderEqualToPart(DefaultContentModelBuilder blder,
                                       MOPart moPart, String sandboxName,
                                       PContext pContext)
  {
    DocumentName name = moPart.getDocumentName();
    StoredKey storedKey = (StoredKey)blder.getStoredKey(mMDSContext);
    // Parts from different service ids never match, even with equal document names.
    ServiceId keyTenantId = moPart.getServiceId();
    ServiceId bldrTenantId = blder.getMOPart(pContext).getServiceId();
    // Compare service ids and require the stored key to include the tip
    if (keyTenantId.equals(bldrTenantId) &&
        storedKey.includesTip())
    {
      // MDX names are compared by their base document name
      if(name.isMDXName())
        name = name.getBaseDocumentName();
      // Now compare the document name
      if(!name.equals(blder.getMOPart(pContext).getDocumentName()))
        return false;
      String bldrSandboxName = null;
      SandboxKey sbKey = storedKey.getSandboxKey();
      if (sbKey != null)
        bldrSandboxName = sbKey.getSandboxName();
      // A change outside any sandbox matches only builders whose key has no sandbox; otherwise
      // both sandbox names must be equal, and a null builder sandbox name then fails.
      if (sandboxName == null)
      {
        // If no Sandbox name then bldrSandboxKey
        // should be null as well
        if (bldrSandboxName == null)
          return true;
        else
          return false;
      }    
      // Match only if the sandbox names are equal
      if (sandboxName.equals(bldrSandboxName))
        return true;
    }
    return false;
  }

  private MDSObjectType mMDSObjectType;
  private MDSContext mMDSContext;
  private MDSObject mBaseMO;

}
