package oracle.adf.view.rich.render;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * Parses the property deltas posted in the DELTAS request parameter once per request and caches
 * them in the request map, so each client ID's deltas can be taken only once.
 */
public final class DeltaUtils
{
  private DeltaUtils()
  {
  }
                                 
  /**
   * @return A set of client IDs that have outstanding delta objects.
   */
  public static Set<String> getRemainingDeltasSet(FacesContext context)
  {
    // This is a live view that getDeltas removes from, so calling getDeltas while iterating this
    // set can throw ConcurrentModificationException.
    return _getDeltas(context).keySet();
  }

  /**
   * @return A snapshot of client IDs that have outstanding delta objects.
   */
  public static Iterable<String> getRemainingDeltas(
    final FacesContext context)
  {
    final Map<String, Map<String, Object>> deltas = _getDeltas(context);

    if (deltas.isEmpty())
      return Collections.emptySet();

    return new Iterable<String>()
    {
      public Iterator<String> iterator()
      {
        // Copied on each iterator() call so callers may consume entries with getDeltas while
        // iterating.
        return new HashSet<String>(deltas.keySet()).iterator();
      }
    };
  }

  /**
   * Returns a map of property names to values for the given client id. Once
   * retrieved the values are removed from outstanding deltas map.
   */
  public static Map<String, Object> getDeltas(
    FacesContext context,
    String       clientId)
  {
    Map<String, Map<String, Object>> deltas = _getDeltas(context);
    // Removal makes retrieval one-shot: a second call for the same ID gets an empty map, and
    // hasPropertyDeltas turns false once every ID has been taken.
    Map<String, Object> clientDeltas = deltas.remove(clientId);
    if (clientDeltas != null)
      return clientDeltas;
    else
      return Collections.emptyMap();
  }

  /**
   * Returns a mapping of client IDs to property deltas. The returned map is
   * the internal representation of the deltas and its contents may be
   * modified.
   */
  private static Map<String, Map<String, Object>> _getDeltas(
    FacesContext context)
  {
    ExternalContext external = context.getExternalContext();
    Map requestMap = external.getRequestMap();
    @SuppressWarnings("unchecked")
    Map<String, Map<String, Object>> deltas = (Map)
      requestMap.get(_DELTAS_KEY);
    if (deltas == null)
    {
      // parse the DELTAS parameter, storing the result in the request state
      Map<String, String> requestParamMap = external.getRequestParameterMap();
      String encodedDeltas = requestParamMap.get(
        "oracle.adf.view.rich.DELTAS");
        
      // The length check keeps the read of chars[0] in _decodeProperties in range.
      if (encodedDeltas != null && encodedDeltas.length() > 0)
      {
        deltas = (Map<String, Map<String, Object>>) 
          _decodeProperties(encodedDeltas.toCharArray(), null);
      }
      else
      {
        deltas = Collections.emptyMap();
      }

      // store the deltas in the request map
      requestMap.put(_DELTAS_KEY, deltas);
    }
    return deltas;
  }

  /**
   * Returns true if we are currently processing property deltas. Otherwise returns false.
   */
  public static boolean hasPropertyDeltas(FacesContext context)
  {
    Map<String, Map<String, Object>> deltas = _getDeltas(context);
    return !deltas.isEmpty();
  }
  
  /**
   * Parses text such as {a={x=1,y=2},b=3} into nested LinkedHashMaps in input order, so a maps to
   * {x=1, y=2} and b to "3". Input not starting with '{' comes back whole as a String.
   */
  @SuppressWarnings("unchecked")
  private static Object _decodeProperties(
    char[]                           chars,
    int[]                            position)
  {
    if (position == null)
      position = new int[1];

    if (chars[position[0]] == '{')
    {
      ++position[0];
      // The property name/value:
      Object[] keyValue = new Object[2];
      // The next index to put a property name/value into:
      int keyValueIndex = 0;
      // The keys/values:
      Map<Object, Object> map = new LinkedHashMap<Object, Object>();
      // The start index of the next key/value to parse.
      int keyValueStart = position[0];
      // The enclosing maps of the map currently being parsed, each stored as
      // {keyValue, keyValueIndex, map, keyValueStart}:
      Deque<Object[]> parents = new ArrayDeque<Object[]>();
      char current = 0;
      while (position[0] < chars.length)
      {
        current = chars[position[0]];
        switch(current)
        {
          case '{':
            // A nested map becomes the current key or value
            parents.push(new Object[]{keyValue, keyValueIndex, map, keyValueStart});
            ++position[0];
            // Each level needs its own array, or the parent's pending key held in the pushed frame
            // would be overwritten.
            keyValue = new Object[2];
            keyValueIndex = 0;
            map = new LinkedHashMap<Object, Object>();
            keyValueStart = position[0];
            continue;
          case ',':
          case '}':
            // A filled slot here holds a nested map that just closed, so any text between it and
            // the separator is dropped. A key without '=' maps to null.
            if (keyValue[keyValueIndex] == null)
            {
              keyValue[keyValueIndex] = new String(chars, keyValueStart, position[0]-keyValueStart);
            }
            
            // Decode any characters in the string
            if (keyValue[1] instanceof String)
            {
              keyValue[1] = ((String) keyValue[1]).
                              replaceAll("%7B", "{").
                              replaceAll("%7D", "}").
                              replaceAll("%2C", ",").
                              replaceAll("%3D", "=");
            }
            
            // A repeated key keeps its first position but takes the last value.
            map.put(keyValue[0], keyValue[1]);
            ++position[0];
            keyValueIndex = 0;
            keyValue[0] = null;
            keyValue[1] = null;
            keyValueStart = position[0];
            break;
          // After a key is read, keyValueStart-1 is that '=', so later '=' characters up to the
          // next ',' or '}' stay in the value: a=b=c gives key a with value "b=c".
          case '=':
            // If the current token started right after an equal character,
            // just advance forward w/o processing this one
            if (chars[keyValueStart-1] == '=')
            {
              ++position[0];
              break;
            }
            // We found the property name, we don't need to parse the value yet.
            if (keyValue[keyValueIndex] == null)
            {
              keyValue[keyValueIndex] = new String(chars, keyValueStart, position[0]-keyValueStart);
            }
            // advance past the equal sign, set the value as the string after
            // the equal character.
            ++position[0];
            keyValueIndex = 1;
            keyValueStart = position[0];
            break;
          default:
            // ordinary character, keep scanning
            ++position[0];
            break;
        }

        if (current == '}')
        {
          // Parsing stops at the outermost '}' and ignores any characters after it.
          if (parents.isEmpty())
            break;

          Object[] parent = parents.pop();
          Map<Object, Object> nested = map;
          keyValue = (Object[]) parent[0];
          keyValueIndex = (Integer) parent[1];
          map = (Map<Object, Object>) parent[2];
          keyValueStart = (Integer) parent[3];
          keyValue[keyValueIndex] = nested;
        }
      }

      // Reached only when the input ends before its closing braces. This unwinds to the outermost
      // map, which holds only the entries already closed by ',' or '}'.
      while (!parents.isEmpty())
      {
        Object[] parent = parents.pop();
        Map<Object, Object> nested = map;
        keyValue = (Object[]) parent[0];
        keyValueIndex = (Integer) parent[1];
        map = (Map<Object, Object>) parent[2];
        keyValueStart = (Integer) parent[3];
        keyValue[keyValueIndex] = nested;
      }
      assert current == '}';
      return map;
    }
    return new String(chars);
  }

  private static final String _DELTAS_KEY =
    "oracle.adfinternal.view.rich.renderkit.rich.Deltas";
}
