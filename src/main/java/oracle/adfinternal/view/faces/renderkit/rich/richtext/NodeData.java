/*
 * Holds a fixed, class-wide table of HTML tag rules for filtering rich text. Each known tag name
 * maps to a NodeData that records whether the tag needs a closing tag, is an empty element, or is
 * ignored. Lookups go through getNodeData, which lower-cases the name and falls back to one shared
 * ignored entry for any tag not in the table. Two more static sets, filled in the same static
 * block, list the attribute names that carry URIs and the URI schemes that are accepted. Callers
 * must pass those names already in lower case, and all tables are private and written only during
 * class initialisation.
 */
package oracle.adfinternal.view.faces.renderkit.rich.richtext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Governs the tags' whitelist policy, namely inclusion/exclusion of specific tag names.
public class NodeData
{
  public String getName()
  {
    return _name;
  }

  public boolean isCloseRequired()
  {
    return _closeRequired;
  }

  public boolean isEmptyElement()
  {
    return _empty;
  }

  /**
   * True for the unknown-tag fallback and for iframe, the one listed tag that is marked ignored.
   */
  public boolean isIgnored()
  {
    return _ignored;
  }

  /**
   * The name is lower-cased before lookup, so "DIV" and "div" give the same entry, and a null name
   * throws NullPointerException from toLowerCase. A name not in the table, for example "script",
   * gets the shared fallback with an empty name, so callers never receive null.
   */
  public static NodeData getNodeData(String tagName)
  {
    NodeData nodeData;

    nodeData = _NODE_DATA_MAP.get(tagName.toLowerCase());

    if (nodeData == null)
    {
      nodeData = _UNKNOWN_TAG_DATA;
    }

    return nodeData;
  }

  /**
   * No case conversion is done here, so "HREF" is not found and callers must lower-case first.
   */
  public static boolean isUriAttribute(final String lowerCaseAttributeName)
  {
    return _URI_ATTRIBUTES_SET.contains(lowerCaseAttributeName);
  }

  /**
   * A null scheme returns true because the set holds null, while names never added, such as
   * "javascript" or "data", return false; matching is exact and case-sensitive.
   */
  public static boolean isAllowedUriScheme(final String lowerCaseSchemeName)
  {
    return _URI_SCHEMES_WHITELIST.contains(lowerCaseSchemeName);
  }

  /**
   * Default rule for ordinary container tags: a closing tag is required, the element may have
   * content, and the tag is not ignored.
   */
  public NodeData(String name)
  {
    this._name        = name;
    this._closeRequired = true;
    this._empty         = false;
    this._ignored       = false;
  }

  /**
   * Used by the static table for three kinds of entry: empty elements (no close, empty), tags
   * whose end tag may be left out (no close, not empty), and iframe (close required but ignored).
   */
  public NodeData(String name, boolean isCloseRequired, boolean isEmpty,
           boolean isIgnored)
  {
    this._name          = name;
    this._closeRequired = isCloseRequired;
    this._empty         = isEmpty;
    this._ignored       = isIgnored;
  }

  private final String _name;
  private final boolean _closeRequired;
  private final boolean _empty;
  private final boolean _ignored;

  // strictly URI referencing attributes
  private static final Set<String> _URI_ATTRIBUTES_SET          = new HashSet<String>();
  private static final Set<String> _URI_SCHEMES_WHITELIST       = new HashSet<String>();
  private static final Map<String, NodeData> _NODE_DATA_MAP     = new HashMap<String, NodeData>();

  /**
   * One instance is shared by every unknown tag, so its empty name cannot tell a caller which tag
   * was looked up.
   */
  private static final NodeData _UNKNOWN_TAG_DATA               =
    new NodeData("", false, false, true);

  /**
   * Runs after the field initialisers above, so the sets and map already exist when it fills them;
   * adding an entry here is the only way to make a tag known.
   */
  static
  {
    _NODE_DATA_MAP.put("a",           new NodeData("a"));
    _NODE_DATA_MAP.put("abbr",        new NodeData("abbr"));
    _NODE_DATA_MAP.put("acronym",     new NodeData("acronym"));
    _NODE_DATA_MAP.put("address",     new NodeData("address"));
    // Empty elements such as area, basefont, br, col, hr, img and param are entered with the empty
    // flag set and no close required.
    _NODE_DATA_MAP.put("area",        new NodeData("area", false, true, false));
    _NODE_DATA_MAP.put("b",           new NodeData("b"));
    _NODE_DATA_MAP.put("basefont",    new NodeData("basefont", false, true, false));
    _NODE_DATA_MAP.put("bdo",         new NodeData("bdo"));
    _NODE_DATA_MAP.put("big",         new NodeData("big"));
    _NODE_DATA_MAP.put("blockquote",  new NodeData("blockquote"));
    _NODE_DATA_MAP.put("br",          new NodeData("br", false, true, false));
    _NODE_DATA_MAP.put("caption",     new NodeData("caption"));
    _NODE_DATA_MAP.put("center",      new NodeData("center"));
    _NODE_DATA_MAP.put("cite",        new NodeData("cite"));
    _NODE_DATA_MAP.put("code",        new NodeData("code"));
    _NODE_DATA_MAP.put("col",         new NodeData("col", false, true, false));
    // colgroup, dd, dt, li, p and the table section and row tags are neither empty nor
    // close-required, matching HTML elements whose end tag may be omitted.
    _NODE_DATA_MAP.put("colgroup",    new NodeData("colgroup", false, false, false));
    _NODE_DATA_MAP.put("dd",          new NodeData("dd", false, false, false));
    _NODE_DATA_MAP.put("del",         new NodeData("del"));
    _NODE_DATA_MAP.put("dfn",         new NodeData("dfn"));
    _NODE_DATA_MAP.put("dir",         new NodeData("dir"));
    _NODE_DATA_MAP.put("div",         new NodeData("div"));
    _NODE_DATA_MAP.put("dl",          new NodeData("dl"));
    _NODE_DATA_MAP.put("dt",          new NodeData("dt", false, false, false));
    _NODE_DATA_MAP.put("em",          new NodeData("em"));
    _NODE_DATA_MAP.put("fieldset",    new NodeData("fieldset"));
    _NODE_DATA_MAP.put("font",        new NodeData("font"));
    _NODE_DATA_MAP.put("h1",          new NodeData("h1"));
    _NODE_DATA_MAP.put("h2",          new NodeData("h2"));
    _NODE_DATA_MAP.put("h3",          new NodeData("h3"));
    _NODE_DATA_MAP.put("h4",          new NodeData("h4"));
    _NODE_DATA_MAP.put("h5",          new NodeData("h5"));
    _NODE_DATA_MAP.put("h6",          new NodeData("h6"));
    _NODE_DATA_MAP.put("hr",          new NodeData("hr", false, true, false));
    _NODE_DATA_MAP.put("i",           new NodeData("i"));
    // iframe keeps its own name and requires a close, but its ignored flag matches the unknown-tag
    // fallback.
    _NODE_DATA_MAP.put("iframe",      new NodeData("iframe", true, false, true));
    _NODE_DATA_MAP.put("img",         new NodeData("img", false, true, false));
    _NODE_DATA_MAP.put("ins",         new NodeData("ins"));
    _NODE_DATA_MAP.put("kbd",         new NodeData("kbd"));
    _NODE_DATA_MAP.put("legend",      new NodeData("legend"));
    _NODE_DATA_MAP.put("li",          new NodeData("li", false, false, false));
    _NODE_DATA_MAP.put("map",         new NodeData("map"));
    _NODE_DATA_MAP.put("menu",        new NodeData("menu"));
    _NODE_DATA_MAP.put("ol",          new NodeData("ol"));
    _NODE_DATA_MAP.put("p",           new NodeData("p", false, false, false));
    _NODE_DATA_MAP.put("param",       new NodeData("param", false, true, false));
    _NODE_DATA_MAP.put("pre",         new NodeData("pre"));
    _NODE_DATA_MAP.put("q",           new NodeData("q"));
    _NODE_DATA_MAP.put("s",           new NodeData("s"));
    _NODE_DATA_MAP.put("samp",        new NodeData("samp"));
    _NODE_DATA_MAP.put("small",       new NodeData("small"));
    _NODE_DATA_MAP.put("span",        new NodeData("span"));
    _NODE_DATA_MAP.put("strike",      new NodeData("strike"));
    _NODE_DATA_MAP.put("strong",      new NodeData("strong"));
    _NODE_DATA_MAP.put("style",       new NodeData("style"));
    _NODE_DATA_MAP.put("sub",         new NodeData("sub"));
    _NODE_DATA_MAP.put("sup",         new NodeData("sup"));
    _NODE_DATA_MAP.put("table",       new NodeData("table"));
    _NODE_DATA_MAP.put("tbody",       new NodeData("tbody", false, false, false));
    _NODE_DATA_MAP.put("td",          new NodeData("td", false, false, false));
    _NODE_DATA_MAP.put("tfoot",       new NodeData("tfoot", false, false, false));
    _NODE_DATA_MAP.put("th",          new NodeData("th", false, false, false));
    _NODE_DATA_MAP.put("thead",       new NodeData("thead", false, false, false));
    _NODE_DATA_MAP.put("tr",          new NodeData("tr", false, false, false));
    _NODE_DATA_MAP.put("tt",          new NodeData("tt"));
    _NODE_DATA_MAP.put("u",           new NodeData("u"));
    _NODE_DATA_MAP.put("ul",          new NodeData("ul"));
    _NODE_DATA_MAP.put("var",         new NodeData("var"));

    // Only these eight attribute names make isUriAttribute return true; every other name returns
    // false.
    _URI_ATTRIBUTES_SET.add("cite");
    _URI_ATTRIBUTES_SET.add("classid");
    _URI_ATTRIBUTES_SET.add("codebase");
    _URI_ATTRIBUTES_SET.add("data");
    _URI_ATTRIBUTES_SET.add("href");
    _URI_ATTRIBUTES_SET.add("longdesc");
    _URI_ATTRIBUTES_SET.add("src");
    _URI_ATTRIBUTES_SET.add("usemap");

    _URI_SCHEMES_WHITELIST.add(null); // relative URI
    // Scheme names are stored in lower case to match the lower-case argument that
    // isAllowedUriScheme expects.
    _URI_SCHEMES_WHITELIST.add("ftp");
    _URI_SCHEMES_WHITELIST.add("http");
    _URI_SCHEMES_WHITELIST.add("https");
    _URI_SCHEMES_WHITELIST.add("mailto");
    _URI_SCHEMES_WHITELIST.add("tel");
    // NOT supporting javascript, about, data, #
  }

}
