/*
 * Renders the simple rich text editor as an outer div holding an optional toolbar, a container
 * with a rich-text content div and a source-code textarea, and the footer facet.
 * renderElementContent drives the markup and, unless the editor is disabled or in screen-reader
 * mode, calls the inherited encodeToolbar, which hands each toolbox layout name to
 * encodeSystemToolbar, or to buildDefaultToolbar for "all". Each layout name maps to a private
 * builder that appends a UIXGroup of transient, client-side controls to the current toolbar's
 * children, with ids built from the component id plus fixed suffixes and each control wired to a
 * client behavior string. Static state shared by every render is read-only except the per-locale
 * font list cache.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.SelectItem;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputColor;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adfinternal.view.faces.taglib.behaviors.RichTextEditorBehaviorTag;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.skin.Skin;

/**
 *  Renderer for the Simple RichTextEditor component.
 *
 */
public class SimpleRichTextEditorEncoder extends AbstractRichTextEditorEncoder
{
  /**
   * @return the name of the client side constructor
   */
  @Override
  protected String getClientConstructor()
  {
    // A fixed name, the same for every editor instance rendered by this encoder.
    return "AdfRichTextEditor";
  }


  /**
   * Renders the toolbar, the rich text editing region and the source code textarea.
   */
  @Override
  protected void renderElementContent(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean
  ) throws IOException
  {
    // The elements opened below nest strictly: outer div, then either the toolbar or a border-only
    // div, then the content container holding the content div and the textarea, then the footer
    // facet, and finally the close of the outer div, so any new element must keep its start and
    // end calls inside the right pair.
    ResponseWriter rw = context.getResponseWriter();

    PropertyKeys pk = this.propertyKeys;

    // Store if we are in source code editing mode or WYSIWYG (rich text) mode
    String editMode = getEditMode(rc, bean);
    // The same edit mode value also picks which field is visible further down: "wysiwyg" shows the
    // content div and hides the textarea, and any other value does the reverse.
    client.addProperty(pk.editModeKey, editMode);

    //Store the ContentDelivery attribute
    String contentDelivery = getContentDelivery(rc, component);
    // Only the value "lazy" changes the markup here: it makes the textarea render without its
    // text; every other value writes the converted value inline.
    client.addProperty(pk.contentDeliveryKey, contentDelivery);

    // The content id, content attributes, ARIA attributes and hidden label helpers run while this
    // div is the open element, before any child element is started.
    rw.startElement("div", component);

    // render the content id
    renderContentId(context, component);

    // render all attributes related to the content editing region, such as lang/dir
    renderAllContentAttributes(context, rc, client, bean);

    // render roles and aria attributes
    renderContentAriaAttributes(context, rc ,component, client, bean);

    // render the shortDesc as a hidden label so that the composite control can
    // describe itself with an aria attribute.
    renderShortDescAsHiddenLabel(context, rc, component, bean);
    
    // The rich rendering context is only used further down, to cache a skin property for the
    // client.
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)
      getRichRenderingContext(rc);

    // Starts true and is cleared by either condition below; it decides whether any toolbar markup
    // is rendered at all.
    boolean showToolbox = true;

    // we don't render a toolbox when disabled or in screen reader mode
    if (getDisabled(bean) || isScreenReaderMode(rc) )
    {
      // With no toolbox, the else branch below renders a border-only div in its place.
      showToolbox = false;
    }

    // we render the toolbox icons if we are in "rich text" view.
    boolean wysiwygEditingMode = "wysiwyg".equals(editMode);
    // disable the toolbar if we are in "source code" view or
    // showing the toolbar inline.
    boolean toolbarDisabled = _isToolbarDisabled(rc,bean);

    // Two separate switches: showToolbox drops the toolbar entirely for a disabled component or
    // screen-reader mode, while toolbarDisabled keeps the toolbar but disables its controls in
    // source mode or when the toolbar is displayed inline.
    if (showToolbox)
    {
      // Render the toolbar at top
      String[] toolboxLayout = getToolboxLayout(bean);

      // Now encode the toolbar. We pass layout along because it was
      // already determined
      encodeToolbar(context, rc, component, client,
                    bean, toolboxLayout, wysiwygEditingMode, toolbarDisabled);
    }
    else 
    {
      // We don't want to see the toolbar
      // create a div with a border only
      rw.startElement("div", component);
      // Gives the editor the border that the toolbar would otherwise supply at its top.
      renderStyleClass(context, rc, "af|richTextEditor::missing-toolbox-border");
      rw.endElement("div");
    }

    // We now need to render out the content area
    // Get the height of the input field based on the rows attribute
    StringBuilder sb = null;
    // The rows value drives the height of both the content div and the textarea.
    Number rows = getRows(rc, bean);
    // Stays zero only until the next assignment; the value used is always the capped rows times
    // 1.8.
    double fieldHeight = 0;

    // Caps the height at _MAX_ROWS; for example rows 5 gives 5 times 1.8, written as
    // "height:9.0em;", and rows 1000 is cut to 500, giving "height:900.0em;".
    int intRows = Math.min(rows.intValue(), _MAX_ROWS);

    // Each row is 1.8em high
    fieldHeight = intRows * 1.8;

    // Make sure we have no height if we are stretched
    boolean isStretched = isStretched(bean);

    // A stretched editor gets no explicit height, so the builder stays null here and height comes
    // from the surrounding layout.
    if (!isStretched)
    {
      // The builder is created lazily; staying null all the way down means the content div gets no
      // style attribute.
      if (sb == null)
      {
        // Created here only for a non-stretched editor.
        sb = new StringBuilder();
      }
      // Appended as text, so the double prints in Java's default form, for example 9.0.
      sb.append("height:");
      sb.append(fieldHeight);
      sb.append("em;");
    }
    
    // wrap the content editing region inside a container div
    rw.startElement("div",null);
    // The container id is the component client id plus the _cic suffix, built with createSubId;
    // the two fields inside use the getClientId helper instead.
    rw.writeAttribute("id", createSubId(component.getClientId(),_CONTENT_INPUT_CONTAINER_SUBID), null);
   
    // Without a footer facet a single container class is rendered; with one, the addendum class is
    // added so the container can be styled differently.
    if (getFacet(component, "footer") == null)
    {
      // Single-class case for an editor without a footer.
      renderStyleClass(context, rc, "af|richTextEditor::content-input-container");
    }
    else 
    {
      // when footer is present, add the footer addendum style class.
      renderStyleClasses(context, rc, _CONTENT_INPUT_CONTAINER_CLASSES_WITH_FOOTER_PRESENT);
    }

    // On an iPhone the container gets a style attribute built from the same builder, so a
    // non-stretched editor's height is written on the container as well.
    if (isIPhone(rc))
    {
      // Null here only for a stretched editor, which has no height text yet.
      if (sb == null)
      {
        sb = new StringBuilder();
      }
      // allow touch scrolling of the content
      sb.append("-webkit-overflow-scrolling:touch; overflow: auto;");
      // The builder is not cleared after this write, so its height and touch-scrolling text are
      // also part of the content div's style below.
      rw.writeAttribute("style", sb, null);
    }

    // Cache the field inline style skin property on the client
    Skin skin = rc.getSkin();
    // Read from the skin on every render and copied unchanged to the client under the same key.
    Object fieldInlineStyle = skin.getProperty("af|richTextEditor-tr-field-inline-style");
    // Registered as a client skin property so client code can read the field inline style from the
    // skin.
    rrc.addClientSkinProperty("af|richTextEditor-tr-field-inline-style", fieldInlineStyle);

    // The content div is the element used for rich text mode; its id ends in "cont".
    rw.startElement("div", component);
    // Writes the id attribute on the content div just opened, so it must come right after
    // startElement.
    _renderContentFieldId(context, component, client);
    
    // Only non-IE browsers get the src attribute; IE gets the div with no src at all.
    if (!isIE(rc))
    {
      // point non-IE browsers at a blank page
      String resourceUri = _BLANK_PAGE_PATH;
      // The path is turned into a resource URI by toResourceUri and then encoded before being
      // written as src.
      renderEncodedResourceURI(context, "src",  toResourceUri(context,resourceUri));
    }

    // In source mode the content div is hidden, appended after any height or touch-scrolling text
    // already in the builder.
    if (!wysiwygEditingMode)
    {
      // Null here when the editor is stretched and not on an iPhone.
      if (sb == null)
      {
        sb = new StringBuilder();
      }
      // Last declaration in this style, so it is added after the height and any touch-scrolling
      // text.
      sb.append("display: none;");
    }

    // For a stretched, non-iPhone editor in wysiwyg mode the builder is still null and no style
    // attribute is written.
    if (sb != null)
      rw.writeAttribute("style", sb, null);

    // Same style class as the textarea below, so both fields share the content-input skin
    // selector.
    renderStyleClass(context, rc, "af|richTextEditor::content-input");

    // set title of the rich text editing area.
    String frameTitle = rc.getTranslatedString("af_richTextEditor.LABEL_EDITING_REGION_TITLE");
    // The title is a translated string looked up from the rendering context, written on the
    // content div.
    rw.writeAttribute("title", frameTitle, null);

    // Closes the content div before the textarea opens; the two are siblings inside the container.
    rw.endElement("div");  // end of content div

    // The textarea holds the content for source mode; its id and name both use the "src" sub-id.
    rw.startElement("textarea", component);

    // Built from the same client id helper as the content div, with SOURCE_CODE_FIELD as the
    // suffix.
    String subId = _getSourceCodeFieldId(context, component, client);

    // The "id" component property name marks this attribute as the component's id.
    rw.writeAttribute("id", subId, "id");

    // The access key goes on the textarea only for WebKit browsers that support access keys.
    if (isWebKit(rc) && supportsAccessKeys(rc))
    {
      // set accesskey on source textarea
      char accessKey = getAccessKey(bean);
      // A key of 0xFFFF is skipped, so no accesskey attribute is written for it.
      if (accessKey != 0xFFFF)
      {
        // The char is passed as the attribute value object.
        rw.writeAttribute("accesskey", accessKey, null);
      }
    }

    // set the name of the SOURCE_CODE_FIELD to be the subId
    rw.writeAttribute("name", subId, null);
    // A fresh builder so the textarea does not inherit the content div's style, in particular its
    // display rule.
    sb = new StringBuilder();

    // Same height as the content div, computed once above; the rows null check guards only this
    // height.
    if (rows != null && !isStretched)
    {
      // Height text matches the content div, for example "height:9.0em;" for rows 5.
      sb.append("height:");
      sb.append(fieldHeight);
      sb.append("em;");
    }
    // In wysiwyg mode the textarea is hidden; combined with the content div rule above, exactly
    // one of the two fields is visible.
    if (wysiwygEditingMode)
    {
      // Appended after any height, as with the content div.
      sb.append("display: none;");
    }
    
    // A protection key, when set on the bean, is written as a plain attribute on the textarea.
    String protectionKey = getProtectionKey(bean);
    if(protectionKey != null)
    {
      // Written under the attribute name protectionKey.
      rw.writeAttribute("protectionKey", protectionKey, null);
    }
    
    // Always written, even as an empty string for a stretched editor in source mode.
    rw.writeAttribute("style", sb, null);

    // Shares the content-input class with the content div.
    renderStyleClass(context, rc, "af|richTextEditor::content-input");

    // The value is converted using the bean fetched from the component, not the bean parameter.
    String value = getConvertedString(context, component, getFacesBean(component));

    // Write the value out immediately unless content delivery is lazy
    if (!"lazy".equals(contentDelivery))
    {
      // With non-lazy delivery a null value leaves the textarea empty.
      if (value != null)
      {
        // writeText escapes markup, so HTML content appears as literal text inside the textarea.
        rw.writeText(value, "value");
      }
    }

    // The textarea is closed whether or not text was written.
    rw.endElement("textarea");

    // Closes the content input container opened with the _cic id.
    rw.endElement("div"); //end of content input container div

    // render footer facet
    renderFooterFacet(context, rc, component);
    
    // Closes the outer div opened at the start of this method.
    rw.endElement("div"); // end of containing div
  }


  /**
   * See AbstractRichTextEditorEncoder.
   */
  @Override
  protected void encodeToolbarPopupInputContents(
      FacesContext context,
      RenderingContext rc,
      UIComponent component) throws IOException
  {
    // Looked up once and applied to both input wrappers below.
    String containerClass = rc.getStyleClass("af|richTextEditor::toolbar-popup-input-container");
    // Ids here use the component's own id, not its client id, as the prefix.
    String componentId = component.getId();

    // Writes the hidden popup container and its two labeled inputs.
    ResponseWriter rw = context.getResponseWriter();

    // Outer container for both popup inputs.
    rw.startElement("div",null);
    // The container id is the component id plus "_tbPopInpCont"; it is written hidden with an
    // inline display rule.
    rw.writeAttribute("id", componentId+"_tbPopInpCont", null);
    // Hidden on render; nothing in this method ever shows it.
    rw.writeAttribute("style", "display: none;", null); 
    // create container for link URL input field
    rw.startElement("div",null);
    // Wrapper for the link URL input.
    rw.writeAttribute("class", containerClass, null);
    
    // A transient input, so it is not kept in saved view state, with a client component for
    // client-side access.
    RichInputText  input = new RichInputText();
    // Style class for the popup inputs, set the same on both.
    input.setStyleClass("af|richTextEditor::toolbar-popup-input");
    // Marks the input as having a client-side component.
    input.setClientComponent(true);
    // Transient, so it is not saved with the view state.
    input.setTransient(true);
    // The id suffix identifies the link URL field within the popup.
    input.setId(componentId + _TOOLBAR_POPUP_LINK_INPUT_ID);
    // set label of the link URL input
    input.setLabel(rc.getTranslatedString("af_richTextEditor.LINK_URL_LABEL"));
    // The input is encoded first and only then added to the component's children.
    input.encodeAll(context);
    // Added after encoding, as a child of the editor component.
    component.getChildren().add(input);
    // Closes the link URL wrapper.
    rw.endElement("div");

    // create container for displayed text input field
    rw.startElement("div",null);
    // Wrapper for the displayed text input, styled like the URL wrapper.
    rw.writeAttribute("class", containerClass, null);
    // Built the same way as the URL input, differing only in id suffix and label.
    RichInputText  inputSelected = new RichInputText();
    // Same popup input style class as the URL input.
    inputSelected.setStyleClass("af|richTextEditor::toolbar-popup-input");
    // Marks this input as having a client-side component too.
    inputSelected.setClientComponent(true);
    // Transient like the URL input.
    inputSelected.setTransient(true);
    // The id suffix identifies the displayed-text field.
    inputSelected.setId(componentId + _TOOLBAR_POPUP_LINK_SELECTED_INPUT_ID);
    // set label of the displayed text input
    inputSelected.setLabel(rc.getTranslatedString("af_richTextEditor.LINK_DISPLAYED_TEXT"));
    // Encoded before being added, in the same order as the URL input.
    inputSelected.encodeAll(context);
    // Added as a child of the editor component, like the URL input.
    component.getChildren().add(inputSelected);
    // Closes the displayed-text wrapper.
    rw.endElement("div");
    // Closes the hidden popup container.
    rw.endElement("div");
  }

  // Build the default toolbox, which in this renderer is simply "all"
  @Override
  protected void buildDefaultToolbar(FacesContext context,
    RenderingContext rc,
    UIComponent component,
    List<UIComponent> parentList,
    RichToolbar toolbar,
    boolean wysiwygEditingMode,
    boolean toolbarDisabled,
    int[] index)
  {
    // Each group and control id below is this id plus a fixed suffix.
    String componentId = component.getId();

    // A null toolbar means no row has been started yet, so one is created from the parent list and
    // index.
    if (toolbar == null)
    {
      // Creates the first toolbar row through the shared helper, using the parent list and index.
      toolbar = initializeToolbarChildren(component, parentList, index);
    }

    // All groups of the first row go into this toolbar's children.
    List<UIComponent> toolbarChildren = toolbar.getChildren();

    // First row, in order: font face and size, undo/redo/clear, edit mode radios, then the two
    // color pickers.
    _addFontFunctionality(rc, componentId, toolbarChildren, toolbarDisabled);
    // Undo and redo are created disabled in every case; only the clear button follows
    // toolbarDisabled.
    _addHistoryFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
    // The mode radios are never disabled, so the user can leave source mode even though it
    // disables the other controls.
    _addEditModeFunctionality(context, rc, componentId, toolbarChildren, wysiwygEditingMode);
    // Last group of the first row.
    _addColorFunctionality(rc, componentId, toolbarChildren, toolbarDisabled);

    // Starts a second toolbar row, so "all" always produces two rows.
    toolbar = initializeToolbarChildren(component, parentList, index);

    // Children of the second row, replacing the first row's list.
    toolbarChildren = toolbar.getChildren();

    // Second row, in order: bold/italic/underline, subscript/superscript/strikethrough, justify,
    // lists, indent and link.
    _addFormatFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
    // Four justify buttons follow the format groups.
    _addJustifyFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
    // Unordered and ordered list buttons.
    _addListFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
    // Outdent and indent buttons.
    _addIndentFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
    // Link and unlink buttons end the second row.
    _addLinkFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
  }

  /**
   * Called for each toolbox layout name; each name appends one group to the current toolbar,
   * "newline" starts a new row and "stretch" adds a flexible spacer.
   */
  @Override
  protected void encodeSystemToolbar(FacesContext context,
    RenderingContext rc,
    UIComponent component,
    List<UIComponent> toolboxChildren,
    List<UIComponent> toolbarChildren,
    RichToolbar toolbar,
    boolean wysiwygEditingMode,
    boolean toolbarDisabled,    
    String layoutName,
    boolean hasAll,
    boolean hasFormat,
    int[] index)
  {
    // Used as the id prefix by every builder called below.
    String componentId = component.getId();

    // "all" builds the full two-row default, passing the toolbox children rather than the current
    // toolbar's children.
    if ("all".equals(layoutName))
    {
      buildDefaultToolbar(context,rc,component,toolboxChildren,toolbar, wysiwygEditingMode, toolbarDisabled, index);
    }
    else if ("font".equals(layoutName))
    {
      // When "all" is also in the layout, a named section is logged as a conflict and skipped,
      // since "all" already includes it.
      if (hasAll)
      {
        // Logs the conflicting layout name; nothing is added to the toolbar for it.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds the font face choice and size spinbox group.
        _addFontFunctionality(rc, componentId, toolbarChildren, toolbarDisabled);
      }

    }
    else if ("history".equals(layoutName))
    {
      // The same conflict rule as the font section.
      if (hasAll)
      {
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds the undo, redo and clear group.
        _addHistoryFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("mode".equals(layoutName))
    {
      // Same conflict rule for the mode radios.
      if (hasAll)
      {
        // Logs the conflicting name and skips the mode group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // The mode radios take the editing mode, not toolbarDisabled.
        _addEditModeFunctionality(context, rc, componentId, toolbarChildren, wysiwygEditingMode);
      }
    }
    else if ("color".equals(layoutName))
    {
      // Same conflict rule for the color pickers.
      if (hasAll)
      {
        // Logs the conflicting name and skips the color group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds both color pickers.
        _addColorFunctionality(rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("formatAll".equals(layoutName))
    {
      // Same conflict rule for the full format group.
      if (hasAll)
      {
        // Logs the conflicting name and skips both format groups.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds both format groups, common then uncommon.
        _addFormatFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("formatCommon".equals(layoutName))
    {
      // formatCommon also conflicts with a format layout (hasFormat), since that already contains
      // this group.
      if (hasAll || hasFormat)
      {
        // Logs the conflicting name and skips the common format group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds only bold, italic and underline.
        _addFormatCommonFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("formatUncommon".equals(layoutName))
    {
      // Same double conflict check as formatCommon.
      if (hasAll || hasFormat)
      {
        // Logs the conflicting name and skips the uncommon format group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds only subscript, superscript and strikethrough.
        _addFormatUncommonFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
     }
    else if ("justify".equals(layoutName))
    {
      // Same conflict rule for justify.
      if (hasAll)
      {
        // Logs the conflicting name and skips the justify group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds the four justify buttons.
        _addJustifyFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("list".equals(layoutName))
    {
      // Same conflict rule for lists.
      if (hasAll)
      {
        // Logs the conflicting name and skips the list group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        
        // Adds the unordered and ordered list buttons.
        _addListFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("indent".equals(layoutName))
    {
      // Same conflict rule for indent.
      if (hasAll)
      {
        // Logs the conflicting name and skips the indent group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds the outdent and indent buttons.
        _addIndentFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if ("link".equals(layoutName))
    {
      // Same conflict rule for links.
      if (hasAll)
      {
        // Logs the conflicting name and skips the link group.
        _LOG.severe("CALENDAR_TOOLBOX_LAYOUT_CONFLICTING_VALUES",layoutName);
      }
      else
      {
        // Adds the link and unlink buttons.
        _addLinkFunctionality(context, rc, componentId, toolbarChildren, toolbarDisabled);
      }
    }
    else if("newline".equals(layoutName))
    {
      // startNewSection
      toolbar = initializeToolbarChildren(component, toolboxChildren, index);
      // Points the local children list at the toolbar row just created.
      toolbarChildren = toolbar.getChildren();
    } 
    else if ("stretch".equals(layoutName))
    {
      // The spacer index comes from getSpacerIndex for this component, so each stretch spacer gets
      // its own numbered id.
      int spacerIndex = getSpacerIndex(component);
      // For example index 0 gives "_adfTbrSpacer0".
      String spacerId = "_adfTbrSpacer"+spacerIndex;
      // A spacer that fills the remaining toolbar width.
      RichSpacer spcr = new RichSpacer();
      // Transient, like the other generated controls.
      spcr.setTransient(true);
      // The id the toolbar's stretchId below refers to.
      spcr.setId(spacerId);
      // Marks the spacer as having a client-side component.
      spcr.setClientComponent(true);
      // Flex 1 plus the stretch id make this spacer the part of the toolbar that stretches.
      toolbar.setFlex(1);
      // Must equal the spacer id set above.
      toolbar.setStretchId(spacerId);
      // The spacer goes into the toolbar passed in, not into the toolbox children.
      toolbar.getChildren().add(spcr);
    }
  }

  // Overridden to return true since we always must render 
  // a toolbar for either the source or rich text editor.
  @Override
  protected boolean needsToolbarRow(UIComponent component,
                                    String[] toolboxLayout,                                    
                                    RenderingContext rc, ClientComponent client)
  {    
    // Same result for every component, layout and client.
    return true;
  }  

  /**
   * A null builder yields a new empty one; an existing builder gets a ";" separator appended and
   * is returned itself, so for "a" it becomes "a;".
   */
  private static StringBuilder _getStringBuilderForAppending(StringBuilder sb)
  {
    // Null means nothing has been written yet, so no separator is needed.
    if (sb == null)
    {
      // just return a new StringBuilder
      return new StringBuilder();
    } 
    else 
    {
      // Add the ";"
      sb.append(';');
      // The same builder instance, now ending in ";".
      return sb;
    }
  }

  
  /**
   * Creates a UIXGroup with id componentId plus groupId, appends it to parentList and returns its
   * children for the caller to fill; each suffix is fixed, so ids stay distinct only while each
   * section is added once per component.
   */
  private List<UIComponent> _initializeGroup(String componentId,
                                            List<UIComponent> parentList,
                                              String groupId)
  {
    // One group per toolbar section.
    UIXGroup group = new UIXGroup();
    // The id is the component id plus the fixed group suffix.
    group.setId(componentId + groupId);
    // Appended to the end of the given list, so groups keep the order of the calls.
    parentList.add(group);
    // The caller adds its controls to this live children list.
    return group.getChildren();
  }

  /**
   * Builds a select item whose label is shown to the user and whose value is the CSS font-family
   * list.
   */
  private static SelectItem _getFontFaceSelectItem(String faceLabel, String faceValue)
  {
    // A new item for each call.
    SelectItem selectItem = new SelectItem();
    // The label is the font name shown in the list.
    selectItem.setLabel(faceLabel);
    // the value is a comma separated list of fonts in CSS format
    selectItem.setValue(faceValue);
    // Returns the filled item.
    return selectItem;
  }


  /**
   * Helper method to create an icon button.
   */
  private UIComponent _getToolbarIconButton(FacesContext context,
                                            RenderingContext rc,
                                            String componentId,
                                            String buttonId,  // subId
                                            String buttonShortDescKey,
                                            String enabledIconKey,
                                            String disabledIconKey,
                                            String hoverIconKey,
                                            String activeIconKey,                                            
                                            String behaviorType,
                                            String buttonType, // checkbox or radio
                                            boolean selected,
                                            boolean disabled)
  {
    
    // Builds a transient toolbar button with id componentId plus buttonId, a translated tooltip, a
    // behavior listener and skin icons, set immediate.
    RichCommandToolbarButton iconButton = new RichCommandToolbarButton();
    // Transient, so it is not saved with the view state.
    iconButton.setTransient(true);
    // The id is the component id plus the button suffix.
    iconButton.setId(componentId + buttonId);

    // get the translated tooltip
    String buttonShortDesc = rc.getTranslatedString(buttonShortDescKey);

    // set the toolbar buttons' tooltips
    iconButton.setShortDesc(buttonShortDesc);

    // set the client behavior listeners
    iconButton.setClientListeners(_getBehaviorClientListeners(componentId, behaviorType));

    // set the disabled state
    iconButton.setDisabled(disabled);

    // Marks the button as having a client-side component.
    iconButton.setClientComponent(true);

    // This is a partial list of attributes for this button.
    // These attributes should not be settable by the component author: 
    iconButton.setUnsecure(_UNSECURE_PROPERTIES);
  
    // A null type gives a plain button and the selected flag is ignored; only the mode radios pass
    // a type.
    if (buttonType != null)
    {
      // radio or checkbox button
      iconButton.setType(buttonType);
      // Sets the initial checked state for a radio or checkbox.
      iconButton.setSelected(selected);
    }
    
    //TODO consider improving performance by pre-determining and caching bidi image info.
    Icon enabledIcon = rc.getIcon(enabledIconKey);      
    
    // The enabled icon decides between an icon button and a text button.
    String enabledIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, enabledIcon);

    // Without an enabled icon URI the tooltip text becomes the visible button label.
    if (enabledIconUri == null)
    {
      // we don't have an imagePath, so use the short description
      iconButton.setText(buttonShortDesc);
    } else {
      // The enabled icon URI becomes the button's icon.
      iconButton.setIcon(enabledIconUri);
    }

    // set the disabled icon, if necessary:
    Icon disabledIcon = rc.getIcon(disabledIconKey);            
    // Each other icon state is set only when the skin gives it a URI; a missing one leaves that
    // state unset.
    String disabledIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, disabledIcon);
    
    // A null disabled icon URI leaves the disabled icon unset.
    if (disabledIconUri != null)
      iconButton.setDisabledIcon(disabledIconUri);
    
    // set the active icon
    Icon activeIcon = rc.getIcon(activeIconKey);            
    // The active icon is set as the depressed icon.
    String activeIconUri = RichRenderUtils.getSkinIconRawUri(context, rc, activeIcon);
    
    // A null active icon URI leaves the depressed icon unset.
    if (activeIconUri != null)
      iconButton.setDepressedIcon(activeIconUri);

    // set the hover icon, if necessary:
    Icon hoverIcon = rc.getIcon(hoverIconKey);          
    // The hover icon is resolved the same way.
    String hoverIconUri = RichRenderUtils.getSkinIconRawUri(context, rc,  hoverIcon);
    
    // A null hover icon URI leaves the hover icon unset.
    if (hoverIconUri != null)
      iconButton.setHoverIcon(hoverIconUri);
    
    // now set immediate
    iconButton.setImmediate(true);
    
    // The caller adds the returned button to a group's children.
    return iconButton;
  } 

  /**
   * Wraps a single behavior string in a new listener set; every caller passes the component id as
   * the first argument and a null third argument.
   */
  private static ClientListenerSet _getBehaviorClientListeners(String clientId, String behaviorType)
  {
    // A new set for each control, holding just one behavior.
    ClientListenerSet clientListeners = new ClientListenerSet();
    // The behavior type, such as "style_bold", selects the client action the control triggers.
    String behaviorString = RichTextEditorBehaviorTag.getBehaviorString(clientId, behaviorType, null);
    // The set holds exactly this one behavior.
    clientListeners.addBehavior(behaviorString);
    // Set on the control by the caller through setClientListeners.
    return clientListeners;
  }

  /**
   * Adds one group holding a font face choice and a font size spinbox, both disabled with the
   * toolbar.
   */
  private void _addFontFunctionality(RenderingContext rc, String componentId,
                                     List<UIComponent> parentList, boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrFontGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrFontGroup");

    // create SelectOneChoice for font family
    RichSelectOneChoice selectOneChoice = new RichSelectOneChoice();
    // Transient, like every generated toolbar control.
    selectOneChoice.setTransient(true);

    // This is a partial list of attributes for this button. These attributes
    // should not be settable by the component author: 
    selectOneChoice.setUnsecure(_UNSECURE_PROPERTIES);

    // Marks the choice as having a client-side component.
    selectOneChoice.setClientComponent(true);
    // Follows toolbarDisabled, so it is off in source mode and with inline toolbar display.
    selectOneChoice.setDisabled(toolbarDisabled);

    // The id is the component id plus "_afrFontFace".
    selectOneChoice.setId(componentId + "_afrFontFace");

    // A translated tooltip for the choice.
    String shortDesc = rc.getTranslatedString("af_richTextEditor.TIP_FONT_SHORT_DESCRIPTION");

    // set the short description
    selectOneChoice.setShortDesc(shortDesc);

    // set the component to render simple
    selectOneChoice.setSimple(true);

    // set the translated unselected label
    String unselectedLabel = rc.getTranslatedString("af_richTextEditor.TIP_FONT_UNSELECTED_LABEL");
    // The unselected label is shown when no listed font matches.
    selectOneChoice.setUnselectedLabel(unselectedLabel);

    // Value pass-through is turned on for the choice.
    selectOneChoice.setValuePassThru(true);

    // set the bid event on change, passing in the "style_font_name" propertyName,
    // which is used to look up the generic behavior that we generate for the client.
    selectOneChoice.setClientListeners(_getBehaviorClientListeners(componentId, "style_font_name"));

    // The choice is added to the group before its item list is attached.
    groupChildren.add(selectOneChoice);

    // now we need to make the dynamic select item list, which
    // depends on the fonts for the locale.
    UISelectItems items = new UISelectItems();
    // Transient, so the item list is not kept in view state.
    items.setTransient(true);
    // The item list comes from the per-locale cache and is shared by every editor rendered for the
    // same translation locale.
    items.setValue(_getFontFaceSelectItems(rc));

    // The select items component becomes a child of the choice.
    List<UIComponent> fontFaces = selectOneChoice.getChildren();
    // Attached as the choice's only child.
    fontFaces.add(items);

    // create number spinbox for font size
    RichInputNumberSpinbox spinbox = new RichInputNumberSpinbox();
    // Transient, like the font choice.
    spinbox.setTransient(true);

    // This is a partial list of attributes for this button. These attributes
    // should not be settable by the component author: 
    spinbox.setUnsecure(_UNSECURE_PROPERTIES);

    // Follows toolbarDisabled, like the font choice.
    spinbox.setDisabled(toolbarDisabled);
    // Marks the spinbox as having a client-side component.
    spinbox.setClientComponent(true);

    // The id is the component id plus "_afrFontSize".
    spinbox.setId(componentId + "_afrFontSize");
    // The size range is 1 to 7, set by this line and the next.
    spinbox.setMaximum(7);
    // Lower end of the size range.
    spinbox.setMinimum(1);
    // A translated tooltip for the size spinbox.
    spinbox.setShortDesc(rc.getTranslatedString("af_richTextEditor.TIP_FONT_SIZE_SHORT_DESCRIPTION"));
    // Simple mode, as for the font choice.
    spinbox.setSimple(true);
    // Starts at 2 on every render, whatever the current text size is.
    spinbox.setValue(2);

    // set the bid event on change, passing in the "style_font_size" propertyName,
    // which is used to look up the generic behavior that we generate for the client.
    spinbox.setClientListeners(_getBehaviorClientListeners(componentId, "style_font_size"));

    // The spinbox follows the font choice in the group.
    groupChildren.add(spinbox);
  }

  /**
   * Returns the font list for the translation locale, building and caching it on first use;
   * Chinese, Japanese and Korean locales get extra fonts after the eight defaults.
   */
  private List<SelectItem> _getFontFaceSelectItems(RenderingContext rc)
  {
    // first, create a cache value using the Locale
    Locale loc = rc.getLocaleContext().getTranslationLocale();

    // The cache is a ConcurrentHashMap, so two first-time requests for one locale may both build a
    // list; the later put wins, and both lists hold the same entries.
    List<SelectItem> fontFaceItems = _FONT_LIST_CACHE.get(loc);

    // Built only on a cache miss.
    if (fontFaceItems == null)
    {
      // Only the language decides the branch, apart from the Chinese country check below.
      String language = loc.getLanguage();

      // For Chinese, the country picks which of two font pairs is added.
      if ("zh".equals(language))
      {
        // store the country deatils  
        String country = loc.getCountry();

        //chinese characters      
        fontFaceItems = _createDefaultFontFaceList(_FONT_LIST_DEFAULT_SIZE + 2);

        // Taiwan, Hong Kong and Macau get Traditional Chinese fonts
        if ("TW".equals(country) ||
            "HK".equals(country) ||
            "MO".equals(country))
        {
          // Each value is a CSS font-family list ending in a generic family as fallback.
          fontFaceItems.add(_getFontFaceSelectItem("新細明體", "pmingliu,serif"));
          // Second font of the traditional pair.
          fontFaceItems.add(_getFontFaceSelectItem("細明體", "mingliu,serif"));
        }
        else
        {
          // Any other Chinese country, or none, gets this pair.
          fontFaceItems.add(_getFontFaceSelectItem("宋体", "simsun,serif"));
          // Second font of the other pair.
          fontFaceItems.add(_getFontFaceSelectItem("黑体", "simhei,serif"));
        }
      }
      else if ("ja".equals(language))
      {
        //japanese characters 
        fontFaceItems = _createDefaultFontFaceList(_FONT_LIST_DEFAULT_SIZE + 5);
        // Five Japanese fonts follow the defaults, matching the extra capacity of 5.
        fontFaceItems.add(_getFontFaceSelectItem("ＭＳ Ｐゴシック", "ms pgothic,sans-serif"));
        // Each Japanese entry ends in a generic family fallback.
        fontFaceItems.add(_getFontFaceSelectItem("ＭＳ ゴシック", "ms gothic,monospace"));
        // Third of the five Japanese fonts.
        fontFaceItems.add(_getFontFaceSelectItem("ＭＳ ＵＩゴシック", "ms ui gothic,sans-serif"));
        // Fourth of the five Japanese fonts.
        fontFaceItems.add(_getFontFaceSelectItem("ＭＳ Ｐ明朝", "ms pmincho,serif"));
        // Fifth and last Japanese font.
        fontFaceItems.add(_getFontFaceSelectItem("ＭＳ 明朝", "ms mincho,serif"));
      }
      else if ("ko".equals(language))
      {
        //korean characters
        fontFaceItems = _createDefaultFontFaceList(_FONT_LIST_DEFAULT_SIZE + 2);
        // Two Korean fonts, matching the extra capacity of 2.
        fontFaceItems.add(_getFontFaceSelectItem("굴림", "gulim,sans-serif"));
        // Second Korean font, ending in a monospace fallback.
        fontFaceItems.add(_getFontFaceSelectItem("굴림체", "gulimche,monospace"));
      }
      else
      {
        // Every other language gets just the eight default fonts.
        fontFaceItems = _createDefaultFontFaceList(_FONT_LIST_DEFAULT_SIZE);
      }
      
      // Stored under the full Locale, so locales differing only in country or variant are cached
      // separately even when their lists match.
      _FONT_LIST_CACHE.put(loc, fontFaceItems);
    }
    // The returned list is the cached one, shared by later calls.
    return fontFaceItems;
  }

  /**
   * Adds a group with link and unlink buttons, both disabled with the toolbar.
   */
  private void _addLinkFunctionality(FacesContext context,
                                     RenderingContext rc,
                                     String componentId,
                                     List<UIComponent> parentList,
                                     boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrLinkGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrLinkGroup");

    // add toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrAddLink",
                            "af_commandToolbarButton.TIP_ADD_LINK",
                            "af|richTextEditor::add-link-icon",
                            "af|richTextEditor::add-link-disabled-icon",
                            "af|richTextEditor::add-link-hover-icon",
                            "af|richTextEditor::add-link-active-icon",                            
                            "cmd_link", null, false, toolbarDisabled));
    // The unlink button uses the "cmd_unlink" behavior.
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrUnlink",
                            "af_commandToolbarButton.TIP_REMOVE_LINK",
                            "af|richTextEditor::remove-link-icon",
                            "af|richTextEditor::remove-link-disabled-icon",
                            "af|richTextEditor::remove-link-hover-icon",
                            "af|richTextEditor::remove-link-active-icon",                            
                            "cmd_unlink", null, false, toolbarDisabled));
  }

  /**
   * Adds undo, redo and clear-styling buttons; undo and redo are always created disabled, while
   * clear follows toolbarDisabled.
   */
  private void _addHistoryFunctionality(FacesContext context,
                                        RenderingContext rc,
                                        String componentId,
                                        List<UIComponent> parentList,
                                        boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrHistoryGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrHistoryGroup");

    // add toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrUndo",
                            "af_commandToolbarButton.TIP_UNDO",
                            "af|richTextEditor::undo-icon",
                            "af|richTextEditor::undo-disabled-icon",
                            "af|richTextEditor::undo-hover-icon",
                            "af|richTextEditor::undo-active-icon",                            
                            "cmd_undo", null, false, true));

    // add redo toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrRedo",
                            "af_commandToolbarButton.TIP_REDO",
                            "af|richTextEditor::redo-icon",
                            "af|richTextEditor::redo-disabled-icon",
                            "af|richTextEditor::redo-hover-icon",
                            "af|richTextEditor::redo-active-icon",                            
                            "cmd_redo", null, false, true));

    // add clear formatting (clear styling) toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrClear",
                            "af_commandToolbarButton.TIP_CLEAR_STYLING",
                            "af|richTextEditor::clear-styling-icon",
                            "af|richTextEditor::clear-styling-disabled-icon",
                            "af|richTextEditor::clear-styling-hover-icon",
                            "af|richTextEditor::clear-styling-active-icon",
                            "cmd_clear_styling", null, false, toolbarDisabled));
  }

  /**
   * Adds the common and uncommon format groups in that order, as two separate groups.
   */
  private void _addFormatFunctionality(FacesContext context,
                                       RenderingContext rc,
                                       String componentId,
                                       List<UIComponent> parentList,
                                       boolean toolbarDisabled)
  {
    // Bold, italic and underline.
    _addFormatCommonFunctionality(context, rc, componentId, parentList, toolbarDisabled);
    // Subscript, superscript and strikethrough.
    _addFormatUncommonFunctionality(context, rc, componentId, parentList, toolbarDisabled);    
  }

  /**
   * Adds bold, italic and underline buttons as one group.
   */
  private void _addFormatCommonFunctionality(FacesContext context,
                                             RenderingContext rc,
                                             String componentId,
                                             List<UIComponent> parentList,
                                             boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrFormat1Group".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrFormat1Group");

    // add toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrBold",
                                            "af_commandToolbarButton.TIP_BOLD",                                            
                                            "af|richTextEditor::bold-icon",
                                            "af|richTextEditor::bold-disabled-icon",
                                            "af|richTextEditor::bold-hover-icon",
                                            "af|richTextEditor::bold-active-icon", 
                                            "style_bold", null, false, toolbarDisabled));

    // add 'Italic' toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrItalic",
                                            "af_commandToolbarButton.TIP_ITALIC",                                            
                                            "af|richTextEditor::italic-icon",
                                            "af|richTextEditor::italic-disabled-icon",
                                            "af|richTextEditor::italic-hover-icon",
                                            "af|richTextEditor::italic-active-icon",                                             
                                            "style_italic", null, false, toolbarDisabled));


    // add underline toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrUnderline",
                                            "af_commandToolbarButton.TIP_UNDERLINE",                                            
                                            "af|richTextEditor::underline-icon",
                                            "af|richTextEditor::underline-disabled-icon",
                                            "af|richTextEditor::underline-hover-icon",
                                            "af|richTextEditor::underline-active-icon",                                             
                                            "style_underline", null, false, toolbarDisabled));    
    
  }

  /**
   * Adds subscript, superscript and strikethrough buttons as one group.
   */
  private void _addFormatUncommonFunctionality(FacesContext context,
                                               RenderingContext rc,
                                               String componentId,
                                               List<UIComponent> parentList,
                                               boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrFormat2Group".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrFormat2Group");
          
    // add toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrSubscript",
                                            "af_commandToolbarButton.TIP_SUBSCRIPT",                                            
                                            "af|richTextEditor::subscript-icon",
                                            "af|richTextEditor::subscript-disabled-icon",
                                            "af|richTextEditor::subscript-hover-icon",
                                            "af|richTextEditor::subscript-active-icon",                                             
                                            "style_subscript", null, false, toolbarDisabled));


    // add superscript toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrSuperscript",
                                            "af_commandToolbarButton.TIP_SUPERSCRIPT",                                            
                                            "af|richTextEditor::superscript-icon",
                                            "af|richTextEditor::superscript-disabled-icon",
                                            "af|richTextEditor::superscript-hover-icon",
                                            "af|richTextEditor::superscript-active-icon", 
                                            "style_superscript", null, false, toolbarDisabled));


    // add strikethrough toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrStrikethrough",
                                            "af_commandToolbarButton.TIP_STRIKETHROUGH",                                            
                                            "af|richTextEditor::strikethrough-icon",
                                            "af|richTextEditor::strikethrough-disabled-icon",
                                            "af|richTextEditor::strikethrough-hover-icon",
                                            "af|richTextEditor::strikethrough-active-icon", 
                                            "style_strikethrough", null, false, toolbarDisabled));
    
  }

  /**
   * Adds left, center, right and full justify buttons.
   */
  private void _addJustifyFunctionality(FacesContext context,
                                        RenderingContext rc,
                                        String componentId,
                                        List<UIComponent> parentList,
                                        boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrJustifyGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrJustifyGroup");

    // add left justify toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrJustifyLeft",
                                            "af_commandToolbarButton.TIP_JUSTIFY_LEFT",
                                            "af|richTextEditor::justify-left-icon",
                                            "af|richTextEditor::justify-left-disabled-icon",
                                            "af|richTextEditor::justify-left-hover-icon",
                                            "af|richTextEditor::justify-left-active-icon",                                             
                                            "style_justify_left", null, false, toolbarDisabled));

    // add center justify toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrJustifyCenter",
                                            "af_commandToolbarButton.TIP_JUSTIFY_CENTER",                                            
                                            "af|richTextEditor::justify-center-icon",
                                            "af|richTextEditor::justify-center-disabled-icon",
                                            "af|richTextEditor::justify-center-hover-icon",
                                            "af|richTextEditor::justify-center-active-icon", 
                                            "style_justify_center", null, false, toolbarDisabled));

    // add right justify toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrJustifyRight",
                                            "af_commandToolbarButton.TIP_JUSTIFY_RIGHT",                                            
                                            "af|richTextEditor::justify-right-icon",
                                            "af|richTextEditor::justify-right-disabled-icon",
                                            "af|richTextEditor::justify-right-hover-icon",
                                            "af|richTextEditor::justify-right-active-icon",                                             
                                            "style_justify_right", null, false, toolbarDisabled));
    
    // add full (block) toolbar button
    groupChildren.add(_getToolbarIconButton(context, rc, componentId, "_afrJustifyFull",
                                            "af_commandToolbarButton.TIP_JUSTIFY_FULL",                                            
                                            "af|richTextEditor::justify-full-icon",
                                            "af|richTextEditor::justify-full-disabled-icon",
                                            "af|richTextEditor::justify-full-hover-icon",
                                            "af|richTextEditor::justify-full-active-icon",                                             
                                            "style_justify_full", null, false, toolbarDisabled));
    
  }

  /**
   * Adds unordered and ordered list buttons.
   */
  private void _addListFunctionality(FacesContext context,
                                     RenderingContext rc,
                                     String componentId,
                                     List<UIComponent> parentList,
                                     boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrListGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrListGroup");

    // add toolbar button for unordered list
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrUnordList",
                            "af_commandToolbarButton.TIP_LIST_UNORDERED",
                            "af|richTextEditor::list-unordered-icon",
                            "af|richTextEditor::list-unordered-disabled-icon",
                            "af|richTextEditor::list-unordered-hover-icon",
                            "af|richTextEditor::list-unordered-active-icon",                            
                            "style_list_unordered", null, false, toolbarDisabled));

    // add ordered list toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrOrdList",
                            "af_commandToolbarButton.TIP_LIST_ORDERED",
                            "af|richTextEditor::list-ordered-icon",
                            "af|richTextEditor::list-ordered-disabled-icon",
                            "af|richTextEditor::list-ordered-hover-icon",
                            "af|richTextEditor::list-ordered-active-icon",                           
                            "style_list_ordered", null, false, toolbarDisabled));

  }

  /**
   * Adds outdent and indent buttons, outdent first.
   */
  private void _addIndentFunctionality(FacesContext context,
                                       RenderingContext rc,
                                       String componentId,
                                       List<UIComponent> parentList,
                                       boolean toolbarDisabled)
  {
    // Group id is the component id plus "_afrIndentGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrIndentGroup");

    // add toolbar outdent button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrOutdent",
                            "af_commandToolbarButton.TIP_OUTDENT",
                            "af|richTextEditor::unindent-icon",
                            "af|richTextEditor::unindent-disabled-icon",
                            "af|richTextEditor::unindent-hover-icon",
                            "af|richTextEditor::unindent-active-icon",                            
                            "style_outdent", null, false,toolbarDisabled));

    // add indent toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrIndent",
                            "af_commandToolbarButton.TIP_INDENT",
                            "af|richTextEditor::indent-icon",
                            "af|richTextEditor::indent-disabled-icon",
                            "af|richTextEditor::indent-hover-icon",
                            "af|richTextEditor::indent-active-icon",                             
                            "style_indent", null, false,toolbarDisabled));

    
  }

  // adds radio buttons that switch between rich text mode and source code mode.
  private void _addEditModeFunctionality(FacesContext context,
                                         RenderingContext rc,
                                         String componentId,
                                         List<UIComponent> parentList,
                                         boolean wysiwygEditingMode)
  {
    // Group id is the component id plus "_afrEditModeGroup".
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrEditModeGroup");

    // add rich text mode toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrModeRichText",
                            "af_commandToolbarButton.TIP_MODE_RICH_TEXT",
                            "af|richTextEditor::mode-rich-text-icon",
                            "af|richTextEditor::mode-rich-text-disabled-icon",
                            "af|richTextEditor::mode-rich-text-hover-icon",
                            "af|richTextEditor::mode-rich-text-active-icon",                               
                            "cmd_mode_rich_text",
                            "radio",
                            wysiwygEditingMode,
                            false));

    // add html code mode toolbar button
    groupChildren.add(
      _getToolbarIconButton(context, rc, componentId, "_afrModeCode",
                            "af_commandToolbarButton.TIP_MODE_CODE",
                            "af|richTextEditor::mode-code-icon",
                            "af|richTextEditor::mode-code-disabled-icon",
                            "af|richTextEditor::mode-code-hover-icon",
                            "af|richTextEditor::mode-code-active-icon",                              
                            "cmd_mode_code",
                            "radio",
                            !wysiwygEditingMode,
                            false));

  }

  // adds the foreground and background color pickers.
  private void _addColorFunctionality(RenderingContext rc,
                                      String componentId,
                                      List<UIComponent> parentList,
                                      boolean toolbarDisabled)
  {
    // Each picker is preceded by a vertical panel group layout sharing its tooltip, with a style
    // class naming it as the color overlay.
    List<UIComponent> groupChildren =
      _initializeGroup(componentId, parentList, "_afrColorGroup");

    // add foreground text color picker
    String foregroundShortDesc = rc.getTranslatedString("af_richTextEditor.TIP_COLOR_FOREGROUND");
    // Overlay panel for the foreground picker.
    RichPanelGroupLayout foregroundOverlay = new RichPanelGroupLayout();
    // Marks the overlay as having a client-side component.
    foregroundOverlay.setClientComponent(true);
    // Transient, like every generated control.
    foregroundOverlay.setTransient(true);
    // The overlay shares the foreground picker's tooltip.
    foregroundOverlay.setShortDesc(foregroundShortDesc);
    // Laid out vertically.
    foregroundOverlay.setLayout("vertical");
    // Style class for the foreground overlay.
    foregroundOverlay.setStyleClass("af|richTextEditor::foreground-color-overlay");
    // Added to the group before the foreground picker.
    groupChildren.add(foregroundOverlay);

    // Foreground color picker.
    RichInputColor foreground = new RichInputColor();
    // Transient, like the other controls.
    foreground.setTransient(true);
    // Marks the picker as having a client-side component.
    foreground.setClientComponent(true);

    // This is a partial list of attributes for this button. These attributes
    // should not be settable by the component author: 
    foreground.setUnsecure(_UNSECURE_PROPERTIES);

    // Follows toolbarDisabled.
    foreground.setDisabled(toolbarDisabled);
    // Offers only the opaque palette colors prepared in the static initializer.
    foreground.setColorData(_RICH_TEXT_EDITOR_COLOR_DATA);
    // Compact display for the toolbar.
    foreground.setCompact(true);
    // Defaults to black.
    foreground.setDefaultColor(_DEFAULT_COLOR_FOREGROUND);
    // The id is the component id plus "_afrFgColor".
    foreground.setId(componentId + "_afrFgColor");
    // Same tooltip as its overlay.
    foreground.setShortDesc(foregroundShortDesc);
    // Simple mode, as for the other controls.
    foreground.setSimple(true);
    // Changes trigger the "style_color_foreground" behavior.
    foreground.setClientListeners(_getBehaviorClientListeners(componentId, "style_color_foreground"));
    // Added after its overlay panel.
    groupChildren.add(foreground);

    // add background text color picker
    String backgroundShortDesc = rc.getTranslatedString("af_richTextEditor.TIP_COLOR_BACKGROUND");
    // Overlay panel for the background picker, built like the foreground one.
    RichPanelGroupLayout backgroundOverlay = new RichPanelGroupLayout();
    // Marks the overlay as having a client-side component.
    backgroundOverlay.setClientComponent(true);
    // Transient, like the other controls.
    backgroundOverlay.setTransient(true);
    // The overlay shares the background picker's tooltip.
    backgroundOverlay.setShortDesc(backgroundShortDesc);
    // Laid out vertically, like the foreground overlay.
    backgroundOverlay.setLayout("vertical");
    // Style class for the background overlay.
    backgroundOverlay.setStyleClass("af|richTextEditor::background-color-overlay");
    // Added after the foreground picker.
    groupChildren.add(backgroundOverlay);

    // Background color picker.
    RichInputColor background = new RichInputColor();
    // Transient, like the foreground picker.
    background.setTransient(true);

    // This is a partial list of attributes for this button. These attributes
    // should not be settable by the component author: 
    background.setUnsecure(_UNSECURE_PROPERTIES);

    // Follows toolbarDisabled.
    background.setDisabled(toolbarDisabled);
    // Marks the picker as having a client-side component.
    background.setClientComponent(true);
    // Shares the opaque palette with the foreground picker.
    background.setColorData(_RICH_TEXT_EDITOR_COLOR_DATA);
    // Compact display, as for the foreground picker.
    background.setCompact(true);
    // Defaults to white.
    background.setDefaultColor(_DEFAULT_COLOR_BACKGROUND);

    // The id is the component id plus "_afrBgColor".
    background.setId(componentId + "_afrBgColor");
    // Same tooltip as its overlay.
    background.setShortDesc(backgroundShortDesc);
    // Simple mode, as for the foreground picker.
    background.setSimple(true);
    // set the bid event on change, passing in the "style_color_background" propertyName,
    // which is used to look up the generic behavior that we generate for the client.    
    background.setClientListeners(_getBehaviorClientListeners(componentId, "style_color_background"));

    // The background picker ends the color group.
    groupChildren.add(background);
  }  

  // this renders the id of the element used to hold the content
  // when in rich text editing mode.
  private void _renderContentFieldId(FacesContext context,
                                    UIComponent component,
                                    ClientComponent client) throws IOException
  {
    // Uses the client id helper, so the sub-id is built from the component's full client id.
    String clientId = getClientId(context, component, client);
    // The sub-id ends in "cont".
    String subId = createSubId(clientId, "cont");
    // Writes onto whichever element is currently open, so it must be called right after the
    // content div starts.
    context.getResponseWriter().writeAttribute("id", subId, "id");
  }

  // returns the id of the field used to hold the content
  // when in source code editing mode.
  private String _getSourceCodeFieldId(FacesContext context,
                                 UIComponent component,
                                 ClientComponent client) throws IOException
  {
    // Uses the same client id helper as the content div's id, so both fields share one prefix.
    String clientId = getClientId(context, component, client);
    // The suffix is SOURCE_CODE_FIELD, "src".
    String subId = createSubId(clientId, SOURCE_CODE_FIELD);

    // The caller writes this value as both the textarea's id and its name.
    return subId;
  }

  // Returns a list of default fonts.
  // It creates this list initially with the initial capacity that is passed in.
  private static List<SelectItem> _createDefaultFontFaceList(int initialCapacity)
  {
    // The list is sized to the caller's capacity, so a locale that adds a known number of fonts
    // fills it without regrowth.
    List<SelectItem> fontFaceItems = new ArrayList<SelectItem>(initialCapacity);
    // Eight default entries, each a label with a CSS font-family fallback list.
    fontFaceItems.add(_getFontFaceSelectItem("Arial", "Arial,Helvetica,sans-serif"));
    // Second of the eight defaults.
    fontFaceItems.add(_getFontFaceSelectItem("Courier New", "Courier New,Courier,Monaco,monospace"));
    // Third of the eight defaults.
    fontFaceItems.add(_getFontFaceSelectItem("Comic Sans", "Comic Sans MS,Comic Sans,cursive"));  
    // Fourth of the eight defaults.
    fontFaceItems.add(_getFontFaceSelectItem("Georgia", "Georgia,Hoefler Text,Times New Roman,Times,serif"));
    // Fifth of the eight defaults.
    fontFaceItems.add(_getFontFaceSelectItem("Helvetica", "Helvetica,Arial,sans-serif"));
    // Sixth of the eight defaults.
    fontFaceItems.add(_getFontFaceSelectItem("Impact", "Impact,sans-serif"));
    // Seventh of the eight defaults.
    fontFaceItems.add(_getFontFaceSelectItem("Tahoma", "Tahoma,Verdana,sans-serif"));
    // Eighth default entry, matching _FONT_LIST_DEFAULT_SIZE.
    fontFaceItems.add(_getFontFaceSelectItem("Times New Roman", "Times New Roman,Times,serif"));

    // The caller may append locale-specific fonts after these eight.
    return fontFaceItems;
  }


  /**
   * True in source mode or when the toolbar display is "inline"; renderElementContent passes the
   * result to encodeToolbar.
   */
  private boolean _isToolbarDisabled(RenderingContext rc, FacesBean bean)
  {
    // Only the exact value "source" counts as source mode here.
    boolean isSourceMode =  "source".equals(getEditMode(rc, bean));
    // Only the exact value "inline" counts as inline display.
    boolean isToolBarDisplayInline = "inline".equals(getToolbarDisplay(bean));
    // Either condition disables the toolbar controls.
    return (isSourceMode || isToolBarDisplayInline);
  }

  // this is a partial list of attributes for this button.
  // These attributes should not be settable by the component author.
  private final static Set<String> _UNSECURE_PROPERTIES = Collections.unmodifiableSet(new HashSet<String>(1)
  {
    {
      // The set holds just "disabled" and is wrapped unmodifiable; the same set instance is passed
      // to setUnsecure on the buttons, the font choice, the spinbox and both color pickers.
      add("disabled");
    }
  });

  /**
   * Assigned once in the static initializer below.
   */
  private final static List<Color> _RICH_TEXT_EDITOR_COLOR_DATA;
  
  /**
   * Runs once when the class is initialised, reading the palette through the AdfFacesContext
   * current at that moment.
   */
  static
  {
    // need to make new color list only containing non-transparent colors:
    List<Color> referenceColorData = AdfFacesContext.getCurrentInstance().getColorPalette("default49");

    // Filled with the opaque colors only.
    ArrayList<Color> richTextEditorColorData =
      new ArrayList<Color>();

    // Each palette color is checked in order, so the kept colors keep the palette order.
    for (Color color : referenceColorData)
    {
      // An alpha of 255 is fully opaque in java.awt.Color, so any color with transparency is
      // dropped.
      if (color.getAlpha() == 255)
      {
        // Only opaque colors are kept.
        richTextEditorColorData.add(color);
      }
    }
    
    // The list object is shared by both color pickers on every editor.
    _RICH_TEXT_EDITOR_COLOR_DATA = richTextEditorColorData;    
  }
  
  /**
   * Public sub-id suffix for the source textarea; since the textarea's name equals its id, the
   * submitted parameter name also ends with this suffix.
   */
  public static final String SOURCE_CODE_FIELD = "src";
  
  // The ID of the container of the toolbar popup's text inputs.
  private static final String _TOOLBAR_POPUP_INPUT_CONTAINER_ID = "_tbPopInpCont";

  // The ID of the link URL input within the toolbar popup.
  private static final String _TOOLBAR_POPUP_LINK_INPUT_ID = "_tbPopLnkInput";

  // The ID of the displayed text input within the toolbar popup.
  private static final String _TOOLBAR_POPUP_LINK_SELECTED_INPUT_ID = "_tbPopLnkSelectedInput";

  /**
   * Caps rows so the height never passes 500 times 1.8, written as 900.0em.
   */
  private static final int _MAX_ROWS = 500;

  // default colors:
  private static final Color _DEFAULT_COLOR_BACKGROUND = new Color(255, 255, 255);
  /**
   * Black, the foreground picker's default; the line above is white, the background picker's
   * default.
   */
  private static final Color _DEFAULT_COLOR_FOREGROUND = new Color(0, 0, 0);

  /**
   * Resolved through toResourceUri and used as the content div's src for non-IE browsers.
   */
  private static final String _BLANK_PAGE_PATH = "/afr/blank.html";

  /**
   * Suffix of the content input container's id.
   */
  private static final String _CONTENT_INPUT_CONTAINER_SUBID = "_cic";
  
  /**
   * Matches the eight fonts added by _createDefaultFontFaceList and is the base capacity for each
   * locale's list.
   */
  private static final int _FONT_LIST_DEFAULT_SIZE = 8;
  
  private static final int _DEFAULT_ROWS = 8;
    
  /**
   * Rendered on the content container in place of the single class when a footer facet is present.
   */
  private static final List<String> _CONTENT_INPUT_CONTAINER_CLASSES_WITH_FOOTER_PRESENT = 
    Collections.unmodifiableList(Arrays.asList(
      "af|richTextEditor::content-input-container",
      "af|richTextEditor::content-input-container-addendum-with-footer"));

  /**
   * Keyed by translation Locale and shared by all renders; entries are only added, never removed.
   */
  private static final Map<Locale, List<SelectItem>> _FONT_LIST_CACHE =
    new ConcurrentHashMap<Locale, List<SelectItem>>();

  /**
   * Receives the severe conflict messages logged by encodeSystemToolbar; it is created for
   * CalendarRenderer.class.
   */
  static private final ADFLogger _LOG = LoggerUtils.createADFLogger(
    CalendarRenderer.class);
}
