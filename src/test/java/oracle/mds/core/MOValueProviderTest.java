/*
 * Builds a small MDS setup in memory. A metadata store answers reads from mDocs and counts each
 * read in mReads, and a persistence manager maps "/" to that store. A cache provider returns one
 * shared CoherenceCache, and a cached base object for /app/Page.xml is built through a pipeline
 * holding only the base builder. The tests drive MOValueProvider to chain a customization onto
 * that base, read extended metadata through a content proxy, share a cached object between
 * sessions and report a missing object. The read counts show when a document was read once and
 * then served from the cache.
 */
package oracle.mds.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import oracle.mds.cust.CacheHint;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.cache.Cache;
import oracle.mds.internal.cache.CacheListener;
import oracle.mds.internal.cache.CacheProvider;
import oracle.mds.internal.cache.LayeredCacheException;
import oracle.mds.internal.cache.coherence.CoherenceCache;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.model.BaseDocBuilder;
import oracle.mds.internal.model.ContentModelPipeline;
import oracle.mds.internal.model.CustDocBuilder;
import oracle.mds.internal.model.MOPartContentProxy;
import oracle.mds.internal.mopart.MOPartImpl;
import oracle.mds.internal.persistence.PContextImpl;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.mopart.MOPart;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.MetadataStoreFeature;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MOValueProviderTest
{
  /**
   * Maps an absolute document name to its XML text; a name not in the map reads as null.
   */
  private final Map<String, String> mDocs = new HashMap<String, String>();
  /**
   * Counts readDocument calls per document name, including calls for names that are not in mDocs.
   */
  private final Map<String, Integer> mReads = new HashMap<String, Integer>();

  private MDSContext mContext;
  private MDSObjectType mType;
  private BaseDocBuilder mBase;
  private CustDocBuilder mCust;
  private MDSObject mBaseMO;
  private PManagerImpl mPManager;

  @BeforeEach
  void setUp() throws Exception
  {
    mDocs.put("/app/Page.xml", "<page title='base'/>");
    // Extended metadata for the page, in the .rdf document beside it; one test reads it through a
    // proxy and counts the reads.
    mDocs.put("/app/Page.xml.rdf", "<mdx><entry name='help'/></mdx>");
    MetadataStore store = new MetadataStore()
    {
      public boolean hasFeature(MetadataStoreFeature feature)
      {
        return false;
      }

      public InputStream readDocument(DocumentName name)
      {
        String xml = mDocs.get(name.getAbsoluteName());
        // The count is taken before the null check, so reads of missing documents are counted too.
        mReads.merge(name.getAbsoluteName(), 1, Integer::sum);
        return xml == null ? null : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
      }
    };
    // Kept in a field so that later tests can build their own MDSInstance over the same store.
    PManagerImpl pm = mPManager = new PManagerImpl(Map.of("/", store));
    // Every context and hint gets this one cache, so all lookups share its entries.
    final Cache shared = new CoherenceCache("mo", 0, 0);
    CacheProvider provider = new CacheProvider()
    {
      public Cache get(MDSContext context, CacheHint hint)
      {
        return shared;
      }

      public void addCacheListener(CacheListener listener)
      {
        shared.addCacheListener(listener);
      }

      public void clearCache(MDSContext context)
      {
      }

      public void clearSharedCache()
      {
        shared.clear();
      }
    };
    MDSInstance mds = new MDSInstance(pm, provider);
    mContext = new MDSContext(new PContextImpl(ServiceId.GLOBAL, null));
    final MOName name = MOName.create("/app/Page.xml");
    MOReference ref = () -> name;
    mBase = new BaseDocBuilder(new MOPartImpl(DocumentName.create("/app/Page.xml"),
      MOPart.MOPartType.BASE, new MOPartContentProxy(pm), ServiceId.GLOBAL));
    // The customization document is not in mDocs, and the title check below shows that the
    // customized object still carries the base content.
    mCust = new CustDocBuilder(new MOPartImpl(
      DocumentName.create("/app/mdssys/cust/site/global/Page.xml.xml"),
      MOPart.MOPartType.CUSTOMIZATION, new MOPartContentProxy(pm), ServiceId.GLOBAL));
    ContentModelPipeline pipe = new ContentModelPipeline();
    pipe.addContentModelBuilder(mBase);
    mType = new MDSObjectType();
    mBaseMO = mType.createMO(mType.createCachedContent(mds, mContext, ref, pipe, false,
                                                      ServiceId.GLOBAL), null);
  }

  @Test
  void buildsBaseAndChainedObjectsAndClearsTheirContent() throws Exception
  {
    MOValueProvider vp = new MOValueProvider(mContext, mBaseMO, mType);
    // With no prior object, the base builder gives back the base object made in setUp.
    assertSame(mBaseMO, vp.getValue(mBase, true, null, false));
    assertTrue(vp.isBaseTip(mBaseMO));

    // Passing mBaseMO as the prior object chains the customization on top of it, so the new
    // content's pipeline holds two builders: base then customization.
    MDSObject custMO = (MDSObject)vp.getValue(mCust, true, mBaseMO, true);
    CachedMOContent custContent = (CachedMOContent)custMO.getMOContent();
    assertEquals(2, custContent.getWholePipeline().getBuilderList().size());
    assertEquals("base", custContent.getDocument(mContext).getDocumentElement().getAttribute("title"));

    // a forced clear drops the content read; it is read again on the next use
    assertTrue(vp.clearValue(custMO, null, true));
    // A content fetch time of 0 shows that the content read was dropped.
    assertEquals(0, custContent.getContentFetchedTime());

    // a customization cannot be added to an uncached base object
    LayeredCacheException e = assertThrows(LayeredCacheException.class,
                                           () -> vp.getValue(mCust, false, mBaseMO, false));
    assertEquals(MDSExceptionKey.ADD_CUST_BLD_TO_BASE_MO, e.getErrorMsgKey());
  }

  @Test
  void extendedMetadataIsReadOnceThenComesFromTheCache()
  {
    MDSObjectContent content = mBaseMO.getMOContent();
    MDSObjectContent proxy = content.createProxy(mContext);
    ExtendedMetadata mdx = proxy.getExtendedMetadata();
    assertEquals("entry", mdx.iterator().next().getTagName());
    // The second call returns the same object, and the counter shows the .rdf document was read
    // only once.
    assertSame(mdx, proxy.getExtendedMetadata());
    assertEquals(1, mReads.get("/app/Page.xml.rdf"));

    // cached content gives out its context only through a proxy
    MDSRuntimeException e = assertThrows(MDSRuntimeException.class, content::getMDSContext);
    assertEquals(MDSExceptionKey.MDSCONTEXT_UNRETURNABLE, e.getErrorMsgKey());
  }

  @Test
  void sessionsOfAnInstanceReadAnObjectOnceThroughItsCache() throws Exception
  {
    // The number of reads after the first session is kept; the second session must return the same
    // Document without reading the store again.
    MDSInstance mds = new MDSInstance(mPManager);
    MetadataObject mo = new MDSSession(mds).getMetadataObject("/app/Page.xml");
    int reads = mReads.get("/app/Page.xml");
    MetadataObject again = new MDSSession(mds).getMetadataObject("/app/Page.xml");
    assertSame(mo.getDocument(), again.getDocument());
    assertEquals(reads, mReads.get("/app/Page.xml"));
  }

  @Test
  void missingObjectIsNamedInItsMessage()
  {
    MetadataNotFoundException e = assertThrows(MetadataNotFoundException.class,
      () -> new MDSSession(new MDSInstance(mPManager)).getMetadataObject("/app/Missing.xml"));
    // The exact message names the missing object by its path.
    assertEquals("The metadata object /app/Missing.xml was not found.", e.getMessage());
  }
}
