package oracle.jbo.dt.ui.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ide.net.URLFactory;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.ui.entity.EOCustomGenerationPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VOCustomGenerationPanelTest
{
  @TempDir
  Path dir;

  @Test
  void generationPanelsShowTheClassesOfTheirObject() throws Exception
  {
    JboApplication app = new JboApplication();
    JboPackage pkg = new JboPackage();
    pkg.setPackageName("model");
    app.addChild(pkg);
    Path xml = dir.resolve("EmpView.xml");
    Files.writeString(xml, "<ViewObject Name=\"EmpView\" CodeGenFlag2=\"0x21\" RowClass=\"model.EmpViewRowImpl\"/>");
    JboView vo = new JboView();
    vo.setName("EmpView");
    pkg.addChild(vo);
    vo.loadFromXMLFile(URLFactory.newFileURL(xml.toFile()), null);

    VOCustomGenerationPanel panel = new VOCustomGenerationPanel(null, app, vo);
    panel.enter(vo);
    assertTrue(panel.javaRowCheck.isSelected());
    assertTrue(panel.rowAccessorsCheck.isSelected());
    assertFalse(panel.javaCollCheck.isSelected());
    assertTrue(panel.javaRowCheck.getText().contains("<b>EmpViewRowImpl</b>"), panel.javaRowCheck.getText());
    assertTrue(panel.rowAccessorsCheck.isEnabled());

    JboEntity eo = new JboEntity();
    eo.setName("Emp");
    pkg.addChild(eo);
    EOCustomGenerationPanel eoPanel = new EOCustomGenerationPanel(null, app, eo);
    eoPanel.enter(eo);
    assertFalse(eoPanel.javaRowCheck.isSelected());
    assertFalse(eoPanel.javaRowCheck.getText().contains("<b>"));
  }
}
