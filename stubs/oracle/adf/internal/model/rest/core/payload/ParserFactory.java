// Stand-in for the REST engine's payload parser: reads the JSON of a request body once, on first
// use.
package oracle.adf.internal.model.rest.core.payload;

import java.io.InputStream;

import javax.json.Json;
import javax.json.JsonException;
import javax.json.JsonReader;
import javax.json.JsonStructure;

public class ParserFactory
{
  private final InputStream in;
  private JsonStructure payload;

  ParserFactory(InputStream in)
  {
    this.in = in;
  }

  /**
   * @throws UnableParsePayloadException when the body is not JSON
   */
  public JsonStructure getPayload()
  {
    if (payload == null)
    {
      try (JsonReader reader = Json.createReader(in))
      {
        payload = reader.read();
      }
      catch (JsonException e)
      {
        throw new UnableParsePayloadException();
      }
    }
    return payload;
  }
}
