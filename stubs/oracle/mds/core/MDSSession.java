// Stand-in for the metadata services session: a user's view of the metadata repository through
// which metadata objects are read, changed and saved.
package oracle.mds.core;

import java.util.HashMap;
import java.util.Map;

import oracle.mds.exception.InvalidNamespaceException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.UnsupportedUpdateException;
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
import oracle.mds.persistence.MetadataStoreFeature;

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
    DocumentName docName = DocumentName.create(name);
    PManagerImpl pm = (PManagerImpl)mMDS.getPersistenceManager();
    try
    {
      if (!pm.getStore(docName).hasFeature(MetadataStoreFeature.WRITABLE))
        throw new UnsupportedUpdateException(MDSExceptionKey.PM_STORE_IN_READONLY_MODE, new Object[] { name });
    }
    catch (InvalidNamespaceException e)
    {
      throw new MetadataNotFoundException(name);
    }
    ContentModelPipeline pipeline = new ContentModelPipeline();
    pipeline.addContentModelBuilder(new BaseDocBuilder(new MOPartImpl(docName, MOPart.MOPartType.BASE,
      new MOPartContentProxy(pm), mMDS.getServiceId())));
    MDSObjectType type = new MDSObjectType();
    MDSObjectContent content =
      type.createCachedContent(mMDS, mContext, ref, pipeline, false, mMDS.getServiceId()).createProxy(mContext);
    mo = type.createMO(content, null);
    if (mo.getDocument() == null)
      throw new MetadataNotFoundException(name);
    mMutable.put(name, mo);
    return mo;
  }

  private final MDSInstance mMDS;
  private final MDSContext mContext;
  private final Map<String, MDSObject> mMutable = new HashMap<String, MDSObject>();
}
