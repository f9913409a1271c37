package oracle.jbo.mom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import oracle.jbo.JboException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefDocument;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParseException;

/**
 * Reads definitions from their XML documents: a definition "a.b.C" is the document a/b/C.xml;
 * definitions saved at run time live under a base directory of the file system.
 */
public abstract class MOMParser
{
  protected final DefinitionManager mDefMgr;

  protected MOMParser(DefinitionManager defMgr)
  {
    mDefMgr = defMgr;
  }

  /** The stream of the named definition's document, or null when there is none. */
  protected abstract InputStream openDocument(String metaObjectName, boolean forTip);

  public DefDocument readAndParse(String metaObjectName, boolean forTip)
  {
    InputStream in = openDocument(metaObjectName, forTip);
    // No document gives null, not an exception.
    if (in == null)
    {
      return null;
    }
    try
    {
      DOMParser parser = new DOMParser();
      parser.parse(in);
      return new DefDocument(parser.getDocument());
    }
    catch (XMLParseException | IOException ex)
    {
      // Parse and read errors surface as the unchecked JboException.
      throw new JboException(ex);
    }
    finally
    {
      // The stream is closed on every path; a failing close is ignored so it cannot replace the
      // result or the parse error.
      try
      {
        in.close();
      }
      catch (IOException ex)
      {
      }
    }
  }

  /**
   * The reader is not closed here; the caller owns it.
   */
  public DefDocument parse(String metaObjectName, Reader reader)
  {
    try
    {
      DOMParser parser = new DOMParser();
      parser.parse(reader);
      return new DefDocument(parser.getDocument());
    }
    catch (XMLParseException | IOException ex)
    {
      throw new JboException(ex);
    }
  }

  public DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, boolean forTip)
  {
    File f = getDTRTFile(baseDir, metaObjectName);
    // A missing file, or a directory in its place, gives null.
    if (f == null || !f.isFile())
    {
      return null;
    }
    // Read as UTF-8; try-with-resources closes the reader after parsing.
    try (Reader reader = new java.io.InputStreamReader(new FileInputStream(f), "UTF-8"))
    {
      return parse(metaObjectName, reader);
    }
    catch (IOException ex)
    {
      throw new JboException(ex);
    }
  }

  public void deleteDTRTDef(String baseDir, String metaObjectName)
  {
    File f = getDTRTFile(baseDir, metaObjectName);
    // A null file (null base dir or name) means nothing to delete.
    if (f != null)
    {
      f.delete();
    }
  }

  /** Deletes the document saved at run time under the full file name; true when none is left. */
  public boolean deleteDocument(String fullFileName)
  {
    if (fullFileName == null)
    {
      return true;
    }
    File f = new File(fullFileName);
    // True when the file is absent or its deletion succeeded.
    return !f.exists() || f.delete();
  }

  private static File getDTRTFile(String baseDir, String metaObjectName)
  {
    // Null base dir or name yields null, which both read and delete treat as no document.
    if (baseDir == null || metaObjectName == null)
    {
      return null;
    }
    return new File(baseDir, JboNameUtil.getDocumentName(metaObjectName));
  }
}
