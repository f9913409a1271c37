// Stand-in: the data visualization toolkit's renderer of a gantt's task bars. The gantt renderer
// uses its escaping of the task texts it writes into the page's script data.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

class TaskbarsRenderer
{
  /** The text with the characters that end or break markup and quoted script written as entities. */
  static String escape(String text)
  {
    if (text == null)
      return null;
    StringBuilder out = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '&': out.append("&amp;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
