package oracle.jbo.mom.xml;

import org.w3c.dom.Document;

/**
 * A parsed definition document, with the keys of the metadata object it was read from (null
 * when it was read from the class path).
 */
public class DefDocument
{
  private final Document mDocument;
  private Object mMdsKey;
  private Object mMdsReference;

  public DefDocument(Document document)
  {
    mDocument = document;
  }

  public Document getDocument()
  {
    return mDocument;
  }

  public DefElement getRootDefElement()
  {
    // Null when the document has no root element. Each call makes a new wrapper, so results are
    // not identical objects.
    return mDocument.getDocumentElement() == null ? null : new DefElement(mDocument.getDocumentElement());
  }

  public Object getMdsKey()
  {
    return mMdsKey;
  }

  public void setMdsKey(Object key)
  {
    mMdsKey = key;
  }

  public Object getMdsReference()
  {
    return mMdsReference;
  }

  public void setMdsReference(Object reference)
  {
    mMdsReference = reference;
  }
}
