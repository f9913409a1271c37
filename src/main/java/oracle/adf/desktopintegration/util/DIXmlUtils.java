package oracle.adf.desktopintegration.util;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.adf.desktopintegration.exception.DIRuntimeException;

/**
 * Checks on the XML the servlet reads and the error element it writes into a response.
 */
public final class DIXmlUtils
{
  private DIXmlUtils()
  {
  }

  /**
   * A failure describing the mismatch when the reader's event is not the expected one, else
   * null.
   */
  public static Throwable verifyElementType(int expectedType, int actualType)
  {
    if (expectedType == actualType)
      return null;
    // Returned, not thrown, so the caller decides. The codes are StAX event numbers, for example
    // expected 1 (start element) and actual 2 (end element).
    return new DIRuntimeException("EXC_UNEXPECTED_XML_READER_STATE_2",
                                  new Object[]{expectedType, actualType}, null);
  }

  /**
   * A failure describing the mismatch when the element is not the expected one, else null.
   */
  public static Throwable verifyElementName(String expectedName, String actualName)
  {
    // expectedName must not be null. A null actualName counts as a mismatch.
    if (expectedName.equals(actualName))
      return null;
    return new DIRuntimeException("EXC_INVALID_XML_ELEMENT_FOUND_2",
                                  new Object[]{expectedName, actualName}, null);
  }

  /**
   * Writes the failure as an Error element: its message, and unless the client asked for small
   * XML, the class and message of each cause.
   */
  public static void writeErrorElement(XMLStreamWriter writer, boolean smallXml, Throwable ex)
    throws XMLStreamException
  {
    writer.writeStartElement("Error");
    writer.writeStartElement("Message");
    // String.valueOf writes "null" for a failure without a message instead of throwing.
    // writeCharacters escapes markup characters in it.
    writer.writeCharacters(String.valueOf(ex.getLocalizedMessage()));
    writer.writeEndElement();
    if (!smallXml)
    {
      // Starts with the failure itself, then each cause in turn, outermost first.
      for (Throwable t = ex; t != null; t = t.getCause())
      {
        writer.writeStartElement("Exception");
        writer.writeAttribute("class", t.getClass().getName());
        writer.writeCharacters(String.valueOf(t.getLocalizedMessage()));
        writer.writeEndElement();
      }
    }
    writer.writeEndElement();
  }
}
