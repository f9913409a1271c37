package oracle.adf.view.rich.component.rich;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Menu depth shows how many menus we are in right now. 0 means - no menus, 1 -
 * main menu bar, 2 - inside pull-down menu. We need to know this number because
 * different enable/disable/select attributes should be used depending on
 * whereas the menu is in menu bar or pull-down menu (for example, "disabled"
 * property of command menu item is different in main menu and pull-down
 * menu). Also we can nest menues at least 2 levels (menuitem directly in the
 * main menu bar, and menuitem in the submenu). Depth greater than 2 has the
 * same effect as 2.
 */
public class RichMenu
  extends PartialRichMenu
{
  private static final String _MENU_DEPTH_KEY = 
      "oracle.adfinternal.MenuDepth";
  private static final String _ROOT_CONTAINER_KEY = 
      "oracle.adfinternal.MenuRootContainer";
  public static final String AFR_MENU_DEPTH = "_afrDth";

  public RichMenu()
  {
    super();
  }

  protected RichMenu(String string)
  {
    super(string);
  }

  /**
   * MenuType -- commandMenuItem as a child of a menu, commandMenuItem as a
   * direct child of menuBar, or commandMenuItem as a child of a menuItem.
   */
  public static enum MenuType
  {
    BAR_MENU,
    SUBMENU,
    MENU_POPUP;
  }

  /**
   * The kind of root container the menus being rendered belong to:
   * NONE when no root container is set, MENU_BAR for a menu bar and
   * MENU_POPUP for other menu containers.
   */
  public enum RootContainer
  {
    NONE,
    MENU_BAR,
    MENU_POPUP;
  }
  
  /**
   * Returns whether a command menu item is a child of the submenu, direct
   * child of menubar or as a child of a menu item.
   * @param context current FacesContext.
   * @return MenuType attribute associated with menu.
   */
  public static MenuType getMenuType(FacesContext context)
  {
    // Depth 2 or more always yields SUBMENU, whatever the root container. Below that, only a
    // MENU_BAR root yields BAR_MENU, and every other case, including no root container at all,
    // falls back to MENU_POPUP.
    MenuType menuType = MenuType.MENU_POPUP;
    
    if (getMenuDepth(context) >= 2)
    {
      menuType = MenuType.SUBMENU;
    }
    else
    {
      if (isRootContainerMenuBar(context))
      {
        menuType = MenuType.BAR_MENU;
      }
    }
    
    return menuType;
  }
  
  /**
   * Return whether the current menu is part of a popup menu.
   * @param context current FacesContext.
   * @return boolean indicating whether the menu is within a popup menu.
   */
  public static boolean isPopupMenu(FacesContext context)
  {
    return MenuType.MENU_POPUP.equals(getMenuType(context));
  }
  
  /*
   * Returns true if the command menu item is inside another menu item.
   * @param context current FacesContext.
   * @return boolean value whether command menu item is the child of another
   * menu item
   */
  
  public static boolean isInMenu(FacesContext context)
  {
    // True only from depth 2, matching the SUBMENU case of getMenuType.
    boolean isInMneu = false;

    if (getMenuDepth(context) >= 2)
    {
      isInMneu = true;
    }

    return isInMneu;
  }

  public static void increaseMenuDepth(FacesContext context)
  {
    // Depth lives in the request map, so it lasts only for the current request and is shared by
    // every menu rendered in it.
    int currentDepth = getMenuDepth(context);
    Map requestMap = context.getExternalContext().getRequestMap();
    requestMap.put(_MENU_DEPTH_KEY, (currentDepth + 1));
  }

  /**
   * Nothing clamps the result at 0, so each call must pair with an earlier increaseMenuDepth. An
   * extra call leaves a negative depth, which the checks here treat like depth 0 or 1.
   */
  public static void decreaseMenuDepth(FacesContext context)
  {
    int currentDepth = getMenuDepth(context);
    Map requestMap = context.getExternalContext().getRequestMap();
    requestMap.put(_MENU_DEPTH_KEY, (currentDepth - 1));
  }

  /**
   * @param context current FacesContext.
   * @return int current depth of the menu.
   */
  public static int getMenuDepth(FacesContext context)
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    Object oldDepth = requestMap.get(_MENU_DEPTH_KEY);
    int currentDepth;
    if (oldDepth == null)
    {
      currentDepth = 0;
    }
    else
    {
      // The stored value is the Integer boxed by the setters in this class; anything else put
      // under this key fails this cast.
      currentDepth = (Integer) oldDepth;
    }
    return currentDepth;
  }

  /**
   * @param context current FacesContext.
   * @param newDepth int depth of the menu.
   */
  public static void setMenuDepth(FacesContext context, int newDepth)
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    requestMap.put(_MENU_DEPTH_KEY, newDepth);
  }

  public static boolean isRootContainerMenuBar(FacesContext context)
  {
    RootContainer rootContainer = _getRootContainer(context);
    return rootContainer.equals(RootContainer.MENU_BAR);
  }

  public static boolean isRootContainerMenuPopup(FacesContext context)
  {
    RootContainer rootContainer = _getRootContainer(context);
    return rootContainer.equals(RootContainer.MENU_POPUP);
  }

  public static void setRootContainer(
    FacesContext context,
    RootContainer rootContainer)
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    requestMap.put(_ROOT_CONTAINER_KEY, rootContainer);
  }
  
  public static boolean inRootContainer(FacesContext context)
  {
    RootContainer rootContainer = _getRootContainer(context);
    return !rootContainer.equals(RootContainer.NONE);
  }

  private static RootContainer _getRootContainer(FacesContext context)
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    RootContainer rootContainer = (RootContainer)
        requestMap.get(_ROOT_CONTAINER_KEY);
    // An unset key reads as NONE, so callers compare without a null check. Calling
    // setRootContainer with null has the same effect.
    return (rootContainer == null) ? RootContainer.NONE : rootContainer ;
  }
}
