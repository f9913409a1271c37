package oracle.adfinternal.view.faces.bi.renderkit.attributeGroups;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeExceptionRule;
import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;

import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Gives the items of a data visualization component the color, shape and pattern of the group
 * their row falls in. Each attribute groups component keeps one bucket a group value, in the order
 * the groups are met, and a bucket takes the next value of each attribute's palette.
 */
public class AttributeGroupHandler
{
  /**
   * One group of an attribute groups component: its value, label and attribute values.
   */
  public static class GroupBucket
  {
    GroupBucket(String group, String groupLabel)
    {
      _group = group;
      _groupLabel = groupLabel;
    }

    public String getGroup()
    {
      return _group;
    }

    public String getGroupLabel()
    {
      return _groupLabel;
    }

    public Object getAttributeValue(String attribute)
    {
      return _values.get(attribute);
    }

    private final String _group;
    private final String _groupLabel;
    private final Map<String, Object> _values = new HashMap<String, Object>();
  }

  /**
   * The value of the attribute (color, shape or pattern) that the item's attribute groups give its
   * current row, or null when no attribute groups of the item decide that attribute.
   */
  public Object getGroupValue(UIComponent item, String attribute)
  {
    for (UIAttributeGroups ag : _getAttributeGroups(item))
    {
      String type = ag.getType();
      // The type is matched as a substring, so a type of "color shape" decides both attributes.
      // Only the first rendered attribute groups that matches decides; later ones are never asked.
      if (type != null && type.contains(attribute))
        return _getBucket(ag).getAttributeValue(attribute);
    }
    return null;
  }

  /**
   * The groups the item's current row falls in, for the attribute groups that decide any of the
   * attributes.
   */
  public List<String> getCategories(UIComponent item, String[] attributes)
  {
    // Each group appears once, even when several attribute groups yield the same group. The order
    // follows the attribute groups.
    List<String> categories = new ArrayList<String>();
    for (UIAttributeGroups ag : _getAttributeGroups(item))
    {
      String type = ag.getType();
      for (String attribute : attributes)
      {
        if (type != null && type.contains(attribute))
        {
          String group = _getBucket(ag).getGroup();
          if (!categories.contains(group))
            categories.add(group);
          // One matching attribute is enough, so an attribute groups adds at most one group.
          break;
        }
      }
    }
    return categories;
  }

  /**
   * The component that decides the item's look for any of the types (space separated): the first
   * rendered exception rule of its attribute groups whose condition holds, else the attribute
   * groups itself; null when no attribute groups of the item decide those types.
   */
  public UIComponent getChosenRuleComponent(UIComponent item, String types)
  {
    for (UIAttributeGroups ag : _getAttributeGroups(item))
    {
      String type = ag.getType();
      // An attribute groups without a type is skipped, and a null types argument matches nothing.
      if (type == null || types == null)
        continue;
      // Repeated spaces leave empty tokens, which the length check skips.
      for (String t : types.split(" "))
      {
        if (t.length() > 0 && type.contains(t))
        {
          // Exception rules are tried in child order. The first rendered rule whose condition
          // holds wins over the attribute groups' own look.
          for (UIComponent child : ag.getChildren())
          {
            if (child instanceof UIAttributeExceptionRule && child.isRendered() &&
                ((UIAttributeExceptionRule) child).isCondition())
              return child;
          }
          return ag;
        }
      }
    }
    return null;
  }

  /**
   * The buckets of the attribute groups met so far, when they decide the attribute.
   */
  public List<GroupBucket> getBuckets(UIAttributeGroups ag, String attribute)
  {
    // Buckets exist only for groups already met through getGroupValue or getCategories. Before any
    // row is visited, the result is empty.
    Map<String, GroupBucket> buckets = _buckets.get(ag.getId());
    String type = ag.getType();
    if (buckets == null || type == null || !type.contains(attribute))
      return new ArrayList<GroupBucket>();
    // The result is a copy in first-met order, so changing it leaves the handler's buckets as they
    // are.
    return new ArrayList<GroupBucket>(buckets.values());
  }

  private List<UIAttributeGroups> _getAttributeGroups(UIComponent item)
  {
    List<UIAttributeGroups> list = new ArrayList<UIAttributeGroups>();
    for (UIComponent child : item.getChildren())
    {
      // Only direct, rendered children count, in child order.
      if (child instanceof UIAttributeGroups && child.isRendered())
        list.add((UIAttributeGroups) child);
    }
    return list;
  }

  private GroupBucket _getBucket(UIAttributeGroups ag)
  {
    // Buckets are kept per component id, so two attribute groups with the same id share one set of
    // buckets.
    Map<String, GroupBucket> buckets = _buckets.get(ag.getId());
    if (buckets == null)
    {
      buckets = new LinkedHashMap<String, GroupBucket>();
      _buckets.put(ag.getId(), buckets);
    }
    // Rows whose value resolves to null fall back to the default given here, so they all share one
    // bucket.
    String group = ComponentUtils.resolveString(ag.getValue(), "");
    GroupBucket bucket = buckets.get(group);
    if (bucket == null)
    {
      String label = ag.getLabel();
      // Without a label, the group value doubles as the label.
      bucket = new GroupBucket(group, (label == null) ? group : label);
      // The bucket's position picks its palette entries, and each palette wraps on its own length.
      // For example, the eighth group (index 7) gets color 7 % 6 = 1, shape 7 % 7 = 0 and pattern
      // 7.
      int index = buckets.size();
      bucket._values.put("color", _COLORS[index % _COLORS.length]);
      bucket._values.put("shape", _SHAPES[index % _SHAPES.length]);
      bucket._values.put("pattern", _PATTERNS[index % _PATTERNS.length]);
      buckets.put(group, bucket);
    }
    return bucket;
  }

  /**
   * The outer map is keyed by attribute groups id and the inner maps by group value. The inner
   * maps keep insertion order, which fixes each group's palette index.
   */
  private final Map<String, Map<String, GroupBucket>> _buckets =
    new HashMap<String, Map<String, GroupBucket>>();

  /**
   * There are six colors, seven shapes and eight patterns, so a full combination repeats only
   * after lcm(6, 7, 8) = 168 groups.
   */
  private static final Color[] _COLORS = {
    Color.decode("#267db3"), Color.decode("#68c182"), Color.decode("#fad55c"),
    Color.decode("#ed6647"), Color.decode("#8561c8"), Color.decode("#6ddbdb")
  };
  private static final String[] _SHAPES = {
    "square", "circle", "diamond", "plus", "triangleDown", "triangleUp", "human"
  };
  private static final String[] _PATTERNS = {
    "smallDiagonalRight", "smallChecker", "smallDiagonalLeft", "smallTriangle", "smallCrosshatch",
    "smallDiamond", "largeDiagonalRight", "largeChecker"
  };
}
