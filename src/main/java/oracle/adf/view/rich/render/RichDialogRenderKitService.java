package oracle.adf.view.rich.render;

import org.apache.myfaces.trinidad.render.DialogRenderKitService;

/**
 * The rich render kit's service for launching dialogs and returning from them.
 */
public interface RichDialogRenderKitService extends DialogRenderKitService
{
}
