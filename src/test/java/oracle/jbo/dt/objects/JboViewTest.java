package oracle.jbo.dt.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.net.URLFactory;
import oracle.jbo.mom.xml.DefWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class JboViewTest
{
  @TempDir
  Path dir;

  @Test
  void viewObjectIsReadChangedAndWrittenBack() throws Exception
  {
    Path xml = dir.resolve("EmpView.xml");
    Files.writeString(xml, "<ViewObject Name=\"EmpView\" BindingStyle=\"OracleName\"/>");
    JboView vo = new JboView();
    vo.setName("EmpView");
    vo.loadFromXMLFile(URLFactory.newFileURL(xml.toFile()), null);
    assertEquals(2, vo.getBindingStyle());

    List<String> changes = new ArrayList<String>();
    vo.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
    vo.setBindingStyle(1);
    assertEquals(List.of("BindingStyle"), changes);

    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("ViewObject");
    vo.writeContents(new DefWriter(root));
    assertEquals("Oracle", root.getAttribute("BindingStyle"));
  }
}
