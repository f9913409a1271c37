// Stand-in for the REST engine's payload writer: writes the JSON of responses (resources with their
// child collections, batch parts, errors) over a javax.json stream generator.
package oracle.adf.internal.model.rest.core.payload;

import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Map;

import javax.json.Json;
import javax.json.stream.JsonGenerator;

import oracle.adf.internal.model.rest.core.domain.BatchPart;

public class PayloadGenerator
{
  private final JsonGenerator json;
  // Open structures: true for an object, false for an array
  private final Deque<Boolean> open = new ArrayDeque<Boolean>();
  // Name the next structure or value gets inside an object
  private String pendingName;
  private boolean closed;

  public PayloadGenerator(OutputStream out)
  {
    json = Json.createGenerator(out);
  }

  public void startObject()
  {
    if (inObject())
      json.writeStartObject(takeName());
    else
      json.writeStartObject();
    open.push(Boolean.TRUE);
  }

  public void startArray(String name)
  {
    json.writeStartArray(name);
    open.push(Boolean.FALSE);
  }

  /**
   * Writes a value under the name: a collection as an array of its elements (a map an object of its
   * entries).
   */
  public void write(String name, Object value)
  {
    if (value instanceof Collection)
    {
      startArray(name);
      for (Object element : (Collection<?>)value)
        writeElement(element);
      end();
    }
    else if (value == null)
      json.writeNull(name);
    else if (value instanceof Number)
      json.write(name, new java.math.BigDecimal(value.toString()));
    else if (value instanceof Boolean)
      json.write(name, (Boolean)value);
    else
      json.write(name, value.toString());
  }

  private void writeElement(Object value)
  {
    if (value instanceof Map)
      writeObject((Map<String, Object>)value);
    else if (value == null)
      json.writeNull();
    else if (value instanceof Number)
      json.write(new java.math.BigDecimal(value.toString()));
    else if (value instanceof Boolean)
      json.write((Boolean)value);
    else
      json.write(value.toString());
  }

  public void writeObject(Map<String, Object> attributes)
  {
    startObject();
    for (Map.Entry<String, Object> e : attributes.entrySet())
      write(e.getKey(), e.getValue());
    end();
  }

  public void end()
  {
    open.pop();
    json.writeEnd();
  }

  /**
   * Starts the response's top object.
   */
  public void startPayload()
  {
    startObject();
  }

  public void startBatch()
  {
    startArray("parts");
  }

  public void createPart(BatchPart part)
  {
    startObject();
    write("id", part.getId());
    write("path", part.getPath());
    write("operation", String.valueOf(part.getOperationType()).toLowerCase());
  }

  public void addPartPreconditionSucceeded(boolean succeeded)
  {
    write("preconditionSucceeded", succeeded);
  }

  /**
   * The next object written is the part's payload.
   */
  public void startPartPayload()
  {
    pendingName = "payload";
  }

  public void createEmptyResource()
  {
    startObject();
    end();
  }

  public void finalizePart()
  {
    end();
  }

  public void endBatch()
  {
    end();
  }

  /**
   * Ends the structures still open and flushes; a second close does nothing.
   */
  public void close()
  {
    if (closed)
      return;
    closed = true;
    while (!open.isEmpty())
      end();
    json.close();
  }

  private boolean inObject()
  {
    return !open.isEmpty() && open.peek();
  }

  private String takeName()
  {
    String name = pendingName;
    pendingName = null;
    return name;
  }
}
