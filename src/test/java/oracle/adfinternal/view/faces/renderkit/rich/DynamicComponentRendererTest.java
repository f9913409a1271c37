/*
 * Checks that a dynamic component renders and decodes as the component its ComponentType selects.
 * Each test runs a lambda through FacesServer.run, which supplies the FacesContext and returns the
 * lambda's string. Rendering goes through Render.render, and decoding goes through the view root's
 * decode and validation phases. Choice items come from an attribute model whose getModel is
 * overridden in each test.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Arrays;

import javax.faces.model.SelectItem;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichDynamicComponent;
import oracle.adf.view.rich.model.AttributeDescriptor.ComponentType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The dynamic component renders, and decodes, as the component its type names.
 */
class DynamicComponentRendererTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  /**
   * Builds a dynamic component of the given type labelled "Field " plus its id, so dc1 gets the
   * label Field dc1.
   */
  private static RichDynamicComponent _dynamic(String id, ComponentType type, Object value)
  {
    RichDynamicComponent dynamic = new RichDynamicComponent();
    dynamic.setId(id);
    dynamic.setComponentType(type);
    dynamic.setLabel("Field " + id);
    dynamic.setValue(value);
    return dynamic;
  }

  @Test
  void theDynamicComponentRendersTheComponentItsTypeNames() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichDynamicComponent choice = _dynamic("dc2", ComponentType.selectOneChoice, "b");
      // The attribute model supplies the choice's items: getModel returns two SelectItems, a/Alpha
      // then b/Beta.
      choice.setAttributeModel(new QueryModels.Attr("letter", ComponentType.selectOneChoice)
      {
        @Override
        public Object getModel()
        {
          return Arrays.asList(new SelectItem("a", "Alpha"), new SelectItem("b", "Beta"));
        }
      });
      return Render.render(context, _dynamic("dc1", ComponentType.inputText, "Ada"), choice);
    });
    assertTrue(html.contains("name=\"dc1\"") && html.contains("value=\"Ada\""), html);
    // Options carry their index rather than their item value: Beta is item 1 and matches the value
    // b, so it is written with value 1 and selected.
    assertTrue(html.contains(">Alpha</option>") && html.contains("value=\"1\" selected>Beta"), html);
  }

  @Test
  void aCheckboxGroupShowsTheChoicesOfItsModel() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichDynamicComponent boxes = _dynamic("dc4", ComponentType.selectManyCheckbox, null);
      boxes.setAttributeModel(new QueryModels.Attr("letter", ComponentType.selectManyCheckbox)
      {
        @Override
        public Object getModel()
        {
          return Arrays.asList(new SelectItem("a", "Alpha"), new SelectItem("b", "Beta"));
        }
      });
      return Render.render(context, boxes);
    });
    // The first checkbox gets the id dc4:_0 and, as with choices, its index 0 as its value.
    assertTrue(html.contains("id=\"dc4:_0\" value=\"0\"") && html.contains(">Alpha<") &&
               html.contains(">Beta<"), html);
  }

  @Test
  void theValueSubmittedComesBackDecoded() throws Exception
  {
    // The first argument holds the request parameters; dc1=Grace submits Grace under the
    // component's name.
    String result = FacesServer.run("dc1=Grace", context ->
    {
      RichDynamicComponent text = _dynamic("dc1", ComponentType.inputText, null);
      context.getViewRoot().getChildren().add(text);
      context.getViewRoot().processDecodes(context);
      // Decoding only stores the submitted string; the validation phase converts it and sets the
      // value, and without it getValue would still return null.
      context.getViewRoot().processValidators(context);
      return String.valueOf(text.getValue());
    });
    assertEquals("Grace", result);
  }

  @Test
  void aChoiceWhoseModelIsNoListRendersWithoutOptions() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichDynamicComponent choice = _dynamic("dc3", ComponentType.selectOneChoice, "b");
      choice.setAttributeModel(new QueryModels.Attr("letter", ComponentType.selectOneChoice)
      {
        @Override
        public Object getModel()
        {
          // A string model is not a list of items, so the choice has nothing to turn into options.
          return "a, b";
        }
      });
      // The child count is appended so the test can check that rendering added no child
      // components, which makes the string end in " 0".
      return Render.render(context, choice) + " " + choice.getChildCount();
    });
    assertTrue(html.contains("name=\"dc3\"") && !html.contains("<option"), html);
    assertTrue(html.endsWith(" 0"), html);
  }
}
