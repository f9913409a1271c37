// Stand-in for the design time's node of an object's structure as the IDE shows it: a label, the
// object or file it stands for, its image and tooltip, and its child nodes.
package oracle.jbo.dt.system;

import java.util.ArrayList;
import java.util.List;

public class SysStructureNode
{
  private final String mLabel;
  private final Object mData;
  private final String mImage;
  private final int mImageId;
  private final String mTooltip;
  private final List<SysStructureNode> mChildren = new ArrayList<SysStructureNode>();

  public SysStructureNode(String label, Object data, String image, int imageId, String tooltip)
  {
    mLabel = label;
    mData = data;
    mImage = image;
    mImageId = imageId;
    mTooltip = tooltip;
  }

  /** A node of a summary tree: its label and image. */
  public SysStructureNode(String label, int imageId)
  {
    this(label, null, null, imageId, null);
  }

  /** A node of a summary tree: its label and image file. */
  public SysStructureNode(String label, String image)
  {
    this(label, null, image, 0, null);
  }

  public SysStructureNode addChild(String label, Object data, String image, int imageId, String tooltip)
  {
    SysStructureNode child = new SysStructureNode(label, data, image, imageId, tooltip);
    mChildren.add(child);
    return child;
  }

  public String getLabel()
  {
    return mLabel;
  }

  public Object getData()
  {
    return mData;
  }

  public String getTooltip()
  {
    return mTooltip;
  }

  public List<SysStructureNode> getChildList()
  {
    return mChildren;
  }

  public List<SysStructureNode> getChildren()
  {
    return mChildren;
  }
}
