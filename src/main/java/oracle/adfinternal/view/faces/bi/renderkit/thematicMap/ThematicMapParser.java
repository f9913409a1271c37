/*
 * Parses a basemap definition stream into a DOM document, using a builder from the secure parser
 * factory, and reports any failure to the error handler given at construction instead of throwing
 * it to the caller.
 */
package oracle.adfinternal.view.faces.bi.renderkit.thematicMap;

import java.io.InputStream;

import oracle.adfinternal.share.util.SecureParserFactory;
import oracle.dss.util.ErrorHandler;

import org.w3c.dom.Document;

/**
 * Reads a basemap definition; errors go to the error handler, leaving the parser empty.
 */
public class ThematicMapParser
{
  public ThematicMapParser(ErrorHandler errorHandler)
  {
    _errorHandler = errorHandler;
  }

  public void parseFile(InputStream basemap)
  {
    try
    {
      // A null stream is turned into an exception here so that it reaches the handler through the
      // same catch as a parse failure.
      if (basemap == null)
        throw new IllegalArgumentException("No basemap to parse");
      _document = SecureParserFactory.getDocumentBuilder().parse(basemap);
    }
    catch (Exception e)
    {
      _errorHandler.error(e, ThematicMapParser.class.getName(), "parseFile");
    }
  }

  private final ErrorHandler _errorHandler;
  private Document _document;
}
