package oracle.adfinternal.view.faces.bi.renderkit.common.json;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorBase;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.convert.NumberConverter;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;

/**
 * Base of the writers that build a data visualization component's options as a tree of maps and
 * lists, which the component's renderer sends to the client as JSON.
 */
public abstract class BaseJsonWriter
{
  /**
   * An option's name and its default: a value equal to the default is left out of the options,
   * since the client applies the default itself.
   */
  public static class Attr
  {
    /**
     * With no default, every non-null value is written.
     */
    public Attr(String name)
    {
      this(name, null);
    }

    public Attr(String name, Object defaultValue)
    {
      this.name = name;
      this.defaultValue = defaultValue;
    }

    public final String name;
    public final Object defaultValue;
  }

  /**
   * A behavior that shows a popup when its trigger fires on the component it is attached to.
   */
  public static class ShowPopupBehavior extends ClientBehaviorBase
  {
    public ShowPopupBehavior(String popupId, String triggerType, String align, String alignId)
    {
      _popupId = popupId;
      _triggerType = triggerType;
      _align = align;
      _alignId = alignId;
    }

    public Map<String, Object> getJsonObj()
    {
      Map<String, Object> map = new HashMap<String, Object>();
      addEntry(map, "popupId", _popupId);
      addEntry(map, "triggerType", _triggerType);
      addEntry(map, "align", _align);
      addEntry(map, "alignId", _alignId);
      return map;
    }

    private final String _popupId;
    private final String _triggerType;
    private final String _align;
    private final String _alignId;
  }

  public Map<String, Object> getOptionsObj(UIComponent component)
    throws IOException
  {
    return getOptionsObj(FacesContext.getCurrentInstance(), component);
  }

  protected abstract Map<String, Object> getOptionsObj(FacesContext context,
                                                       UIComponent component)
    throws IOException;

  public static void addEntry(Map<String, Object> map, Attr attr, Object value, String... path)
  {
    // Equality uses equals, so an Integer 0 does not match a Double 0.0 default and is written.
    if (value == null || value.equals(attr.defaultValue))
      return;
    addEntry(map, attr.name, value, path);
  }

  /**
   * Puts a value that is not null into the map, or into the map reached by the path of nested
   * names, which are created as needed.
   */
  @SuppressWarnings("unchecked")
  public static void addEntry(Map<String, Object> map, String key, Object value, String... path)
  {
    if (value == null)
      return;
    Map<String, Object> target = map;
    // Each path name steps one map deeper. For example, the path ("legend", "title") puts the key
    // into map.legend.title.
    for (String elem : path)
    {
      Object child = target.get(elem);
      // A value on the path that is not a map is replaced by a new map, and the old value is lost.
      if (!(child instanceof Map))
      {
        child = new HashMap<String, Object>();
        target.put(elem, child);
      }
      target = (Map<String, Object>) child;
    }
    target.put(key, value);
  }

  /**
   * The URI of a skin icon, or null when the skin has no such icon.
   */
  protected String getSkinIconUri(String iconName)
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // Needs a current rendering context. The skin's null icon counts as no icon.
    Icon icon = rc.getIcon(iconName);
    if (icon == null || icon.isNull())
      return null;
    Object uri = icon.getImageURI(FacesContext.getCurrentInstance(), rc);
    return (uri == null) ? null : uri.toString();
  }

  /**
   * The popups that the component's behaviors show, in the order they were attached.
   */
  protected List<ShowPopupBehavior> getShowPopupBehaviors(UIComponent component)
  {
    List<ShowPopupBehavior> list = new ArrayList<ShowPopupBehavior>();
    if (component instanceof ClientBehaviorHolder)
    {
      // Behaviors are gathered from every event in the map's iteration order. Within one event,
      // they keep the order they were attached.
      for (List<ClientBehavior> behaviors : ((ClientBehaviorHolder) component).getClientBehaviors().values())
      {
        for (ClientBehavior behavior : behaviors)
        {
          if (behavior instanceof ShowPopupBehavior)
            list.add((ShowPopupBehavior) behavior);
        }
      }
    }
    return list;
  }

  /**
   * The pattern by which the client formats the component's values: that of its number or date
   * converter, or null when it has none.
   */
  protected String getViewFormat(FacesContext context, UIComponent component, Converter converter)
  {
    // Only the pattern is used, so a converter with a type or style but no pattern gives null.
    if (converter instanceof NumberConverter)
      return ((NumberConverter) converter).getPattern();
    if (converter instanceof DateTimeConverter)
      return ((DateTimeConverter) converter).getPattern();
    return null;
  }

  /**
   * Writes an options tree of maps, lists, arrays, strings, numbers and booleans as JSON.
   */
  public static String toJson(Object value)
  {
    StringBuilder sb = new StringBuilder();
    _writeJson(sb, value);
    return sb.toString();
  }

  /**
   * Popup behaviors are written as their option maps, and other unknown types as their toString
   * text. Colors become "#rrggbb" strings without alpha; for example, red 255, green 128, blue 0
   * gives "#ff8000".
   */
  private static void _writeJson(StringBuilder sb, Object value)
  {
    if (value == null)
      sb.append("null");
    else if (value instanceof ShowPopupBehavior)
      _writeJson(sb, ((ShowPopupBehavior) value).getJsonObj());
    else if (value instanceof Map)
    {
      sb.append('{');
      boolean first = true;
      // Keys are written as strings in the map's iteration order, which is not fixed for a
      // HashMap.
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
      {
        if (!first)
          sb.append(',');
        first = false;
        _writeString(sb, String.valueOf(e.getKey()));
        sb.append(':');
        _writeJson(sb, e.getValue());
      }
      sb.append('}');
    }
    else if (value instanceof Iterable || value instanceof Object[])
    {
      // Only object arrays become lists. Primitive arrays such as double[] fall through to
      // toString.
      Iterable<?> items = (value instanceof Object[]) ? java.util.Arrays.asList((Object[]) value) : (Iterable<?>) value;
      sb.append('[');
      boolean first = true;
      for (Object item : items)
      {
        if (!first)
          sb.append(',');
        first = false;
        _writeJson(sb, item);
      }
      sb.append(']');
    }
    else if (value instanceof Color)
      _writeString(sb, String.format("#%06x", ((Color) value).getRGB() & 0xffffff));
    else if (value instanceof Number || value instanceof Boolean)
      sb.append(value);
    else
      _writeString(sb, value.toString());
  }

  private static void _writeString(StringBuilder sb, String s)
  {
    sb.append('"');
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '"' || c == '\\')
        sb.append('\\').append(c);
      else if (c < 0x20 || c == '<')
        sb.append(String.format("\\u%04x", (int) c));
      else
        sb.append(c);
    }
    sb.append('"');
  }
}
