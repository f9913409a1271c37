// Stand-in for the metadata content model machinery: the content of a part, its parsed document.
package oracle.mds.internal.mopart;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.mopart.MOPartContent;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;
import oracle.mds.versioning.persistence.PDocumentVersionSupport;

import org.w3c.dom.Document;

public class MOPartContentImpl
  implements MOPartContent
{
  public MOPartContentImpl(Document document)
  {
    this(document, null);
  }

  public MOPartContentImpl(Document document, PDocument pDocument)
  {
    mDocument = document;
    mPDocument = pDocument;
  }

  /**
   * Reads and parses a document from the manager's stores.
   *
   * @return the content, null when no store holds the document
   */
  public static MOPartContentImpl read(PManagerImpl pManager, final DocumentName name)
  {
    InputStream in = pManager.readDocument(name);
    if (in == null)
      return null;
    try (InputStream is = in)
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Document doc = f.newDocumentBuilder().parse(is);
      return new MOPartContentImpl(doc, new PDocument()
      {
        public DocumentName getDocumentName()
        {
          return name;
        }

        public PDocumentVersionSupport getVersionSupport()
        {
          return null;
        }
      });
    }
    catch (Exception e)
    {
      throw new MDSRuntimeException(e, MDSExceptionKey.PARSE_FAIL,
                                    new Object[] { name, e.getMessage() });
    }
  }

  public Document getDocument()
  {
    return mDocument;
  }

  public PDocument getPDocument()
  {
    return mPDocument;
  }

  private final Document mDocument;
  private final PDocument mPDocument;
}
