// Stand-in for the metadata repository's reader of merged documents (a document with its
// customizations applied). No repository merges documents here: without a session, or with one
// whose repository does not hold the document, the reader fails and callers read the class path.
package oracle.mds.xml;

import java.io.InputStream;

import oracle.mds.core.MDSSession;

public class MergedXML
{
  public static InputStream getXMLInputStream(String documentName, MDSSession session)
  {
    if (session == null)
    {
      throw new IllegalStateException("No metadata session to read " + documentName + " from");
    }
    throw new IllegalStateException("No merged document " + documentName + " in the repository");
  }
}
