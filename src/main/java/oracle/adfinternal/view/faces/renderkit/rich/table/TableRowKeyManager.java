package oracle.adfinternal.view.faces.renderkit.rich.table;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.render.ClientRowKeyManager;

/**
 * The row key manager of the rich tables: hands out a short client token per row key and maps
 * the tokens the client sends back to their row keys. The tokens stay until removed or cleared.
 */
public class TableRowKeyManager extends ClientRowKeyManager
{
  @Override
  public String getClientRowKey(FacesContext context, UIComponent component, Object rowKey)
  {
    String token = _keyToToken.get(rowKey);
    if (token == null)
    {
      // Tokens are a base-36 counter: 0 to 9, then a to z, and 36 becomes "10". clear() and
      // removeToken() do not reset the counter, so a dropped token is not handed out again while
      // the counter keeps rising.
      token = Integer.toString(_nextToken++, 36);
      _keyToToken.put(rowKey, token);
      _tokenToKey.put(token, rowKey);
    }
    return token;
  }

  @Override
  public Object getRowKey(FacesContext context, UIComponent component, String clientRowKey)
  {
    // A token this manager never issued, or one it has since dropped, gives null.
    return _tokenToKey.get(clientRowKey);
  }

  @Override
  public boolean replaceRowKey(FacesContext context, UIComponent component, Object oldRowKey,
                               Object newRowKey)
  {
    // The row keeps its token under the new key, so the client's row id stays valid. An old key
    // without a token returns false and changes nothing.
    String token = _keyToToken.remove(oldRowKey);
    if (token == null)
      return false;
    _keyToToken.put(newRowKey, token);
    _tokenToKey.put(token, newRowKey);
    return true;
  }

  /**
   * Returns the token handed out for the row key, or null when it has none.
   */
  public String getExistingClientRowKey(Object rowKey)
  {
    return _keyToToken.get(rowKey);
  }

  /**
   * Forgets the token of the row key.
   */
  public void removeToken(Object rowKey)
  {
    String token = _keyToToken.remove(rowKey);
    if (token != null)
      _tokenToKey.remove(token);
  }

  /**
   * Forgets all tokens.
   */
  public void clear()
  {
    _keyToToken.clear();
    _tokenToKey.clear();
  }

  /**
   * Returns the number of tokens held.
   */
  public int size()
  {
    return _keyToToken.size();
  }

  /**
   * The manager of a table whose model changes from other threads (active data).
   */
  public static class Synchronized extends TableRowKeyManager
  {
    /**
     * Each override locks the instance, so the two maps and the counter change together under
     * concurrent model updates.
     */
    @Override
    public synchronized String getClientRowKey(FacesContext context, UIComponent component,
                                               Object rowKey)
    {
      return super.getClientRowKey(context, component, rowKey);
    }

    @Override
    public synchronized Object getRowKey(FacesContext context, UIComponent component,
                                         String clientRowKey)
    {
      return super.getRowKey(context, component, clientRowKey);
    }

    @Override
    public synchronized boolean replaceRowKey(FacesContext context, UIComponent component,
                                              Object oldRowKey, Object newRowKey)
    {
      return super.replaceRowKey(context, component, oldRowKey, newRowKey);
    }

    @Override
    public synchronized String getExistingClientRowKey(Object rowKey)
    {
      return super.getExistingClientRowKey(rowKey);
    }

    @Override
    public synchronized void removeToken(Object rowKey)
    {
      super.removeToken(rowKey);
    }

    @Override
    public synchronized void clear()
    {
      super.clear();
    }

    private static final long serialVersionUID = 1L;
  }

  private int _nextToken;
  private final Map<Object, String> _keyToToken = new HashMap<Object, String>();
  private final Map<String, Object> _tokenToKey = new HashMap<String, Object>();
  private static final long serialVersionUID = 1L;
}
