/*
 * Turns a definition name into its document path and opens it as a class-path resource; the result
 * is null when no such resource exists.
 */
package oracle.jbo.mom;

import java.io.InputStream;

import oracle.jbo.common.JboNameUtil;

/**
 * Reads definitions from XML documents on the class path.
 */
public class MOMParserNonMDS extends MOMParser
{
  public MOMParserNonMDS(DefinitionManager defMgr)
  {
    super(defMgr);
  }

  protected InputStream openDocument(String metaObjectName, boolean forTip)
  {
    String docName = JboNameUtil.getDocumentName(metaObjectName);
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    // Falls back to this class's loader when the thread has no context loader.
    if (cl == null)
    {
      cl = MOMParserNonMDS.class.getClassLoader();
    }
    return cl.getResourceAsStream(docName);
  }
}
