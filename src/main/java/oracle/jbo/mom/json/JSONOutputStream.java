package oracle.jbo.mom.json;

import java.io.Reader;

import javax.json.Json;
import javax.json.stream.JsonParser;

/**
 * Definitions kept as JSON documents: the top-level object holds one member named after the
 * definition's type (the root element of the XML form, e.g. "ViewObject"), whose value holds the
 * definition.
 */
public class JSONOutputStream
{
  /**
   * The type of the definition a JSON document holds: the name of the first member of its
   * top-level object, read without parsing the rest of the document; null when the document
   * is not an object or the object is empty. The reader is not closed.
   */
  public static String getJSONObjectType2(Reader reader)
  {
    // Only the first two events are read, so the rest of the document is never checked.
    JsonParser parser = Json.createParser(reader);
    if (!parser.hasNext() || parser.next() != JsonParser.Event.START_OBJECT)
    {
      return null;
    }
    // An empty object gives END_OBJECT here. For {"ViewObject":{...}} the result is "ViewObject".
    if (!parser.hasNext() || parser.next() != JsonParser.Event.KEY_NAME)
    {
      return null;
    }
    return parser.getString();
  }
}
