// Stand-in for the editors' text field with a resource-bundle key picker: the text, the key it
// was picked under, the owner whose bundle holds it; the picker button opens no dialog here.
package oracle.jbo.dt.ui.main.misc;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jbodt.common.ResourceOwner;

public class ResourcePickerComponent extends JPanel
{
  protected final JTextField mText = new JTextField();
  protected final JButton mButton = new JButton("...");
  protected String mKey;
  protected ResourceOwner mOwner;

  public ResourcePickerComponent()
  {
    super(new BorderLayout());
    add(mText, BorderLayout.CENTER);
    add(mButton, BorderLayout.EAST);
  }

  public JButton getButton()
  {
    return mButton;
  }

  public String getText()
  {
    return mText.getText();
  }

  public void setText(String text)
  {
    mText.setText(text);
  }

  public String getResourceStringKey()
  {
    return mKey;
  }

  public void setSelectedKey(String key)
  {
    mKey = key;
  }

  public void useResourceOwner(ResourceOwner owner)
  {
    mOwner = owner;
  }

  public void setTextFieldEditable(boolean bEditable)
  {
    mText.setEditable(bEditable);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    mText.setEnabled(enabled);
    mButton.setEnabled(enabled);
  }
}
