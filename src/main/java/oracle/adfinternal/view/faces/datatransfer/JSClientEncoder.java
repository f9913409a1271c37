package oracle.adfinternal.view.faces.datatransfer;

import java.util.Map;

import oracle.adf.view.rich.datatransfer.ClientEncoder;

/**
 * The client encoder for values put into script text being built.
 */
public class JSClientEncoder extends ClientEncoder
{
  public String encodeCharSequence(CharSequence text)
  {
    // Text is quoted, so it enters the script as a string literal and never as code.
    return quote(text);
  }

  /**
   * Appends the map as a JavaScript object.
   */
  public void appendMap(StringBuilder builder, Map<String, Object> map)
  {
    appendObject(builder, map);
  }

  public void appendCharSequence(StringBuilder builder, CharSequence text)
  {
    builder.append(quote(text));
  }
}
