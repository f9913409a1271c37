// Stand-in for the metadata content model machinery: a part of a metadata object (base,
// customization, translation or MDX document) with its content.
package oracle.mds.internal.mopart;

import java.util.Locale;

import oracle.mds.internal.model.MOPartContentProxy;
import oracle.mds.mopart.MOPart;
import oracle.mds.mopart.MOPartContent;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;

public class MOPartImpl
  implements MOPart
{
  public MOPartImpl(DocumentName name, MOPartType type, MOPartContent content,
                    ServiceId serviceId)
  {
    mName = name;
    mType = type;
    mContent = content;
    mServiceId = serviceId;
  }

  public static MOPart createMDXMOPart(DocumentName mdxName, MOPartContent content,
                                       ServiceId serviceId)
  {
    return new MOPartImpl(mdxName, MOPartType.EXTENDED_METADATA, content, serviceId);
  }

  public static MOPart createTransMOPart(MOPart custPart, DocumentName transName, Locale locale,
                                         MOPartContent content, ServiceId serviceId)
  {
    return new MOPartImpl(transName, MOPartType.TRANSLATION, content, serviceId);
  }

  public DocumentName getDocumentName()
  {
    return mName;
  }

  public ServiceId getServiceId()
  {
    return mServiceId;
  }

  public MOPartType getPartType()
  {
    return mType;
  }

  public MOPartContent getContent()
  {
    return mContent;
  }

  /**
   * @return the content, read now if it is read on demand; null when the document does not exist
   */
  public synchronized MOPartContent getResolvedContent()
  {
    if (mContent instanceof MOPartContentProxy)
    {
      if (mResolved == null)
        mResolved = ((MOPartContentProxy)mContent).resolve(mName);
      return mResolved;
    }
    return mContent;
  }

  /**
   * @return the document as read from its store; null when it has not been read (yet)
   */
  public synchronized PDocument getPDocument()
  {
    MOPartContent content = mContent instanceof MOPartContentProxy ? mResolved : mContent;
    return content instanceof MOPartContentImpl ? ((MOPartContentImpl)content).getPDocument() :
      null;
  }

  @Override
  public String toString()
  {
    return mType + " " + mName;
  }

  private final DocumentName mName;
  private final MOPartType mType;
  private final MOPartContent mContent;
  private final ServiceId mServiceId;
  private MOPartContentImpl mResolved;
}
