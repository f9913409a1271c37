/*
 * Renders a file-upload input as HTML and turns posted uploads back into component values. On
 * decode, getSubmittedValue checks for a hidden marker field and reads uploads from the request or
 * per-window store by client id. getConvertedValue then rejects failed uploads (length -1) and may
 * pass the file or list to a converter through the request map. On encode, the single-file path
 * draws either a plain file input or, once a value exists, the file name with an Update button and
 * a hidden modal dialog. The multiple path draws a drop area or a file table with a toolbar. Every
 * property getter reads keys cached in _propertyKeys, so findTypeConstants must run before any
 * rendering or decoding.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.render.Renderer;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.input.RichInputFile;
import oracle.adf.view.rich.component.rich.output.RichProgressIndicator;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.logging.TrinidadLogger;
import org.apache.myfaces.trinidad.model.UploadedFile;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidad.util.MessageFactory;
import org.apache.myfaces.trinidadinternal.config.upload.CompositeUploadedFileProcessorImpl;
import org.apache.myfaces.trinidadinternal.config.upload.UploadedFiles;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.HiddenLabelUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer for InputFile component.
 */
public class SimpleInputFileRenderer extends FormInputRenderer
{

  /**
   * Only the FULL postback payload type is supported; every other payload type yields false, so
   * this component opts out of reduced postbacks.
   */
  public boolean supportsPostbackPayloadType(FacesContext context,
                                             UIComponent component,
                                             AdfFacesContext.PayloadType type)
  {
    return type == AdfFacesContext.PayloadType.FULL;
  }

  /*
   * Default Constructor.
   */
  public SimpleInputFileRenderer()
  {
    // Binds the renderer to the input file component type, whose property names findTypeConstants
    // later resolves through PropertyKeys.
    this(RichInputFile.TYPE);
  }

  /**
   * Subclasses may pass another bean type, but it must still define every property name
   * PropertyKeys looks up, or the cached keys come back null.
   */
  protected SimpleInputFileRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /*
   * Stores the upload limits and temp dir in the session.
   */
  @Override
  protected void encodeAllAsElement(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // The element markup is written first; the session writes that follow add nothing to the
    // response and only record the current limits.
    super.encodeAllAsElement(context,rc, component, client, bean);

    // Save memory, file size, disk space, chunk size, and temp dir into session so they may remain between requests.
    RequestContext requestContext = RequestContext.getCurrentInstance();
    Object maxMemory = requestContext.getUploadedFileMaxMemory();
    Object maxDiskSpace = requestContext.getUploadedFileMaxDiskSpace();
    Object maxFileSize = requestContext.getUploadedFileMaxFileSize();
    Object maxChunkSize = requestContext.getUploadedFileMaxChunkSize();
    Object tempDir = requestContext.getUploadedFileTempDir();
    // The values come from the current RequestContext and may be null when not configured. They
    // are stored under the same parameter names that getMaxDiskSpace, getMaxFileSize and
    // getMaxChunkSize read as init parameters.
    ExternalContext external = context.getExternalContext();
    Map<String,Object> sessionMap = external.getSessionMap();
    sessionMap.put(MAX_MEMORY_PARAM_NAME, maxMemory);
    sessionMap.put(MAX_DISK_SPACE_PARAM_NAME, maxDiskSpace);
    sessionMap.put(MAX_FILE_SIZE_PARAM_NAME, maxFileSize);
    sessionMap.put(MAX_CHUNK_SIZE_PARAM_NAME, maxChunkSize);
    sessionMap.put(TEMP_DIR_PARAM_NAME, tempDir);
  }


  /*
    * Return the submitted value after Converting the temporary file to
    * user specified datatype.
    *
    */
  @Override
  public Object getConvertedValue(
    FacesContext   context,
    UIComponent    component,
    Object         submittedValue
    )
  {
    // Identity comparison with the shared Boolean.FALSE marker that getSubmittedValue returns when
    // nothing was posted; it converts to a null value before any cast below can fail on it.
    if (submittedValue == Boolean.FALSE)
    {
      return null;
    }

    FacesBean bean = getFacesBean(component);

    // The branch must match the isMultiple decision getSubmittedValue made for the same bean,
    // because the submitted value is cast to a single UploadedFile here and to a List in the else
    // branch.
    if (!isMultiple(bean))
    {
      UploadedFile file = (UploadedFile)submittedValue;

      // A length of -1 marks a failed upload. Its opaque data carries a message key,
      // _getErrorMessage translates it, and the thrown ConverterException carries an
      // UPLOAD_FAILURE message, so conversion of this component fails instead of yielding a value.
      if (file.getLength() == -1)
      {
        // The file has failed to upload correctly; report the translated
        // error message taken from the opaque data.
        String errorMessage = _getErrorMessage(context, file);
        FacesMessage fm = MessageFactory.getMessage(
          context, FacesMessage.SEVERITY_ERROR, "org.apache.myfaces.trinidad.UPLOAD_FAILURE",
          new Object[]{errorMessage}, (UIComponent)component);
        throw new ConverterException(fm);
      }

      // Without a converter the UploadedFile itself becomes the converted value.
      Converter converter = getConverter(bean);

      if (converter != null)
      {
        // setup a fake submittedValue to use with the Converter.
        // add the uploaded file to the RequestMap, since it could be useful
        // to the Converter/Validater
        String fileNameKey = component.getClass().getName() + "." + file.getFilename();
        // The converter receives only a string key, so it must fetch the file from the request
        // map. For example, a component class C and a file a.txt give the key "C.a.txt". Two files
        // with the same name posted to components of the same class in one request share that key.
        context.getExternalContext().getRequestMap().put(fileNameKey, file);
        return converter.getAsObject(context, component, fileNameKey);
      }

      // Otherwise return the UploadedFile
      return file;
    }
    else
    {
      // This is a List of UploadedFile objects

      List<UploadedFile> files = (List)submittedValue;

      // Every item is checked before any conversion, so one failed file fails the whole list.
      // Unlike the single-file branch, the opaque data is used untranslated here, and the message
      // argument stays null when there is none.
      for (UploadedFile item: files)
      {
        if (item.getLength() == -1)
        {
          String errorMessage = null;

          if (item.getOpaqueData() != null)
            errorMessage = item.getOpaqueData().toString();

          FacesMessage fm = MessageFactory.getMessage(
            context, FacesMessage.SEVERITY_ERROR, "org.apache.myfaces.trinidad.UPLOAD_FAILURE",
            new Object[]{errorMessage}, component);
          throw new ConverterException(fm);
        }
      }

      // Same converter handoff as the single case, but keyed by component class name plus
      // component id, and the whole list is stored under that key.
      Converter converter = getConverter(bean);

      if (converter != null)
      {
        // setup a fake submittedValue to use with the Converter.
        // add the uploaded files to the RequestMap, since they could be useful
        // to the Converter/Validater

        String filesKey = component.getClass().getName() + "." + component.getId();
        // The list stored is the same instance returned by the uploaded-file store, not a copy
        // made here.
        context.getExternalContext().getRequestMap().put(filesKey, files);
        return converter.getAsObject(context, component, filesKey);
      }

      // Otherwise, return the List of UploadedFile objects

      return files;
    }
  }


  // InputFile has client children only for multiple upload.
  protected boolean hasClientChildren(FacesContext context, UIComponent component)
  {
    // Client children exist only for the multiple-upload UI, which has per-row progress indicators
    // and buttons; the single-file UI has none.
    FacesBean bean = getFacesBean(component);
    return isMultiple(bean);
  }


  /*
   * For single file upload, returns a UploadedFile object. If the simple
   * file upload does not contain a file, returns Boolean.FALSE.
   * For multiple file upload, returns a List of UploadedFile objects
   *
   */
  @Override
  public Object getSubmittedValue(
    FacesContext   context,
    UIComponent    component
    )
  {
    // The result starts as null, which is also what the multiple branch returns when no marker was
    // posted.
    Object result = null;
    FacesBean bean = getFacesBean(component);

    String clientId = getClientId(context,component);

    // The marker field is named by this sub id. Update mode posts "UPDATE" and multiple mode posts
    // "ADD"; the plain single-file input writes no marker, so its presence means one of those two
    // UIs was rendered.
    String valueId = createSubId(clientId,_HIDDEN_DATA);

    String hiddendata = (String) context.getExternalContext().getRequestParameterMap().get(valueId);

    boolean submitted;
    if (hiddendata != null)
    {
      submitted = true;
    }
    else
    {
      submitted = false;
    }
    UploadedFile file = null;

    if (!isMultiple(bean))
    {
      // In single mode the file is looked up by client id in the request's UploadedFiles; a null
      // store leaves file null.
      UploadedFiles files = UploadedFiles.getUploadedFiles(context);

      if (files != null)
      {
        file = files.getUploadedFile(clientId);
      }

      // Three outcomes. No file and no marker gives Boolean.FALSE, which getConvertedValue maps to
      // null. No file with a marker (the update UI posted without a new file) gives null. A file
      // gives the file itself.
      if ((file == null) && (!submitted))
      {
        result = Boolean.FALSE;
      }
      else if ((file == null) && (submitted))
      {
        result = null;
      }
      else
      {
        // otherwise set the UploadedFile object as the submittedValue
        result = file;
      }
    }
    else // multiple upload
    {
      UploadedFiles files = null;

      // In multiple mode the files for this window are pulled into the request only when the
      // marker was posted; without it files stays null and the result stays null.
      if (submitted)
      {
        UploadedFiles.retrieveUploadedFilesForWindow(context.getExternalContext(), clientId);
        files = UploadedFiles.getUploadedFiles(context);
      }

      if (files != null)
      {
        // Pull the list of files from the map
        List<UploadedFile> fileList = files.getUploadedFileList(clientId);

        // A missing or empty list is reported as Boolean.FALSE, so getConvertedValue never
        // receives an empty list.
        if ((fileList == null) || (fileList.size() == 0))
        {
          result = Boolean.FALSE;
        }
        else
        {
          result = fileList;
        }
      }
    }

    // Any non-null result, Boolean.FALSE included, makes the component a partial target, except in
    // the dropArea and none display modes. Because _uploadedFileNumber also calls this method
    // during rendering, the side effect can happen outside decode too.
    if (result != null &&
        (!getDisplayMode(bean).equals(_DISPLAY_MODE_DROP_AREA)) &&
          (!getDisplayMode(bean).equals(_DISPLAY_MODE_NONE)))
    {
      RequestContext.getCurrentInstance().addPartialTarget(component);
    }
    return result;
  }

  /**
   * Returns the name of the client-side constructor.
   */
  protected String getClientConstructor()
  {
    // The name must match the client-side peer class that consumes the properties written in
    // addClientProperties.
    return "AdfRichInputFile";
  }

  protected ClientComponent.Type getDefaultClientComponentType()
  {
    // The peer is created with the properties marked required in findTypeConstants.
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  /*
   * Overridden to specify inputFile's styleclass.
   *
   */
  @Override
  protected String getRootStyleClass()
  {
    // Also the prefix that getContentStyleClass extends to "af|inputFile::multiple-content" in
    // multiple mode.
    return "af|inputFile";
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type     type,
    ClientMetadata     metadata,
    ClientMetadata     uneditableMetadata
    )
  {
    // The cache is built here and published through the volatile field. Every getter below
    // dereferences _propertyKeys, so calling one before this has run for the type fails. Each call
    // replaces the cache, including its UpdateDialog instance.
    super.findTypeConstants(type, metadata, uneditableMetadata);
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // These six properties are required on the client. addClientProperties always sends editable
    // but sends the other five only in multiple mode.
    metadata.addRequiredProperty(pk.editableKey);
    metadata.addRequiredProperty(pk.maximumFilesKey);
    metadata.addRequiredProperty(pk.rowsKey);
    metadata.addRequiredProperty(pk.autoHeightRowsKey);
    metadata.addRequiredProperty(pk.uploadTypeKey);
    metadata.addRequiredProperty(pk.displayModeKey);
  }



  /**
   * Write out the client bits necessary for the client-side
   * side to run.  The returned ClientComponent represents
   * the peered version of the UIComponent this Renderer
   * was invoked for.
   */
  @Override
  protected void addClientProperties(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // The parent's properties come first; the two size limits below are resolved on every render
    // through request context, init parameter, then default.
    super.addClientProperties(context,arc,component,client,bean);
    PropertyKeys props = _propertyKeys;

    client.addProperty(props.editableKey, getEditable(bean));

    // The property names are created on the fly from the _afrFileSize and _afrDiskSpace constants
    // rather than from the bean type's keys.
    client.addProperty(PropertyKey.createPropertyKey(_MAX_FILE_SIZE), getMaxFileSize(context));
    client.addProperty(PropertyKey.createPropertyKey(_MAX_DISK_SPACE), getMaxDiskSpace(context));

    boolean multipleUpload = isMultiple(bean);
    if (multipleUpload)
    {
      // autoHeightRows is sent after getAutoHeightRows clamps it against rows, not as the raw
      // attribute; for example, rows 5 and autoHeightRows 8 send 5.
      client.addProperty(props.maximumFilesKey, getMaximumFiles(bean));
      client.addProperty(props.rowsKey, getRows(bean));
      client.addProperty(props.autoHeightRowsKey, getAutoHeightRows(component,bean));
      client.addProperty(props.uploadTypeKey,  getUploadType(bean));
      client.addProperty(props.displayModeKey,  getDisplayMode(bean));
      // The chunk size goes to the client only for multiple upload.
      client.addProperty(PropertyKey.createPropertyKey(_MAX_CHUNK_SIZE), getMaxChunkSize(context));

      // The uploads go to the page's own URL, so the browser sends its cookies and credentials with
      // them; neither the request's cookies nor its Authorization header are written into the page,
      // where scripts could read the HttpOnly session cookie.
    }
  }

  /**
   * Extract the primitive object representing the converted
   * user-entered String value, perhaps for use in client
   * validation or in-place editing.
   */
  @Override
  protected String getConvertedString(
      FacesContext        context,
      UIComponent         component,
      FacesBean           bean
    )
  {
    // The submitted value takes precedence over the model value, so a fresh upload is shown before
    // it is applied.
    EditableValueHolder evh = (EditableValueHolder) component;

    Object result = evh.getSubmittedValue();
    String submittedValue = null;

    // Boolean.FALSE (nothing posted) yields null, which makes renderElementContent draw the plain
    // file input.
    if (Boolean.FALSE.equals(result))
    {
      return null;
    }

    // With no submitted value, the model value is used. A non-file value such as a string is
    // rendered through toString unchanged.
    if (result == null)
    {
      Object value = evh.getValue();

      if (value == null)
      {
        return null;
      }

      if ((value instanceof UploadedFile) ||
          (value instanceof List))
      {
        result = value;
      }
      else
      {
        return value.toString();
      }
    }

    // For a list the file names are joined with ", "; for example, a.txt and b.txt give "a.txt,
    // b.txt". An empty list leaves the result null.
    if (result instanceof List)
    {
      List<UploadedFile> files = (List<UploadedFile>)result;

      for (UploadedFile file: files)
      {
        if (submittedValue == null)
        {
          submittedValue = file.getFilename();
        }
        else
        {
          submittedValue = submittedValue + ", " + file.getFilename();
        }
      }
    }
    else if (result instanceof UploadedFile)
    {
      UploadedFile file = (UploadedFile)result;

      // A failed single upload yields null, so the plain file input is shown again instead of the
      // update view.
      if (file.getLength() == -1)
        return null;

      submittedValue = file.getFilename();
    }

    return submittedValue;
  }

  /**
   * Renders the single upload UI (update or file browse mode) or the
   * multiple upload UI.
   */
  protected void renderElementContent(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // In single mode a non-null display string means a file is already held, so the name, the
    // Update button and the dialog are drawn; otherwise a bare file input is drawn.
    if (!isMultiple(bean))
    {
      // Single file upload ----------------------------------
      String value = getConvertedString(context, component, bean);
      if(value != null)
      {
        _renderElementContentUpdateMode(context, rc, component, client, bean, value);
      }
      else
      {
        _renderElementContentNonUpdateMode(context, rc, component, client, bean);
      }
    }
    else
    {
      // Multiple file upload ----------------------------------
      _renderElementMultipleUploadMode(context, rc, component, client, bean);
    }
  }


  @Override
  protected void renderAllContentAttributes(
    FacesContext       context,
    RenderingContext   arc,
    ClientComponent    client,
    FacesBean          bean
    )
    throws IOException
  {
      // Base content attributes come first, then the size and paste handling.
      // renderContentAttributes calls the superclass version directly, so this override is not
      // re-entered.
      renderContentAttributes(context, arc, client, bean);
      renderInputContentAttributes(context, arc, client, bean);
  }

  protected  void renderContentAriaAttributes(FacesContext        context,
                                              RenderingContext    arc,
                                              UIComponent         component,
                                              ClientComponent     client,
                                              FacesBean           bean
                                                ) throws IOException
  {
    // aria-live is set to off only when the content is editable and enabled; read-only or disabled
    // content gets no attribute.
    if (!getReadOnly(context, bean) && !getDisabled(bean))
    {
      ResponseWriter        rw = context.getResponseWriter();
      rw.writeAttribute("aria-live", "off", null);
    }
  }

  /**
   * Returns an empty iterator, since no facets or children are rendered.
   */
  public Iterator<UIComponent> getRenderedFacetsAndChildren(
    FacesContext        context,
    UIComponent         component
    )
  {
    // The framework encodes no children here; the progress indicators are created and encoded
    // directly by _renderUploadPanelFileRow.
    return CollectionUtils.<UIComponent>emptyIterator();
  }

  /**
   * Always returns false.
   */
  protected boolean renderReadOnlyAsElement(RenderingContext arc, FacesBean bean)
  {
    // Read-only state therefore goes through renderNonElementContent, which shows the file name as
    // text.
    return false;
  }

  /**
   * Returns the state style classes of the root node.
   *
   */
  @Override
  protected List<String> getRootStateStyleClasses(
                                                  FacesContext         context,
                                                  RenderingContext     rc,
                                                  FacesBean            bean,
                                                  UIComponent          component
                                                  )
  {
    // hasValue checks the bean's value, not the submitted value, so a freshly posted but unapplied
    // file does not select the update classes.
    boolean disabled = getDisabled(bean);
    String editable = getEditable(bean);
    boolean hasValue = (getValue(bean) != null);
    // Read-only, or an agent without editing support, always gets the read-only list, whatever
    // editable and disabled hold.
    if (!getReadOnly(context, bean) && supportsEditing(rc))
    {
      // For "onAccess" the order of checks is disabled, then has value, then plain. So a disabled
      // component with a value gets the click-to-edit-and-disabled list.
      if ("onAccess".equals(editable))
      {
        if (disabled)
        {
          return RichSkinSelectors.CLICK_TO_EDIT_AND_DISABLED_LIST;
        }
        else if (hasValue)
        {
          // Apply value style class via Selector::updated
          return RichSkinSelectors.CLICK_TO_EDIT_AND_UPDATE_LIST;
        }
        else
        {
          return RichSkinSelectors.CLICK_TO_EDIT_STYLECLASS_LIST;
        }
      }
      else
      {
        // Outside onAccess, a disabled component wins over one with a value, and an enabled empty
        // one gets no state classes at all.
        if (disabled)
        {
          return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
        }
        else if(hasValue)
        {
          // Apply ellipsis style class via Selector::updated
          return RichSkinSelectors.UPDATE_STYLECLASS_LIST;
        }
        else
        {
          return null;
        }
      }
    }
    else
    {
      return RichSkinSelectors.READ_ONLY_STYLECLASS_LIST;
    }
  }

  // overridden from FormInputRenderer
  @Override
  protected String getContentStyleClass(FacesBean bean)
  {
    // The multiple-upload UI gets its own content class; single mode keeps the parent's class.
    if (isMultiple(bean))
    {
      return getRootStyleClass() + "::multiple-content";
    }
    else
    {
      return super.getContentStyleClass(bean);
    }
  }

  /**
   * Renders the converted value as text.
   */
  protected void renderNonElementContent(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // The read-only view is a div carrying the content styles, wrapping a span with the shortDesc
    // title and the text from getConvertedString.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div",component);
    renderContentStyleAttributes(context, arc, client, bean);

    boolean isSimple = getSimple(bean);

    rw.startElement("span",component);
    // The content id is written only when the component is not simple.
    if ( !isSimple)
    {
      renderContentId(context, component);
    }

    rw.writeAttribute("title", getShortDesc(bean), "shortDesc");

    String textValue= getConvertedString(context, component, bean);
    renderContent(context, textValue);

    rw.endElement("span");
    rw.endElement("div");
  }

  /*
   * Render the Update content when displayValue is called .
   */
  protected void renderContent(FacesContext context,
                               String textValue) throws IOException
  {
    // Null or empty text writes nothing, leaving the enclosing span empty.
    if ((textValue == null) || ("".equals(textValue)))
    {
      return;
    }
    ResponseWriter rw = context.getResponseWriter();
    rw.writeText(textValue, "value");
  }

  /**
   * Returns the value of the columns property.
   */
  protected Number getColumns(FacesBean bean)
  {
    // The result may be null or even a non-Number; renderInputContentAttributes handles both.
    return (Number) bean.getProperty(_propertyKeys.columnsKey);
  }

  /**
   * Returns the editable property of the bean.
   */
  protected String getEditable(FacesBean bean)
  {
    // Falls back to the key's declared default when the attribute is unset, then converts with the
    // inherited toString helper.
    Object o = bean.getProperty(_propertyKeys.editableKey);
    if (null == o)
    {
      o = _propertyKeys.editableKey.getDefault();
    }
    return toString(o);
  }

  /**
   * Returns the uploadType property of the bean.
   */
  protected String getUploadType(FacesBean bean)
  {
    // This relies on the key having a non-null default; the assert checks that only when
    // assertions are enabled.
    Object o = bean.getProperty(_propertyKeys.uploadTypeKey);
    if (o == null)
    {
      o = _propertyKeys.uploadTypeKey.getDefault();
    }
    assert(o != null);
    return o.toString();
  }

  /**
   * Returns the maximumFiles property of the bean.
   */
  protected int getMaximumFiles(FacesBean bean)
  {
    // There are two fallbacks: the key's default, then 1. Zero and negative values pass through
    // unchanged, and callers treat below 1 or above 1 as many.
    Object o = bean.getProperty(_propertyKeys.maximumFilesKey);
    if (o == null)
    {
      o =  _propertyKeys.maximumFilesKey.getDefault();
    }
    if (o == null)
    {
      o = Integer.valueOf(1);
    }
    return ((Number)o).intValue();
  }

  /**
   * Returns the autoHeightRows property of the bean.
   */
  protected int getAutoHeightRows(UIComponent component, FacesBean bean)
  {
    // An unset attribute with no default leaves the result at -1.
    Object o = bean.getProperty(_propertyKeys.autoHeightRowsKey);
    if (o == null)
    {
      o = _propertyKeys.autoHeightRowsKey.getDefault();
    }

    int rows = getRows(bean);
    int autoHeightRows = -1;

    if (o != null)
    {
      autoHeightRows = ((Number)o).intValue();

      // Only a non-negative limit is applied; a negative autoHeightRows is returned as-is.
      int rowLimit = autoHeightRows;

      if (rowLimit >= 0)
      {
        // For example, rows 5 with autoHeightRows 3 gives 3, and rows 5 with autoHeightRows 10
        // gives 5. autoHeightRows 0 gives min 0, which the next check turns into 5.
        autoHeightRows = Math.min(rows, rowLimit);

        // A result of 0 falls back to the rows value
        if (autoHeightRows == 0)
          autoHeightRows = rows;
      }
    }

    return autoHeightRows;
  }

  /**
   * Returns the rows property of the bean.
   */
  protected int getRows(FacesBean bean)
  {
    // Requires a non-null default for rows, like uploadType and displayMode.
    Object o = bean.getProperty(_propertyKeys.rowsKey);
    if (o == null)
    {
      o = _propertyKeys.rowsKey.getDefault();
    }
    assert(o != null);
    return ((Number)o).intValue();
  }

  /**
   * Returns the submitType property of the bean.
   */
  protected String getSubmitType(FacesBean bean)
  {
    // For example, "auto" always gives auto. "autoIfMultiple" gives auto for maximumFiles 3 or -1
    // but submit for 1. "manual" or "submit" give submit.
    String uploadType = getUploadType(bean);
    int maximumFiles = getMaximumFiles(bean);

    if (("auto".equals(uploadType)) ||
        ((maximumFiles < 1 || maximumFiles > 1) && ("autoIfMultiple".equals(uploadType))))
    {
      return _SUBMIT_TYPE_AUTO;
    }
    else
      return _SUBMIT_TYPE_SUBMIT;
  }


  /**
   * Returns the max disk space property of the bean.
   */
  protected long getMaxDiskSpace(FacesContext context)
  {
    // The request context value wins; otherwise the init parameter is parsed, and the 2048000
    // default covers both an absent and an unparsable value.
    RequestContext requestContext = RequestContext.getCurrentInstance();
    Long maxDiskSpace = requestContext.getUploadedFileMaxDiskSpace();
    if (maxDiskSpace == null)
    {
      String value = context.getExternalContext()
                              .getInitParameter(MAX_DISK_SPACE_PARAM_NAME);
      if (value != null)
      {
        try
        {
          maxDiskSpace = Long.parseLong(value);
        } catch (NumberFormatException nfe)
          {
          // A value that is not a plain long, such as "2MB", falls back to the default instead of
          // failing the render.
          maxDiskSpace = _DEFAULT_DISK_SPACE;
        }
      } else
      {
        maxDiskSpace = _DEFAULT_DISK_SPACE;
      }
    }
    return maxDiskSpace;
  }

  /**
   * Returns the max file size property of the bean.
   */
  protected long getMaxFileSize(FacesContext context)
  {
    RequestContext requestContext = RequestContext.getCurrentInstance();
    Long maxFileSize = requestContext.getUploadedFileMaxFileSize();
    // Same resolution order as getMaxDiskSpace, but the fallback is -1 both when the parameter is
    // missing and when it does not parse; that -1 is sent to the client unchanged.
    if (maxFileSize == null) {
      String value = context.getExternalContext().getInitParameter(MAX_FILE_SIZE_PARAM_NAME);
      if (value != null) {
        try
        {
          maxFileSize = Long.parseLong(value);
        }
        catch (NumberFormatException nfe)
        {
          maxFileSize = -1L;
        }
      } else {
        maxFileSize = -1L;
      }
    }
    return maxFileSize;
  }

  /**
   * Returns the max chunk size property of the bean.
   */
  protected long getMaxChunkSize(FacesContext context)
  {
    RequestContext requestContext = RequestContext.getCurrentInstance();
    Long maxChunkSize = requestContext.getUploadedFileMaxChunkSize();
    // Same resolution order again, with the 2000000000 default for missing or unparsable values.
    if (maxChunkSize == null)
    {
      String value = context.getExternalContext()
                              .getInitParameter(MAX_CHUNK_SIZE_PARAM_NAME);
      if (value != null)
      {
        try
        {
          maxChunkSize = Long.parseLong(value);
        }
        catch (NumberFormatException nfe)
        {
          maxChunkSize = _DEFAULT_CHUNK_SIZE;
        }
      } else
      {
        maxChunkSize = _DEFAULT_CHUNK_SIZE;
      }
    }
    return maxChunkSize;
  }

  /**
   * Returns the displayMode property of the bean.
   */
  protected String getDisplayMode(FacesBean bean)
  {
    // Requires a non-null default; isMultiple and the decode path call equals on the result.
    Object o = bean.getProperty(_propertyKeys.displayModeKey);
    if (o == null)
    {
      o = _propertyKeys.displayModeKey.getDefault();
    }
    assert(o != null);
    return o.toString();
  }

  /**
   * Are we overflowing the number of rows in autoHeightRowsView?
   */
  protected boolean isAutoRowHeightOverflows(FacesContext context,
                                             UIComponent component,
                                             FacesBean bean)
  {
    // The count comes from getSubmittedValue, so this call can register a partial target. For
    // example, 6 files against autoHeightRows 5 gives true. No list gives -1, which is never
    // greater than a non-negative limit.
    int count = _uploadedFileNumber(context, component);

    if (count > getAutoHeightRows(component, bean))
    {
      return true;
    }

    return false;
  }

  /**
   * Checks whether the multiple upload UI is rendered.
   * When maximumFiles is not 1 and the upload type is not "submit", it is.
   * Otherwise it is for "auto" or "manual" upload with maximumFiles of 1,
   * or for a non-default display mode with a non-"submit" upload type.
   */
  protected boolean isMultiple(FacesBean bean)
  {
    // Examples: maximumFiles 1 with "auto" or "manual" gives true. maximumFiles 1 with "submit"
    // and default display gives false. maximumFiles 5 with "submit" gives false. maximumFiles 3
    // with "manual" gives true. maximumFiles 1 with another type gives true only when displayMode
    // is not "default".
    String uploadType = getUploadType(bean);
    String displayMode = getDisplayMode(bean);
    int maximumFiles = getMaximumFiles(bean);
    if ((maximumFiles == 1) ||
        ("submit".equals(uploadType)))
    {
      if (maximumFiles == 1 &&
          ("auto".equals(uploadType) || "manual".equals(uploadType)))
      {
        return true;
      }
      else
      {
        // "submit" always ends in the single-file UI here, whatever maximumFiles or displayMode
        // hold.
        if ((displayMode.equals(_DISPLAY_MODE_DEFAULT)) || ("submit".equals(uploadType)))
        {
          return false;
        }
        else
        {
          return true;
        }
      }
    }
    else
    {
      return true;
    }

  }

  /*
   * Render the label that will be used for the update button.
   */
  protected String getUpdateLabelFor(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    FacesBean            bean    )
  {
    // The sub id uses the same "upBtn" suffix as the button written in
    // _renderElementContentUpdateMode, so the label targets that button.
    String clientId = getClientId(context, component);
    return createSubId(clientId, _UPDATE_BUTTON_ID);
  }

  /*
   * Returns the id the label is rendered for: the update button when there
   * is a value, or the file browse input in multiple upload mode.
   */
  protected String getLabelFor(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component,
    FacesBean            bean
    )
  {
    // The value check uses the bean value, so in single mode without a value the method returns
    // null and no label target is given.
    String label = null;

    // Returns a label of update button in single file upload mode
    if (getValue(bean) != null)
      return getUpdateLabelFor(context, arc, component, bean);

    // Returns a label of file browse button in multiple file upload mode
    if (isMultiple(bean))
    {
      // In drop area mode the toolbar input is never rendered; the hidden fallback input with
      // suffix "iff" is the file input that exists.
      String inputId = _INPUT;
      if (getDisplayMode(bean).equals(_DISPLAY_MODE_DROP_AREA))
      {
        inputId = _FALLBACK;
      }

      label = createSubId(component.getClientId(context), inputId);
    }
    return label;
  }


   /**
   * Render all the HTML attributes for content. This can be called
   * on any renderer that uses renderContent()
   */
  protected void renderContentAttributes(
    FacesContext         context,
    RenderingContext     arc,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // Calls the superclass implementation directly; calling renderAllContentAttributes on this
    // class would loop back through the override.
    super.renderAllContentAttributes(context, arc, client, bean);
  }

  /**
   * Render all the HTML attributes for content. This can be called
   * on any renderer that uses renderContent()
   */
  protected void renderInputContentAttributes(
    FacesContext         context,
    RenderingContext     arc,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // do nothing if in multiple upload mode. Additional content
    //attributes are rendered in renderInputElement().
    if (!isMultiple(bean))
    {
      // The client gets the raw columns value, null included, while the size attribute gets a
      // defaulted, clamped value. For example, null writes 30, 800 writes 500, and 40 writes 40.
      Object columns = getColumns(bean);

      client.addProperty(_propertyKeys.columnsKey, columns);
      if (columns == null)
      {
        columns = _DEFAULT_COLUMNS;
      }
      else
      {
        // A non-Number columns value skips clamping and is written as-is.
        if (columns instanceof Number)
        {
          int intCol = ((Number)columns).intValue();

          if (intCol > _MAX_COLUMNS)
          {
            intCol = _MAX_COLUMNS;
            columns = intCol;
          }
        }

      }
      rw.writeAttribute("size", columns, "columns");

      // Disable pasting into the file input on IE 7.
      Agent agent = arc.getAgent();
      // Only agents named "ie" whose version string starts with "7." get the paste blocker.
      if("ie".equals(agent.getAgentName()) && agent.getAgentVersion().startsWith("7."))
      {
        rw.writeAttribute("onpaste", "return false", null);
      }
    }
  }


  //==========================================================================
  //  PRIVATE METHODS
  //==========================================================================


  /*
    * Render the file browse input to accept a file.
    */
  private void _renderElementContentNonUpdateMode(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // This is the plain single-file view: one file input carrying the content id and content
    // attributes, followed by the hidden label. No marker field is written, so a post from this
    // view yields Boolean.FALSE when no file arrives.
    ResponseWriter rw = context.getResponseWriter();

    rw.startElement("input", component);
    renderContentId(context, component);
    renderAllContentAttributes(context, rc, client, bean);
    rw.writeAttribute("type", "file" , null);
    // Agents that isIPhone reports get a translated tooltip in the title attribute.
    if (isIPhone(rc))
    {
      String tooltipString = rc.getTranslatedString(_FILE_UPLOAD_NOT_SUPPORTED_ON_IPAD);
      rw.writeAttribute("title", tooltipString, null);
    }
    rw.endElement("input");
    renderShortDescAsHiddenLabel(context, rc, component, bean);
  }

  /*
   * Render the current file name with an update button and the update dialog.
   */
  private void _renderElementContentUpdateMode(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean,
    String               textValue
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // The client id comes from the client component and prefixes every sub id written below.
    String clientId = getClientId(context, component, client);

    // Render content div.
    boolean isSimple = getSimple(bean);
    boolean changed = getChanged(bean);

    // A simple, changed component is wrapped in a span, otherwise in a div; the same condition is
    // tested again when closing, so the tags stay paired.
    if(isSimple && changed)
    {
      rw.startElement("span",component);
    }
    else
    {
      rw.startElement("div",component);
    }

    renderContentStyleAttributes(context, rc, client, bean);
    // Converter and validator registration is emitted inside the content element, using the bean
    // looked up from the component.
    addConverterValidatorsEncodingEnd(context, rc, component, client, getFacesBean(component));

    rw.startElement("span", component);
     renderStyleClasses(context, rc, _UPDATE_TEXT_STYLE_CLASSES);
     // The upVal id is what the Update button's aria-describedby points at.
     rw.writeAttribute("id", createSubId(clientId, _UPDATE_VALUE_ID), null);
     rw.writeAttribute("tabIndex", "-1", null);
     rw.writeAttribute("title", getShortDesc(bean), "shortDesc");

     // In right-to-left pages the file name is forced to left-to-right so its characters keep
     // their order.
     if (rc.isRightToLeft())
       rw.writeAttribute("dir", "ltr", null);
     renderContent(context, textValue);
    rw.endElement("span");

   // Add hidden field to identfy update.
    rw.startElement("input", null);
    // The "UPDATE" marker lets getSubmittedValue tell a post from this view that lacks a new file,
    // which gives null, from no post at all, which gives Boolean.FALSE.
    rw.writeAttribute("type", "hidden", null);
    String hiddenFieldName = createSubId(clientId, _HIDDEN_DATA);
    rw.writeAttribute("name", hiddenFieldName, null);
    rw.writeAttribute("value", "UPDATE", null);
    rw.endElement("input");

    rw.startElement("button", component);
    rw.writeAttribute("id", createSubId(clientId, _UPDATE_BUTTON_ID), null);

    // A disabled button gets the disabled classes and a data-action that returns false; an enabled
    // one gets the plain button class.
    if (!getDisabled(bean))
    {
      renderStyleClass(context, rc, _RICH_BUTTON_STYLE_CLASS);
    }
    else
    {
      renderStyleClasses(context, rc, _RICH_BUTTON_STYLE_CLASS_DISABLED);

      rw.writeAttribute("data-action", "return false;", null);
    }

    String updateText = rc.getTranslatedString(_UPDATE_BUTTON_KEY);
    // The accessible name is the translated Update text, a space, and the label property, so an
    // unset label leaves the word "null" appended.
    rw.writeAttribute("aria-label", updateText  + " " + getLabel(bean), null);
    rw.writeAttribute("aria-describedby", createSubId(clientId, _UPDATE_VALUE_ID), null);

    rw.writeText(updateText, "Update");
    rw.endElement("button");

    if(isSimple && changed)
    {
      rw.endElement("span");
    }
    else
    {
      rw.endElement("div");
    }

    // The dialog markup is written after the content wrapper closes, as its sibling.
    _renderUpdateDialogContent(context, rc, component, clientId, bean, rw);

  }

  /**
   * The dialog acts like a normal input component, so this component delegates
   * the rendering of the dialog's content to a separate renderer. We utilize the
   * DialogRenderer for the separate content rendering, with the client id
   * of the dialog content taken from a sub id of this component.
   */
  private class UpdateDialog extends DialogRenderer
  {
    public UpdateDialog()
    {
    }
    
    @Override
    protected String getClientId(FacesContext    context,
                               UIComponent            component)
    {
      RenderingContext rc = RenderingContext.getCurrentInstance();
      String buttonType = (String)(rc.getSkin().getProperty("af|dialog-tr-button-type"));
      _usesUnifiedButtons = !_BUTTON_TYPE_OLD.equals(buttonType);
      // Unified buttons are always disabled
      _usesUnifiedButtons = false;
      if (_usesUnifiedButtons)
      {
        return super.getClientId(context, component);
      }
      else
      {
        // The id is the outer component's client id with the "dlgCont" suffix, the same dlgId that
        // _renderUpdateDialogContent builds, because the flag above ends up false.
        String clientId = SimpleInputFileRenderer.this.getClientId(context, component);
        return createSubId(clientId, _UPDATE_DLG_CONTENT_ID);
      }
    }

    /**
     * The title is always the translated update-dialog text, not a component attribute.
     */
    protected String getTitle(FacesBean bean)
    {
      RenderingContext arc = RenderingContext.getCurrentInstance();

      return arc.getTranslatedString(_UPDATE_DLG_TITLE_KEY);
    }

    /**
     * Together these give a modal dialog with a cancel button and no close icon.
     */
    protected boolean getCloseIconVisible(FacesBean bean)
    {
      return false;
    }

    protected boolean getCancelVisible(FacesBean bean)
    {
      return true;
    }

    protected boolean getModal(FacesBean bean)
    {
      return true;
    }

    protected void encodeContent(
      FacesContext     context,
      RenderingContext arc,
      UIComponent      component,
      ClientComponent  client,
      FacesBean        bean) throws IOException
    {
      // The body is a one-row layout table: a nowrap label cell and a cell holding a file input.
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, arc,
                                              "0", null);
      renderStyleClass(context, arc, "af|inputFile");
      rw.startElement("tr", null);
      rw.startElement("td", null);
      rw.writeAttribute("nowrap", true, null);
      renderStyleClass(context, arc, "af|inputFile::label");
      // The label is written only when the label property is set; its for attribute names the
      // content id, which the file input below also receives.
      String labelText = (String)bean.getProperty(_propertyKeys.labelKey);
      if (labelText != null)
      {
        rw.startElement("label", null);
        rw.writeAttribute("for", SimpleInputFileRenderer.this.getContentId(context, component), null);
        rw.writeText(labelText, null);
        rw.endElement("label");
      }
      rw.endElement("td");
      rw.startElement("td", null);
      rw.startElement("input", null);
      rw.writeAttribute("type", "file" , null);
      // Calls go to the outer renderer, so the dialog's file input gets the inputFile's content id
      // and its content attributes, including the size and paste handling.
      SimpleInputFileRenderer.this.renderContentId(context, component);
      SimpleInputFileRenderer.this.renderAllContentAttributes(context, arc, client, bean);
      rw.endElement("input");
      rw.endElement("td");
      rw.endElement("tr");
      rw.endElement("table");
    }
    
    /**
     * Written on each getClientId call; the one UpdateDialog instance in PropertyKeys is shared by
     * all renders of this renderer.
     */
    private boolean _usesUnifiedButtons;
  }

  /**
   * Render the Dialog content when component is in read write mode.
   */
  private void _renderUpdateDialogContent(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component,
    String               clientId,
    FacesBean            bean,
    ResponseWriter       rw
    ) throws IOException
  {

    // The wrapper id uses the literal "dlg", the same value as _UPDATE_DLG_CONTAINER_ID, and stays
    // hidden with display:none.
    rw.startElement("div", null);
    rw.writeAttribute("id", createSubId(clientId, "dlg"), null);
    rw.writeAttribute("style", "display:none", null);

    // The dialog content is rendered by a separate renderer.
    String buttonType = (String)(arc.getSkin().getProperty("af|dialog-tr-button-type"));
    boolean usesUnifiedButtons = !_BUTTON_TYPE_OLD.equals(buttonType);
    // Unified buttons are always disabled
    usesUnifiedButtons = false;
    // The flag is false at this point, so the else branch runs: a dialog client component is made
    // with the dlgCont sub id, and the shared UpdateDialog renders into it using this component
    // and bean.
    if (usesUnifiedButtons)
    {
      RichDialog dlgClientComponent = new RichDialog();
      dlgClientComponent.setParent(component);
      dlgClientComponent.setId(component.getId() + "_" + _UPDATE_DLG_CONTENT_ID);
      delegateRenderer(context, arc, dlgClientComponent, _propertyKeys.updateDialogRenderer);
    }
    else
    {
      String dlgId = createSubId(clientId, _UPDATE_DLG_CONTENT_ID);
      ClientComponent dlgClientComponent = DialogRenderer.createDialogClientComponent(arc, bean, dlgId);
      delegateRenderer(context, arc, component, dlgClientComponent, bean, _propertyKeys.updateDialogRenderer);
    }
    rw.endElement("div");
  }


  /*
   * Render the multiple upload UI: either a drop area with a hidden file
   * input, or a file list panel with a toolbar, unless the display mode
   * is "none". A hidden field marks the submission in all cases.
   *
   * Table header will always been shown to screen readers.
   */
  private void _renderElementMultipleUploadMode(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    String clientId = getClientId(context, component, client);

    // The cast assumes the rich rendering context implementation. The three style classes are
    // registered for client-side use even when the display mode draws neither area.
    RichAdfRenderingContext rrc = (RichAdfRenderingContext) getRichRenderingContext(rc);
    rrc.addClientStyleClass("af|inputFile::multiple-upload-drag");
    rrc.addClientStyleClass("af|inputFile::multiple-upload-filelist");
    rrc.addClientStyleClass("af|inputFile::multiple-upload-dropzone");

    ResponseWriter rw = context.getResponseWriter();

    // Render drop area*******************************************************
    if (getDisplayMode(bean).equals(_DISPLAY_MODE_DROP_AREA))
    {
      // Render outer div
      rw.startElement("div",component);

      // The drop area id is the prefix for its icon and hover icon sub ids.
      String dropAreaId = createSubId(clientId, _DROP_AREA);
      rw.writeAttribute("id", dropAreaId, null);

      // Returning false from the drag and drop handlers cancels the browser's default handling of
      // a dropped file.
      rw.writeAttribute("ondragover", "return false", null);
      rw.writeAttribute("ondrop", "return false", null);
      renderContentStyleAttributes(context, rc, client, bean);

      // Render icon
      String iconName = "af|inputFile::multiple-upload-droparea-icon";

      rw.startElement("div",component);
      // The icon is hidden with visibility except at design time, where it is shown.
      if (!rc.isDesignTime())
      {
        rw.writeAttribute("style", "visibility: hidden", null);
      }

      String iconId = createSubId(dropAreaId, _ICON);

      rw.writeAttribute("id", iconId, null);

      Icon icon = rc.getIcon(iconName);

      if (icon != null)
      {
        // The alt text is shortDesc, or the hidden label when shortDesc is empty.
        OutputUtils.renderIcon(context, rc, icon, _getAltText(bean), null);
      }

      rw.endElement("div"); // End icon div

      // Render hover icon
      String iconHoverName = "af|inputFile::multiple-upload-droparea-icon:hover";

      rw.startElement("div",component);
      // The hover icon starts out hidden with display:none.
      rw.writeAttribute("style", "display: none", null);

      String iconHoverId = createSubId(dropAreaId, _ICON_HOVER);
      rw.writeAttribute("id", iconHoverId, null);

      Icon iconHover = rc.getIcon(iconHoverName);

      if (iconHover != null)
      {
        OutputUtils.renderIcon(context, rc, iconHover, null, null);
      }
      rw.endElement("div");  // End of hover icon div

      rw.endElement("div"); // Drop area div

      // render the fallback button
      rw.startElement("div", component);
      // In drop area mode this hidden fallback input is the only file input rendered.
      _renderInputElement(context, rc, component, client, bean, _FALLBACK, true);
      rw.endElement("div");

      addConverterValidatorsEncodingEnd(context, rc, component, client, getFacesBean(component));
    }

    // Render list panel   *******************************************************
    else if (!getDisplayMode(bean).equals(_DISPLAY_MODE_NONE))
    {
      // The list panel shows files already held for this window, looked up by the same client id
      // used at decode.
      UploadedFiles uploadedFiles = UploadedFiles.getUploadedFilesForWindow(context);
      List<UploadedFile> uploadedFileList = null;
      if (uploadedFiles != null)
      {
        uploadedFileList = uploadedFiles.getUploadedFileList(clientId);
      }

      int autoHeightRows = getAutoHeightRows(component, bean);

      rw.startElement("div", component);  // root div
      renderContentId(context, component);
      renderContentStyleAttributes(context, rc, client, bean);

      // tabIndex 0 makes the panel itself focusable.
      rw.writeAttribute("tabIndex", "0", null);
      addConverterValidatorsEncodingEnd(context, rc, component, client, getFacesBean(component));


      rw.startElement("div", component);  // Content container div
      renderStyleClass(context, rc, "af|inputFile::multiple-upload-content-container");

      rw.startElement("div", component);  // content div
      renderStyleClass(context, rc, "af|inputFile::multiple-upload-content");

      rw.startElement("table", null);
      rw.writeAttribute("cellpadding", "0", null);
      rw.writeAttribute("cellspacing", "0", null);

      // The outer table is marked presentational so assistive technology ignores its layout role.
      rw.writeAttribute("role", "presentation", null);

      rw.startElement("tr", null);
      rw.startElement("td", null);

      // Render panelPane
      rw.startElement("div", component);
      String paneId = createSubId(clientId, _PANE);
      rw.writeAttribute("id", paneId, null);
      renderStyleClass(context, rc, "af|inputFile::multiple-upload-pane");

      rw.startElement("table", null);  // Called for upload layout table
      rw.writeAttribute("cellpadding", "0", null);
      rw.writeAttribute("cellspacing", "0", null);

      rw.startElement("tr", null);  // applet row
      rw.startElement("td", null);

      rw.startElement("div", component);  // Applet container div
      // The container gets the "a" sub id and is written empty.
      String uploadAppletId = createSubId(clientId, _APPLET);
      rw.writeAttribute("id", uploadAppletId, null);
      renderStyleClass(context, rc, "af|inputFile::multiple-upload-filelist");

      rw.endElement("div");  // End of Applet container div
      rw.endElement("td");
      rw.endElement("tr");



      rw.startElement("tr", null);  // Called for panel layout
      rw.startElement("td", null);

      rw.startElement("div", component);
      // A disabled component adds p_AFDisabled next to the file list class.
      if (!getDisabled(bean))
      {
        renderStyleClass(context, rc, "af|inputFile::multiple-upload-filelist");
      }
      else
      {
        renderStyleClasses(context, rc, new String[] {"af|inputFile::multiple-upload-filelist", "p_AFDisabled"});
      }

      String panelId = createSubId(clientId, _PANEL);
      rw.writeAttribute("id", panelId, null);
      rw.writeAttribute("ondragover", "return false", null);
      rw.writeAttribute("ondrop", "return false", null);

      // _afrItemId holds the highest existing row index; for example, 3 held files write 2. With
      // no files the attribute is omitted.
      if(uploadedFileList != null && uploadedFileList.size() > 0)
      {
        rw.writeAttribute(_ITEM_ID_ATTR, uploadedFileList.size()-1, null);
      }

      // Setup drag drop icon div
      String iconName = "af|inputFile::multiple-upload-droparea-icon";

      rw.startElement("div",component);
      if (!rc.isDesignTime())
      {
        rw.writeAttribute("style", "visibility: hidden", null);
      }

      // The icon ids here are prefixed by the panel id, so they differ from the drop area's icon
      // ids.
      String iconId = createSubId(panelId, _ICON);

      rw.writeAttribute("id", iconId, null);

      Icon icon = rc.getIcon(iconName);

      if (icon != null)
      {
        OutputUtils.renderIcon(context, rc, icon, _getAltText(bean), null);
      }

      rw.endElement("div"); // End icon div
      // Setup hover icon div
      String iconHoverName = "af|inputFile::multiple-upload-droparea-icon:hover";

      rw.startElement("div",component);
      rw.writeAttribute("style", "display: none", null);

      String iconHoverId = createSubId(panelId, _ICON_HOVER);
      rw.writeAttribute("id", iconHoverId, null);

      Icon iconHover = rc.getIcon(iconHoverName);

      if (iconHover != null)
      {
        OutputUtils.renderIcon(context, rc, iconHover, null, null);
      }

      rw.endElement("div");  // End of hover icon div


      // Setup the file table
      rw.startElement("table", null);
      rw.writeAttribute("cellpadding", "0", null);
      rw.writeAttribute("cellspacing", "0", null);

      String tableId = createSubId(panelId, _TABLE);
      // This table id is what each file input's aria-controls names.
      rw.writeAttribute("id", tableId, null);

      String labelText = (String)bean.getProperty(_propertyKeys.labelKey);

      if (labelText != null)
      {
        // The summary is written only when the label property is set.
        rw.writeAttribute("summary", labelText, null);
      }

      // Render the table header
      rw.startElement("thead", null);

      // The header is only visible to screen readers
      renderStyleClass(context, rc, "p_AFHiddenAccessible");
      rw.startElement("th", null);

      // Each header id is referenced by the headers attribute of the matching cell in every row.
      rw.writeAttribute("id", createSubId(clientId, _FILE_HEADER_FILENAME), null);
      rw.writeText(rc.getTranslatedString(_FILE_NAME_KEY), "File Name");

      rw.endElement("th");

      rw.startElement("th", null);

      rw.writeAttribute("id", createSubId(clientId, _FILE_HEADER_FILESIZE), null);
      rw.writeText(rc.getTranslatedString(_FILE_SIZE_KEY), "File Size");

      rw.endElement("th");

      rw.startElement("th", null);

      rw.writeAttribute("id", createSubId(clientId, _FILE_HEADER_UPLOADPROGRESS), null);
      rw.writeText(rc.getTranslatedString(_FILE_UPLOAD_PROGRESS_KEY), "File Upload Progress");

      rw.endElement("th");

      rw.startElement("th", null);

      rw.writeAttribute("id", createSubId(clientId, _FILE_HEADER_ACTION), null);
      rw.writeText(rc.getTranslatedString(_FILE_ACTION_KEY), "File Action");

      rw.endElement("th");
      rw.endElement("thead");

      rw.startElement("tbody", null);

      // A template row is written first with no item id and no file, so its row id has no index
      // suffix.
      _renderUploadPanelFileRow(context, rc, component, client, bean, rw, null, null);

      if(uploadedFileList != null && uploadedFileList.size() > 0)
      {
        int itemCount = 0;

        // Held files get item ids from 0 upward in list order, and their rows carry the file's
        // attributes.
        for(UploadedFile uploadedFile: uploadedFileList)
        {
          _renderUploadPanelFileRow(context, rc, component, client, bean, rw, String.valueOf(itemCount), uploadedFile);
          itemCount++;
        }
        // Empty rows pad the table to autoHeightRows; for example, 2 files with autoHeightRows 5
        // add rows 2, 3 and 4.
        if (uploadedFileList.size() < autoHeightRows)
        {
          for(int i = uploadedFileList.size(); i< autoHeightRows; i++)
          {
            _renderUploadPanelFileRow(context, rc, component, client, bean, rw, String.valueOf(i), null);
          }
        }
      }
      else  // No uploaded file preset
      {
          // With no files, rows 0 to autoHeightRows-1 are written; an autoHeightRows of -1 writes
          // none besides the template.
          for(int i=0; i< autoHeightRows; i++)
          {
            _renderUploadPanelFileRow(context, rc, component, client, bean, rw, String.valueOf(i), null);
          }
      }
      rw.endElement("tbody");
      rw.endElement("table");

      rw.endElement("div");  // End panel list div
      rw.endElement("td");
      rw.endElement("tr");
      rw.endElement("table");  // End of the panel list layout table


      rw.endElement("div");  // End of panel pane div
      rw.endElement("td");
      rw.endElement("tr");


      // Render tool bar
      rw.startElement("tr", null);
      rw.startElement("td", null);

      rw.startElement("div", component);
      renderStyleClass(context, rc, "af|inputFile::multiple-upload-toolbar");
      String toolbarId = createSubId(clientId, _TOOLBAR);
      rw.writeAttribute("id", toolbarId, null);

      rw.startElement("table", null);
      rw.writeAttribute("cellpadding", "0", null);
      rw.writeAttribute("cellspacing", "0", null);

      rw.startElement("tr", null);

      rw.startElement("td", null);
      rw.writeAttribute("width", "50%", null);
      rw.writeAttribute("align", "left", null);

      // The toolbar's visible file input takes the "if" suffix, the id getLabelFor names outside
      // drop area mode.
      _renderInputElement(context, rc, component, client, bean, _INPUT, false);

      rw.endElement("td");


      rw.startElement("td", null);
      rw.writeAttribute("width", "50%", null);
      rw.writeAttribute("align", "right", null);

      rw.startElement("table", null);
      rw.writeAttribute("cellpadding", "0", null);
      rw.writeAttribute("cellspacing", "0", null);


      rw.startElement("tr", null);

      rw.startElement("td", null);

      rw.startElement("button", component);
      // The data-action returns false.
      rw.writeAttribute("data-action", "return false", null);

      rw.writeAttribute("id", createSubId(clientId, _UPLOAD_BUTTON_ID), null);

      if (!getDisabled(bean))
      {
        renderStyleClass(context, rc, _RICH_BUTTON_STYLE_CLASS);
      }
      else
      {
        renderStyleClasses(context, rc, _RICH_BUTTON_STYLE_CLASS_DISABLED);
      }

      rw.writeText(rc.getTranslatedString(_UPLOAD_BUTTON_KEY), "Upload");
      rw.endElement("button");

      rw.endElement("td");

      rw.startElement("td", null);

      rw.startElement("button", component);
      rw.writeAttribute("data-action", "return false", null);

      rw.writeAttribute("id", createSubId(clientId, _STOP_BUTTON_ID), null);

      // The stop button always gets the plain button class, even when the component is disabled.
      renderStyleClass(context, rc, _RICH_BUTTON_STYLE_CLASS);
      rw.writeText(rc.getTranslatedString(_STOP_BUTTON_KEY), "Stop Uploading");
      rw.endElement("button");

      rw.endElement("td");

      rw.endElement("tr");
      rw.endElement("table");
      rw.endElement("td");
      rw.endElement("tr");
      rw.endElement("table");
      rw.endElement("div");

      rw.endElement("td");
      rw.endElement("tr");

      rw.endElement("table");

      rw.endElement("div");  // content div
      rw.endElement("div");  // content container div
      rw.endElement("div");  // Root div
    }

    // These trailing parts run for every display mode, including none, where they are all that is
    // rendered.
    renderShortDescAsHiddenLabel(context, rc, component, bean);

    // render a label for the underling file browse input
    _renderHiddenLabelForFileBrowse(context, rc, component, client, bean);

    // Add hidden field.
    rw.startElement("input", null);
    // The "ADD" marker is what makes getSubmittedValue fetch the window's files; without it the
    // multiple-mode submitted value is null.
    rw.writeAttribute("type", "hidden", null);
    String hiddenFieldName = createSubId(clientId, _HIDDEN_DATA);
    rw.writeAttribute("name", hiddenFieldName, null);
    rw.writeAttribute("value", "ADD", null);
    rw.endElement("input");

  }

  private void _renderHiddenLabelForFileBrowse(
    FacesContext context,
    RenderingContext rc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean
    ) throws IOException
  {
    // render a label if needed for file browse
    String hiddenLabel = getHiddenLabel(bean);
    // The hidden label always targets the "if" sub id, including in drop area mode where the
    // rendered input is "iff".
    String clientId = getClientId(context, component, client);
    String subId = createSubId(clientId, _INPUT);
    HiddenLabelUtils.outputHiddenLabelIfNeeded(context, rc, subId, hiddenLabel, component);
  }

  /*
   * Render the file browse input used within multiple upload.
   * If fallback is true, the input is hidden.
   */
  private void _renderInputElement (FacesContext         context,
                                    RenderingContext     rc,
                                    UIComponent          component,
                                    ClientComponent      client,
                                    FacesBean            bean,
                                    String               id,
                                    boolean              fallback) throws IOException
  {
    String clientId = getClientId(context, component, client);

    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("input", component);

    // id and name are both the sub id, so the browser posts this input's files under that name.
    String inputId = createSubId(clientId, id);
    rw.writeAttribute("id", inputId, null);
    rw.writeAttribute("name", inputId, null);
    rw.writeAttribute(_MULTI_FILE_UPLOAD_INPUT, "true", null);

    String panelId = createSubId(clientId, _PANEL);
    String tableId = createSubId(panelId, _TABLE);
    // aria-controls points at the file table inside the list panel.
    rw.writeAttribute("aria-controls", tableId, null);

    renderDisabledAttribute(context, rc, bean);

    // The size of the file input field is determined by the skin.
    // The default width for the file input should 7 characters.
    int inputFileSize = 7;
    // A skin value, when present, must parse as an integer or parseInt throws; without it the size
    // stays 7.
    Object inputFileSizeObject = rc.getSkin().getProperty(_FILE_INPUT_SIZE_KEY);
    if (inputFileSizeObject != null)
    {
      inputFileSize = Integer.parseInt(inputFileSizeObject.toString());
    }

    rw.writeAttribute("size", inputFileSize, "columns");

    // Disable pasting into the file input on IE 7.
    Agent agent = rc.getAgent();
    if("ie".equals(agent.getAgentName()) && agent.getAgentVersion().startsWith("7."))
    {
      rw.writeAttribute("onpaste", "return false", null);
    }

    rw.writeAttribute("type", "file", null);

    if (isIPhone(rc))
    {
      String tooltipString = rc.getTranslatedString(_FILE_UPLOAD_NOT_SUPPORTED_ON_IPAD);
      rw.writeAttribute("title", tooltipString, null);
    }

    // If maximumFiles is negative or greater than one, multiple attribute set.
    int maximumFiles = getMaximumFiles(bean);
    // For example, -1 or 5 write the multiple attribute; 1 or 0 do not.
    if (maximumFiles < 0 || maximumFiles > 1)
    {
      rw.writeAttribute("multiple", "true", null);
    }

    // Fallback inputs are hidden with display:none.
    if(fallback)
      rw.writeAttribute("style", "display: none", null);
    rw.endElement("input");


  }


  /*
   * Render a single file uploading status.
   * For items already uploaded information is stored in the file table.
   * For added rows to the file table, a small space is reserved for displaying
   * the file information when upload occurs. The space becomes visible when
   * uploading occurs.
   */
  private void _renderUploadPanelFileRow (FacesContext         context,
                                          RenderingContext     rc,
                                          UIComponent          component,
                                          ClientComponent      client,
                                          FacesBean            bean,
                                          ResponseWriter       rw,
                                          String               itemId,
                                          UploadedFile         file
                                          ) throws IOException
  {
    String clientId = getClientId(context, component, client);
    // Rows are not rendered at design time.
    if (rc.isDesignTime())
    {
      return;
    }
    // The row id is the table's "r" sub id with the item id appended as-is, for example index "2"
    // appended directly. The template row has no suffix.
    String panelId = createSubId(clientId, _PANEL);
    String tableId = createSubId(panelId, _TABLE);
    String rowId = null;

    if (itemId != null)
    {
      rowId = createSubId(tableId, _ROW) + itemId;
    }
    else
    {
      rowId = createSubId(tableId, _ROW);
    }

    rw.startElement("tr", null);

    rw.writeAttribute("id", rowId, null);
    if (file != null)
    {
      // Rows for held files carry the index, name, byte length and an uploaded flag as attributes.
      rw.writeAttribute(_ITEM_ID_ATTR, itemId, null);
      rw.writeAttribute(_ROW_FILENAME_ATTR, file.getFilename(), null);
      rw.writeAttribute(_ROW_FILESIZE_ATTR, file.getLength(), null);
      rw.writeAttribute(_ROW_UPLOADED_ATTR, "true", null);
    }

    //File name panel.
    rw.startElement("td", null);
    rw.writeAttribute("headers", createSubId(clientId, _FILE_HEADER_FILENAME), null);

    rw.startElement("div", component);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-filename");
    rw.writeAttribute("id", createSubId(rowId, _FILENAME), null);

    if (file != null)
    {
      rw.startElement("a", component);
      String filename = file.getFilename();
      rw.writeAttribute("title", filename, null);

      // Names longer than 16 characters show their first 15 characters plus "..."; a 20-character
      // name shows 15 characters and the dots. Exactly 16 is shown whole. The title always holds
      // the full name.
      if (filename.length() > 16)
        rw.writeText(filename.substring(0, 15) + "...", null);
      else
        rw.writeText(filename, null);

      rw.endElement("a");
    }

    rw.endElement("div");
    rw.endElement("td");

    // File size panel
    rw.startElement("td", null);
    rw.writeAttribute("headers", createSubId(clientId, _FILE_HEADER_FILESIZE), null);

    rw.startElement("div", component);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-filesize");
    rw.writeAttribute("id", createSubId(rowId, _FILESIZE), null);

    if (file != null)
    {
      // The size text is produced by _getConvertedFileSize, for example "1.5 KB" for 1536 bytes.
      rw.writeText(_getConvertedFileSize(rc, file.getLength()), null);
    }

    rw.endElement("div");
    rw.endElement("td");

    //Begin of upload progression panel.
    rw.startElement("td", null);

    rw.writeAttribute("headers", createSubId(clientId, _FILE_HEADER_UPLOADPROGRESS), null);

    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-progress");

    rw.startElement("table", null);
    rw.writeAttribute("cellpadding", "0", null);
    rw.writeAttribute("cellspacing", "0", null);

    rw.startElement("tr", null);

    //File done text panel.
    rw.startElement("td", null);
    rw.startElement("div", component);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-progress-done");
    rw.writeAttribute("id", createSubId(rowId, _FILE_DONE), null);
    // The done and failed texts are both written into every row, each in its own div with its own
    // sub id.
    rw.writeText(rc.getTranslatedString(_FILE_DONE_TEXT_KEY), null);
    rw.endElement("div");
    rw.endElement("td");

    // File failed text panel.
    rw.startElement("td", null);
    rw.startElement("div", component);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-progress-failed");
    rw.writeAttribute("id", createSubId(rowId, _FILE_FAILED), null);
    rw.writeText(rc.getTranslatedString(_FILE_FAILED_TEXT_KEY), null);
    rw.endElement("div");
    rw.endElement("td");

    // Determinator progress bar panel
    rw.startElement("td", null);
    rw.startElement("div", component);

    RichProgressIndicator progressDeterminate = null;
    // The indicator id is the client id, "_afrProgressDet" and the item index; for example, index
    // 0 gets the suffix "_afrProgressDet0". The template row gets no index.
    if (itemId != null)
      progressDeterminate = new ProgressIndicator(true, clientId + _PROGRESS_DETERMINATE + itemId);
    else
      progressDeterminate = new ProgressIndicator(true, clientId + _PROGRESS_DETERMINATE);
    // The progress indicator is a transient child of this component.
    progressDeterminate.setParent(component);
    // The indicator is transient and parented to this component before encodeAll, so it renders in
    // place without being kept as a real child.
    progressDeterminate.setTransient(true);
    progressDeterminate.encodeAll(context);

    rw.endElement("div");
    rw.endElement("td");

    // Indeterminator progress bar panel
    rw.startElement("td", null);
    rw.startElement("div", component);
    // The indeterminate area holds only the skin icon, when the skin defines one.
    rw.writeAttribute("id", createSubId(rowId, _PROGRESS_INDETERMINATE), null);
    String iconName = "af|inputFile::multiple-upload-progressbar-indeterminate-icon";
    Icon icon = rc.getIcon(iconName);

    if (icon != null)
    {
      OutputUtils.renderIcon(context, rc, icon, null, null);
    }

    rw.endElement("div");
    rw.endElement("td");

    rw.endElement("tr");
    rw.endElement("table");

    rw.endElement("div");
    rw.endElement("td");

    // Upload action panel
    rw.startElement("td", null);
    rw.writeAttribute("headers", createSubId(clientId, _FILE_HEADER_ACTION), null);

    rw.startElement("div", component);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-action");

    rw.startElement("table", null);
    rw.writeAttribute("cellpadding", "0", null);
    rw.writeAttribute("cellspacing", "0", null);

    rw.startElement("tr", null);

    // Cancel button panel
    rw.startElement("td", null);
    rw.startElement("div", component);

    rw.startElement("button", component);
    rw.writeAttribute("data-action", "return false", null);

    // Each row's cancel, retry and delete buttons have ids built from the row id; all return false
    // through data-action.
    rw.writeAttribute("id", createSubId(rowId, _CANCEL_BUTTON_ID), null);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-cancel-button");
    rw.writeAttribute("title", rc.getTranslatedString(_FILE_CANCEL_BUTTON_KEY), null);
    rw.endElement("button");

    rw.endElement("div");
    rw.endElement("td");

    // Retry button panel
    rw.startElement("td", null);
    rw.startElement("div", component);

    rw.startElement("button", component);
    rw.writeAttribute("data-action", "return false", null);

    rw.writeAttribute("id", createSubId(rowId, _RETRY_BUTTON_ID), null);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-retry-button");
    rw.writeAttribute("title", rc.getTranslatedString(_FILE_RETRY_BUTTON_KEY), null);
    rw.endElement("button");

    rw.endElement("div");
    rw.endElement("td");

    // Delete button panel
    rw.startElement("td", null);
    rw.startElement("div", component);

    rw.startElement("button", component);
    rw.writeAttribute("data-action", "return false", null);

    rw.writeAttribute("id", createSubId(rowId, _DELETE_BUTTON_ID), null);
    renderStyleClass(context, rc, "af|inputFile::multiple-upload-delete-button");
    rw.writeAttribute("title", rc.getTranslatedString(_FILE_CANCEL_BUTTON_KEY), null);
    rw.endElement("button");

    rw.endElement("div");
    rw.endElement("td");

    rw.endElement("tr");
    rw.endElement("table");
    //End of Action panel
    rw.endElement("div");
    rw.endElement("td");

    rw.endElement("tr");
  }

  /*
   * Return the number of files that the user has uploaded.
   */
  private int _uploadedFileNumber(FacesContext context, UIComponent component)
  {
    // The count comes from getSubmittedValue, which can add a partial target. Anything but a List,
    // such as Boolean.FALSE, null or a single file, gives -1.
    Object fileList = getSubmittedValue(context, component);
    if (fileList instanceof List)
    {
      return ((List)fileList).size();
    }

    return -1;
  }

  /**
   * Returns a converted file size string with a translated unit label.
   */
  private String _getConvertedFileSize(RenderingContext rc,
                                      Long bytes)
  {
    String dispGB = rc.getTranslatedString("af_inputFile.TEXT_FILE_SIZE_GB");
    String dispMB = rc.getTranslatedString("af_inputFile.TEXT_FILE_SIZE_MB");
    String dispKB = rc.getTranslatedString("af_inputFile.TEXT_FILE_SIZE_KB");
    String dispB = rc.getTranslatedString("af_inputFile.TEXT_FILE_SIZE_B");

    // The labels are indexed by power of 1024: 0 is B, 1 is KB, 2 is MB, 3 is GB.
    String[]  dispLabels = {dispB, dispKB, dispMB, dispGB};
    String dispLabel = null;
    if(bytes > 0)
    {
      // The exponent is the floor of log base 1024. For example, 1536 bytes gives 1.058, so
      // exponent 1 and 1.5 KB. 5,000,000 bytes gives about 2.22, so exponent 2 and 4.77 MB.
      int exp = (int) Math.floor(Math.log(bytes) / Math.log(1024));
      // Exponents above 3 keep the GB label, while the division below still uses the full
      // exponent.
      if (exp > 3)
      {
        dispLabel = dispLabels[3];
      }
      else
        dispLabel= dispLabels[exp];

      // "#.##" keeps at most two decimals and drops trailing zeros, so 2048 bytes prints "2 KB".
      DecimalFormat format = new DecimalFormat("#.##");

      return format.format(bytes / Math.pow(1024, Math.floor(exp))) + " " + dispLabel;
    }
    else
    {
      // Zero or negative sizes are printed raw with the B label; for example, 0 gives "0 B" and -1
      // gives "-1 B".
      if(bytes != null)
        return bytes + " " + dispLabels[0];
      else
      {
        return null;
      }
    }
  }


  /** Returns a translated error message to terminal users.
   * If the message cannot be found to translate, the key 
   * string is returned.
   */
  private String _getErrorMessage(FacesContext context, UploadedFile file)
  {
    // The caller guarantees a failed upload, and its opaque data must be non-null here, since
    // toString is called on it directly.
    String errorMessageKey = file.getOpaqueData().toString();
    Locale locale = context.getViewRoot().getLocale();
    // The bundle is the one attached to _LOG's logger, and the lookup uses the view root's locale.
    String bundleName = _LOG.getLogger().getResourceBundleName();

    try
    {
      ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);

      return bundle.getString(errorMessageKey);
    }

    catch  (MissingResourceException mre)
    {
      // When the key, or the bundle itself, is missing, the raw key becomes the message text.
      return errorMessageKey;
    }
  }


  /**
   * Returns the short desc, or the hidden label if the short desc
   * is not provided.
   */
  private String _getAltText (FacesBean bean)
  {
    // An empty shortDesc counts as missing, like null, and falls back to the hidden label.
    String altText = getShortDesc(bean);
    if (altText == null || altText.length() == 0)
    {
      altText = getHiddenLabel(bean);
    }
    return altText;
  }

  /**
   * A progress indicator that supplies its own renderer, so no render kit lookup is needed; each
   * instance carries the determinate flag and the id string the renderer writes out.
   */
  public static final class ProgressIndicator extends RichProgressIndicator
  {
    private boolean _determinate = true;
    private String _itemId = null;

    public ProgressIndicator(boolean determinate, String itemId)
    {
      super();

      _determinate = determinate;
      _itemId = itemId;
    }

    /**
     * A new renderer is built on each call, carrying this instance's flag and id.
     */
    protected Renderer getRenderer(FacesContext context)
    {
      return new InputFileProgressIndicatorRenderer(this, _determinate, _itemId);
    }
  }

  /**
   * Extends the standard progress renderer with a fixed model and the inputFile skin classes.
   */
  private static class InputFileProgressIndicatorRenderer extends ProgressIndicatorRenderer
  {
    public InputFileProgressIndicatorRenderer(UIComponent component, boolean determinate, String itemId)
    {
      _determinate = determinate;
      _itemId = itemId;
    }

    @Override
    protected void renderAllRootAttributes(
      FacesContext         context,
      RenderingContext     arc,
      ClientComponent      client,
      FacesBean            bean
      ) throws IOException
    {
      super.renderAllRootAttributes(context, arc, client, bean);

      // The id given to the indicator is written as _afrProgressItemId on the root element, after
      // the parent's root attributes.
      context.getResponseWriter().writeAttribute(_PROGRESS_ITEM_ID_ATTR, _itemId, null);
    }

    protected ProgressIndicatorModel getProgressIndicatorModel(UIComponent component)
    {
      // The model wraps the component but overrides the state with fixed values.
      return new InputFileProgressIndicatorModel(component, _determinate);
    }

    protected String getGraphicStyleClass(ProgressIndicatorModel model)
    {
      // Every indicator uses the determinate bar class, whatever the model's flag.
      return "af|inputFile::multiple-upload-progressbar-determinate";
    }

    protected String[] getDeterminateLabelClass()
    {
      // The start and end label classes, in that order.
      return new String[] {"af|inputFile::multiple-upload-progressbar-determinate-start-label",
        "af|inputFile::multiple-upload-progressbar-determinate-end-label"};
    }

    private static class InputFileProgressIndicatorModel extends ProgressIndicatorRenderer.ProgressIndicatorModel
    {
      public InputFileProgressIndicatorModel(UIComponent component, boolean determinate)
      {
        super(component);
        _determinate = determinate;
      }

      public boolean isDeterminate()
      {
        return _determinate;
      }

      /**
       * The rendered state is always unfinished at 0 percent.
       */
      public boolean isFinished()
      {
        return false;
      }

      public int getPercentComplete()
      {
        return 0;
      }

      private boolean _determinate = true;
    }

    private boolean _determinate = true;
    private String _itemId = null;
  }


  /**
   * Cache for properties used by the renderer.
   */
  private class PropertyKeys
  {
    /**
     * Resolves each key by property name from the bean type; a name the type lacks gives a null
     * key, and the getter using it fails later.
     */
    @SuppressWarnings("unchecked")
    PropertyKeys(FacesBean.Type type)
    {
      columnsKey = (PropertyKey)type.findKey("columns");
      labelKey = (PropertyKey)type.findKey("label");
      editableKey = (PropertyKey)type.findKey("editable");
      uploadTypeKey = (PropertyKey)type.findKey("uploadType");
      maximumFilesKey = (PropertyKey)type.findKey("maximumFiles");
      autoHeightRowsKey = (PropertyKey)type.findKey("autoHeightRows");
      rowsKey = (PropertyKey)type.findKey("rows");
      displayModeKey = (PropertyKey)type.findKey("displayMode");
      // One dialog renderer per cache, shared by every update-mode render until findTypeConstants
      // replaces the cache.
      updateDialogRenderer = new UpdateDialog();
    }
    public final PropertyKey     columnsKey;
    public final PropertyKey     labelKey;
    public final PropertyKey     editableKey;
    public final PropertyKey     uploadTypeKey;
    public final PropertyKey     maximumFilesKey;
    public final PropertyKey     autoHeightRowsKey;
    public final PropertyKey     rowsKey;
    public final PropertyKey     displayModeKey;
    public final UpdateDialog   updateDialogRenderer;
  }

  /**
   * volatile so that the cache published by findTypeConstants is seen by threads rendering
   * afterwards.
   */
  private volatile PropertyKeys        _propertyKeys;

  /**
   * Used when columns is unset; explicit Number values are clamped to _MAX_COLUMNS instead.
   */
  static private final Integer _DEFAULT_COLUMNS =
    Integer.valueOf(30);
  static private final int     _MAX_COLUMNS = 500;

  /**
   * Sub-id suffixes for buttons. Update, upload and stop are prefixed by the client id, and the
   * per-row buttons by the row id.
   */
  static final private String _UPDATE_BUTTON_ID = "upBtn";
  static final private String _UPLOAD_BUTTON_ID = "uplBtn";
  static final private String _STOP_BUTTON_ID = "stpBtn";
  static final private String _CANCEL_BUTTON_ID = "cnlBtn";
  static final private String _RETRY_BUTTON_ID = "rtBtn";
  static final private String _DELETE_BUTTON_ID = "delBtn";

  static final private String _UPDATE_VALUE_ID = "upVal";
  static final private String _UPDATE_DLG_CONTAINER_ID  = "dlg";
  static final private String _UPDATE_DLG_CONTENT_ID  = "dlgCont";

  /**
   * Suffix of the marker field; its posted value is "UPDATE" or "ADD" depending on the view that
   * wrote it.
   */
  static final private String _HIDDEN_DATA = "hiddendata";

  /**
   * Structural sub-id suffixes; the table, row and icon ids are nested under the panel or drop
   * area ids.
   */
  static final private String _PANEL       = "p";
  static final private String _PANE        = "pane";
  static final private String _DROP_AREA       = "da";
  static final private String _INPUT       = "if";
  static final private String _FALLBACK       = "iff";
  static final private String _TOOLBAR     = "tb";

  static final private String _APPLET = "a";

  static final private String _ICON      = "icn";
  static final private String _ICON_HOVER      = "icn_ovr";

  static final private String _TABLE  = "t";
  static final private String _ROW    = "r";
  static final private String _FILENAME    = "fn";
  static final private String _FILESIZE    = "fs";
  static final private String _FILE_DONE  = "fd";
  static final private String _FILE_FAILED    = "ff";
  /**
   * Progress ids are appended directly to the client id rather than joined by createSubId.
   */
  static final private String _PROGRESS_DETERMINATE = "_afrProgressDet";
  static final private String _PROGRESS_INDETERMINATE = "_afrProgressIndet";
  static final private String _PROGRESS_ITEM_ID_ATTR = "_afrProgressItemId";

  /**
   * Attribute names on the panel and on file rows that carry the highest index and each held
   * file's name, size and uploaded flag.
   */
  static final private String _ITEM_ID_ATTR  = "_afrItemId";
  static final private String _ROW_FILENAME_ATTR = "_afrFilename";
  static final private String _ROW_FILESIZE_ATTR = "_afrFilesize";
  static final private String _ROW_UPLOADED_ATTR = "_afrRowUploaded";

  /**
   * Header ids that every row's cells reference through their headers attribute.
   */
  static final private String _FILE_HEADER_FILENAME = "_afrFileNameHeader";
  static final private String _FILE_HEADER_FILESIZE = "_afrFileSizeHeader";
  static final private String _FILE_HEADER_UPLOADPROGRESS = "_afrFileUploadProgressHeader";
  static final private String _FILE_HEADER_ACTION = "_afrFileActionHeader";

  /**
   * Client property names for the upload limits sent by addClientProperties.
   */
  static final private String _MAX_FILE_SIZE = "_afrFileSize";
  static final private String _MAX_DISK_SPACE = "_afrDiskSpace";
  static final private String _MAX_CHUNK_SIZE  = "_afrChunkSize";

  /**
   * Marker attribute set to "true" on every file input of the multiple-upload UI.
   */
  static final private String _MULTI_FILE_UPLOAD_INPUT = "_afrMultiFileUpload";

  static final private String _RICH_BUTTON_STYLE_CLASS = "af|commandButton";
  /**
   * Disabled buttons get both the button class and p_AFDisabled; the list is unmodifiable because
   * it is shared.
   */
  static final private List<String> _RICH_BUTTON_STYLE_CLASS_DISABLED =
    Collections.unmodifiableList(Arrays.asList(new String[] {"af|commandButton", "p_AFDisabled"}));
  static final private List<String> _UPDATE_TEXT_STYLE_CLASSES =
    Collections.unmodifiableList(Arrays.asList(new String[] {"af|inputFile::text", "p_AFUpdate"}));

  static final private String _UPDATE_BUTTON_KEY = "af_inputFile.LABEL_UPDATE_BUTTON";
  static final private String _UPLOAD_BUTTON_KEY = "af_inputFile.LABEL_UPLOAD_BUTTON";
  static final private String _STOP_BUTTON_KEY = "af_inputFile.LABEL_STOP_BUTTON";
  static final private String _FILE_CANCEL_BUTTON_KEY = "af_inputFile.LABEL_FILE_CANCEL_BUTTON";
  static final private String _FILE_RETRY_BUTTON_KEY = "af_inputFile.LABEL_FILE_RETRY_BUTTON";
  static final private String _FILE_DONE_TEXT_KEY = "af_inputFile.LABEL_FILE_DONE_TEXT";
  static final private String _FILE_FAILED_TEXT_KEY = "af_inputFile.LABEL_FILE_FAILED_TEXT";

  static final private String _UPDATE_DLG_TITLE_KEY = "af_inputFile.LABEL_UPDATE_DIALOG_TITLE";
  static final private String _FILE_UPLOAD_NOT_SUPPORTED_ON_IPAD = "af_inputFile.MSG_FILE_UPLOAD_NOT_SUPPORTED_ON_IPAD";

  static final private String _FILE_NAME_KEY = "af_inputFile.LABEL_FILE_NAME";
  static final private String _FILE_SIZE_KEY = "af_inputFile.LABEL_FILE_SIZE";
  static final private String _FILE_UPLOAD_PROGRESS_KEY = "af_inputFile.LABEL_FILE_UPLOAD_PROGRESS";
  static final private String _FILE_ACTION_KEY = "af_inputFile.LABEL_FILE_ACTION";

  /**
   * Display mode values compared in decode, labeling and rendering; anything other than dropArea
   * or none draws the list panel.
   */
  static final private String _DISPLAY_MODE_DROP_AREA  = "dropArea";
  static final private String _DISPLAY_MODE_DEFAULT  = "default";
  static final private String _DISPLAY_MODE_NONE  = "none";

  /**
   * Defaults for disk space and chunk size when neither the request context nor an init parameter
   * gives a usable value.
   */
  static private final long _DEFAULT_DISK_SPACE = 2048000;
  static private final long _DEFAULT_CHUNK_SIZE = 2000000000;
  /**
   * The two results getSubmitType can return.
   */
  static private final String _SUBMIT_TYPE_AUTO = "auto";
  static private final String _SUBMIT_TYPE_SUBMIT = "submit";
  /**
   * The skin value the dialog code compares against.
   */
  static private final String _BUTTON_TYPE_OLD = "old";

  /**
   * Skin property that overrides the width of 7 for multiple-upload file inputs.
   */
  static final private String _FILE_INPUT_SIZE_KEY = "af|inputFile::multiple-content-tr-upload-input-file-size";

  /**
   * Init parameter names, also used as session keys by encodeAllAsElement.
   */
  static final private String MAX_DISK_SPACE_PARAM_NAME = "org.apache.myfaces.trinidad.UPLOAD_MAX_DISK_SPACE";
  static final private String MAX_MEMORY_PARAM_NAME = "org.apache.myfaces.trinidad.UPLOAD_MAX_MEMORY";
  static final private String MAX_FILE_SIZE_PARAM_NAME = "org.apache.myfaces.trinidad.UPLOAD_MAX_FILE_SIZE";
  static final private String MAX_CHUNK_SIZE_PARAM_NAME = "org.apache.myfaces.trinidad.UPLOAD_MAX_CHUNK_SIZE";
  static final private String TEMP_DIR_PARAM_NAME = "org.apache.myfaces.trinidad.UPLOAD_TEMP_DIR";

  /**
   * The logger serves only as the source of the resource bundle name that _getErrorMessage uses.
   */
  private static final TrinidadLogger _LOG =
    TrinidadLogger.createTrinidadLogger(CompositeUploadedFileProcessorImpl.class);

}
