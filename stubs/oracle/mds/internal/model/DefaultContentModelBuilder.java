// Stand-in for the metadata content model machinery: a builder over one document (MOPart). It is
// looked up by the document name and stored with the labels of the version read; it builds the
// model of its document when it is the first to build one.
package oracle.mds.internal.model;

import oracle.mds.cust.CacheHint;
import oracle.mds.internal.cache.LookupKey;
import oracle.mds.internal.cache.StoredKey;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.mopart.MOPartContentImpl;
import oracle.mds.internal.mopart.MOPartImpl;
import oracle.mds.mopart.MOPart;
import oracle.mds.mopart.MOPartContent;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PDocument;

public abstract class DefaultContentModelBuilder
  implements ContentModelBuilder
{
  protected DefaultContentModelBuilder(MOPart part, CacheHint hint)
  {
    mPart = part;
    mHint = hint;
  }

  public MOPart getMOPart(PContext pContext)
  {
    return mPart;
  }

  /**
   * @return the part's content as read, null when the document does not exist
   */
  public MOPartContent getMOPartContent(PContext pContext)
  {
    return ((MOPartImpl)mPart).getResolvedContent();
  }

  /**
   * @return true when the part's content is read only on demand
   */
  public boolean isProxyMOPart()
  {
    return ((MOPartImpl)mPart).getContent() instanceof MOPartContentProxy;
  }

  public DocumentName getDocumentName()
  {
    return mPart.getDocumentName();
  }

  public CacheHint getCacheHint()
  {
    return mHint;
  }

  public Object getLookupKey(MDSContext context)
  {
    return new LookupKey(getDocumentName(), null, null);
  }

  public Object getStoredKey(MDSContext context)
  {
    PDocument pDoc = mPart.getPDocument();
    return new StoredKey(getDocumentName(),
                         pDoc == null || pDoc.getVersionSupport() == null ? null :
                         pDoc.getVersionSupport().getLabelSet(), null);
  }

  public ModelDocument buildModel(MDSContext context, BuilderContext builderContext,
                                  ModelFactory factory, ModelDocument modelDoc)
  {
    if (modelDoc != null)
      return modelDoc;
    MOPartContent content = getMOPartContent(null);
    return content == null ? null :
      factory.createModelDocument(((MOPartContentImpl)content).getDocument());
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + "(" + getDocumentName() + ")";
  }

  private final MOPart mPart;
  private final CacheHint mHint;
}
