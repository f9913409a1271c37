package oracle.jbo.mom.xml;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a definition into a definition document, in the form DefElement reads: settings as
 * attributes of the current element, string lists as &lt;AttrArray Name&gt; of &lt;Item Value/&gt;,
 * text as a CDATA child element, parts as child elements. Writing a part makes its element the
 * current one until the part is written.
 */
public class DefWriter
{
  private final Document mDocument;
  /**
   * The top of the stack is the current element. The constructor's element stays at the bottom.
   */
  private final Deque<Element> mStack = new ArrayDeque<>();

  /** Writes into the element, which becomes the current one. */
  public DefWriter(Element element)
  {
    mDocument = element.getOwnerDocument();
    mStack.push(element);
  }

  public Document getDocument()
  {
    return mDocument;
  }

  public Element getCurrentElement()
  {
    return mStack.peek();
  }

  /** Definitions are written as XML here, not as JSON. */
  public boolean isJSON()
  {
    return false;
  }

  /** Sets the attribute; a null value removes it. */
  public void writeString(String name, String value)
  {
    // A null value removes the attribute, so the text "null" is never written here.
    if (value == null)
    {
      removeAttribute(name);
    }
    else
    {
      getCurrentElement().setAttribute(name, value);
    }
  }

  public void writeBoolean(String name, boolean value)
  {
    writeString(name, Boolean.toString(value));
  }

  public void writeInt(String name, int value)
  {
    writeString(name, Integer.toString(value));
  }

  public void removeAttribute(String name)
  {
    getCurrentElement().removeAttribute(name);
  }

  /** Removes the child elements called tag. */
  public void removeElements(String tag)
  {
    removeChildren(tag, null, null);
  }

  /** Removes the child elements called tag whose attribute attrName is attrValue. */
  public void removeElementByAttribute(String tag, String attrName, String attrValue)
  {
    removeChildren(tag, attrName, attrValue);
  }

  private void removeChildren(String tag, String attrName, String attrValue)
  {
    Element cur = getCurrentElement();
    Node n = cur.getFirstChild();
    while (n != null)
    {
      // The next sibling is taken before removing, because a removed node no longer has siblings.
      Node next = n.getNextSibling();
      // A null attrName removes every element with the tag.
      if (n instanceof Element && n.getNodeName().equals(tag)
          && (attrName == null || attrValue.equals(((Element) n).getAttribute(attrName))))
      {
        cur.removeChild(n);
      }
      n = next;
    }
  }

  /** Writes the strings as &lt;AttrArray Name=name&gt; with one &lt;Item Value/&gt; each. */
  public void writeStringArray(String name, Iterator values)
  {
    // An earlier array of the same name is removed, so rewriting replaces it rather than adding a
    // copy. The new array goes last.
    removeElementByAttribute("AttrArray", "Name", name);
    Element arr = mDocument.createElement("AttrArray");
    arr.setAttribute("Name", name);
    appendItems(arr, values);
    getCurrentElement().appendChild(arr);
  }

  /** Writes the strings as the element called name with one &lt;Item Value/&gt; each. */
  public void writeStringArrayElement(String name, Iterator values)
  {
    removeElements(name);
    Element arr = mDocument.createElement(name);
    appendItems(arr, values);
    getCurrentElement().appendChild(arr);
  }

  private void appendItems(Element arr, Iterator values)
  {
    while (values.hasNext())
    {
      Element item = mDocument.createElement("Item");
      // String.valueOf writes a null entry as "null".
      item.setAttribute("Value", String.valueOf(values.next()));
      arr.appendChild(item);
    }
  }

  /**
   * Writes the text as a CDATA section in the child element called name; with a null name, into
   * the current element itself.
   */
  public void writeUserObject(String name, String text)
  {
    Element target = getCurrentElement();
    if (name != null)
    {
      removeElements(name);
      target = mDocument.createElement(name);
      getCurrentElement().appendChild(target);
    }
    // With a null text, a named call leaves an empty element and an unnamed call writes nothing.
    if (text != null)
    {
      target.appendChild(mDocument.createCDATASection(text));
    }
  }

  /** Writes the text as the plain text of the child element called name. */
  public void writeUserString(String name, String text)
  {
    removeElements(name);
    Element e = mDocument.createElement(name);
    if (text != null)
    {
      e.setTextContent(text);
    }
    getCurrentElement().appendChild(e);
  }

  /** Writes the part as a child element: its attributes, then its own children. */
  public void writeObject(DefPersistable obj)
  {
    writeObject(obj, false);
  }

  /**
   * As writeObject(obj); with replace, an existing child element of the same tag is replaced.
   */
  public void writeObject(DefPersistable obj, boolean replace)
  {
    if (obj == null)
    {
      return;
    }
    String tag = obj.getDefXMLElementTag();
    // Without replace, the new element is appended beside any existing ones with the same tag.
    if (replace)
    {
      removeElements(tag);
    }
    Element e = mDocument.createElement(tag);
    getCurrentElement().appendChild(e);
    mStack.push(e);
    try
    {
      obj.writeContents(this);
      obj.writeChildren(this);
    }
    finally
    {
      // The pop is in finally, so a part that throws still leaves the writer's current element as
      // it was.
      mStack.pop();
    }
  }

  /** Writes the table as the element called name with one &lt;Property Name Value/&gt; an entry. */
  public void writeTable(Object owner, String name, Map table)
  {
    // Any earlier table of the same name is replaced.
    removeElements(name);
    Element e = mDocument.createElement(name);
    for (Object o : table.entrySet())
    {
      Map.Entry entry = (Map.Entry) o;
      // Entries with null values are skipped. Keys are written with String.valueOf.
      if (entry.getValue() == null)
      {
        continue;
      }
      Element p = mDocument.createElement("Property");
      p.setAttribute("Name", String.valueOf(entry.getKey()));
      p.setAttribute("Value", String.valueOf(entry.getValue()));
      e.appendChild(p);
    }
    getCurrentElement().appendChild(e);
  }
}
