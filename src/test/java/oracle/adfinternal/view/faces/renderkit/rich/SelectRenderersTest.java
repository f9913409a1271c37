/*
 * Builds select components in code with child UISelectItems and checks both their rendered options
 * and how submitted parameters decode into values. Rendering goes through Render.render. Decoding
 * adds the selects to the view root, runs the decode and validation phases, and then reads the
 * values. Submitted values are item indexes: the index picks the item, and that item's value
 * becomes the component's value.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Arrays;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectManyCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectManyChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectManyListbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Select components render their options and decode the selection through the rich render kit.
 */
class SelectRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  /**
   * Gives the select its id and one item per value, labelled with the value in upper case, so red
   * shows as RED. Returning the select with its own type lets callers set values without casts.
   */
  private static <C extends UIComponent> C _withItems(C select, String id, String... values)
  {
    select.setId(id);
    for (String value : values)
    {
      UISelectItem item = new UISelectItem();
      item.setItemValue(value);
      item.setItemLabel(value.toUpperCase());
      select.getChildren().add(item);
    }
    return select;
  }

  @Test
  void selectsRenderTheirOptions() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichSelectOneRadio radio = _withItems(new RichSelectOneRadio(), "r1", "red", "green");
      radio.setValue("green");
      RichSelectManyCheckbox boxes = _withItems(new RichSelectManyCheckbox(), "c1", "tea", "milk");
      // A many-select's value is a list of the selected item values.
      boxes.setValue(Arrays.asList("tea"));
      RichSelectManyListbox list = _withItems(new RichSelectManyListbox(), "l1", "north", "south");
      RichSelectBooleanCheckbox flag = new RichSelectBooleanCheckbox();
      flag.setId("b1");
      flag.setValue(Boolean.TRUE);
      RichSelectOneChoice choice = _withItems(new RichSelectOneChoice(), "s1", "east", "west");
      choice.setValue("west");
      // Three items, of which the first and third, mon and wed, are selected.
      RichSelectManyChoice many = _withItems(new RichSelectManyChoice(), "m1", "mon", "tue", "wed");
      many.setValue(Arrays.asList("mon", "wed"));
      return Render.render(context, radio, boxes, list, flag, choice, many);
    });
    assertTrue(html.contains("RED") && html.contains("GREEN"), html);
    assertTrue(html.contains("TEA") && html.contains("MILK"), html);
    assertTrue(html.contains("NORTH") && html.contains("SOUTH"), html);
    assertTrue(html.contains("type=\"checkbox\"") && html.contains("checked"), html);
    // west is item 1, so its option has value 1 and is selected.
    assertTrue(html.contains("<option value=\"1\" selected>WEST</option>"), html);
    // the many choice's field shows the labels of its selected items
    assertTrue(html.contains("value=\"MON; WED\""), html);
  }

  @Test
  void theSelectionIsDecoded() throws Exception
  {
    // As indexes, r1=1 picks green, c1 twice picks tea and milk, b1=t checks the flag, and s1=0
    // picks east.
    String result = FacesServer.run("r1=1&c1=0&c1=1&b1=t&s1=0", context ->
    {
      RichSelectOneRadio radio = _withItems(new RichSelectOneRadio(), "r1", "red", "green");
      RichSelectManyCheckbox boxes = _withItems(new RichSelectManyCheckbox(), "c1", "tea", "milk");
      RichSelectBooleanCheckbox flag = new RichSelectBooleanCheckbox();
      flag.setId("b1");
      RichSelectOneChoice choice = _withItems(new RichSelectOneChoice(), "s1", "east", "west");
      context.getViewRoot().getChildren().addAll(Arrays.asList(radio, boxes, flag, choice));
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      return radio.getValue() + " " + boxes.getValue() + " " + flag.getValue() + " " + choice.getValue();
    });
    // The checkbox group's value prints as the list [tea, milk], and the boolean decodes to true.
    assertEquals("green [tea, milk] true east", result);
  }

  @Test
  void aSelectionOfAnArrayValueComesBackAsAnArrayOfItsType() throws Exception
  {
    String result = FacesServer.run("c1=1", context ->
    {
      RichSelectManyCheckbox boxes = _withItems(new RichSelectManyCheckbox(), "c1", "tea", "milk");
      // The value starts as a String array, so the decoded selection is expected in that same
      // array type.
      boxes.setValue(new String[] { "tea" });
      context.getViewRoot().getChildren().add(boxes);
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      return boxes.getValue().getClass().getSimpleName() + " " + Arrays.toString((Object[]) boxes.getValue());
    });
    // c1=1 picks milk, so the value is a String[] holding only milk, which replaces tea.
    assertEquals("String[] [milk]", result);
  }

  @Test
  void aSubmittedValueNamingNoItemLeavesTheSelectInvalid() throws Exception
  {
    // 9 lies beyond both item indexes, 0 and 1.
    String result = FacesServer.run("r1=9", context ->
    {
      RichSelectOneRadio radio = _withItems(new RichSelectOneRadio(), "r1", "red", "green");
      radio.setValue("red");
      context.getViewRoot().getChildren().add(radio);
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      // Expected result: the select is invalid, the old value red is kept, and one message is
      // queued for r1.
      return radio.isValid() + " " + radio.getValue() + " " + context.getMessageList("r1").size();
    });
    assertEquals("false red 1", result);
  }
}
