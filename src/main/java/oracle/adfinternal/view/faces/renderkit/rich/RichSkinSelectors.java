/*
 * Holds shared, fixed lists of state style classes that renderers hand over as one value, so each
 * combination such as disabled plus top is built once at class load. Every list comes from _list
 * and cannot be modified afterwards. The order of entries is the order of _list's arguments, as in
 * p_AFDisabled before p_AFTop.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Skin selectors of the rich renderers: the state style classes (pseudo-classes) they add to a
 * root element, one list a combination of states, and the popup's selectors.
 */
public final class RichSkinSelectors
{
  /**
   * Each single-entry list holds exactly one class; callers needing several states pick a combined
   * constant.
   */
  public static final List<String> ACTION_DISABLED_STYLECLASS_LIST =
    _list("p_AFActionDisabled");
  public static final List<String> BOTTOM_STYLECLASS_LIST =
    _list("p_AFBottom");
  /**
   * A combined list holds both classes, so a caller applies the pair with one value instead of
   * joining two single lists.
   */
  public static final List<String> BUSY_AND_FLOW_STYLECLASS_LIST =
    _list("p_AFBusy", "p_AFFlow");
  public static final List<String> BUSY_STYLECLASS_LIST =
    _list("p_AFBusy");
  public static final List<String> CHANGED_ICON_STYLECLASS_LIST =
    _list("p_AFChangedIcon");
  public static final List<String> CLICK_TO_EDIT_AND_DISABLED_LIST =
    _list("p_AFClickToEdit", "p_AFDisabled");
  public static final List<String> CLICK_TO_EDIT_AND_UPDATE_LIST =
    _list("p_AFClickToEdit", "p_AFUpdate");
  public static final List<String> CLICK_TO_EDIT_STYLECLASS_LIST =
    _list("p_AFClickToEdit");
  public static final List<String> DISABLED_AND_BOTTOM_LIST =
    _list("p_AFDisabled", "p_AFBottom");
  public static final List<String> DISABLED_AND_ICON_ONLY_LIST =
    _list("p_AFDisabled", "p_AFIconOnly");
  public static final List<String> DISABLED_AND_TEXT_ONLY_LIST =
    _list("p_AFDisabled", "p_AFTextOnly");
  public static final List<String> DISABLED_AND_TOP_LIST =
    _list("p_AFDisabled", "p_AFTop");
  public static final List<String> DISABLED_AND_TRAILING_LIST =
    _list("p_AFDisabled", "p_AFTrailing");
  public static final List<String> DISABLED_STYLECLASS_LIST =
    _list("p_AFDisabled");
  public static final List<String> EDIT_MODE_SELECT_STYLECLASS_LIST =
    _list("p_AFEditModeSelect");
  public static final List<String> FLOW_STYLECLASS_LIST =
    _list("p_AFFlow");
  public static final List<String> ICON_ONLY_STYLECLASS_LIST =
    _list("p_AFIconOnly");
  public static final List<String> MAXIMIZED_STYLECLASS_LIST =
    _list("p_AFMaximized");
  public static final List<String> PRINTABLE_AND_AFSTRETCHWIDTH_STYLECLASS_LIST =
    _list("p_AFPrintable", "AFStretchWidth");
  public static final List<String> PRINTABLE_AND_FLOW_STYLECLASS_LIST =
    _list("p_AFPrintable", "p_AFFlow");
  public static final List<String> PRINTABLE_AND_MAXIMIZED_STYLECLASS_LIST =
    _list("p_AFPrintable", "p_AFMaximized");
  public static final List<String> PRINTABLE_AND_VERTICAL_STYLECLASS_LIST =
    _list("p_AFPrintable", "p_AFVertical");
  public static final List<String> PRINTABLE_STYLECLASS_LIST =
    _list("p_AFPrintable");
  /**
   * Like every other list here, this one is immutable, so a renderer that needs to add a class
   * must copy it first.
   */
  public static final List<String> READ_ONLY_STYLECLASS_LIST =
    _list("p_AFReadOnly");
  public static final List<String> REQUIRED_STYLECLASS_LIST =
    _list("p_AFRequired");
  public static final List<String> SELECTED_AND_BOTTOM_LIST =
    _list("p_AFSelected", "p_AFBottom");
  public static final List<String> SELECTED_AND_ICON_ONLY_LIST =
    _list("p_AFSelected", "p_AFIconOnly");
  public static final List<String> SELECTED_AND_TEXT_ONLY_LIST =
    _list("p_AFSelected", "p_AFTextOnly");
  public static final List<String> SELECTED_AND_TOP_LIST =
    _list("p_AFSelected", "p_AFTop");
  public static final List<String> SELECTED_AND_TRAILING_LIST =
    _list("p_AFSelected", "p_AFTrailing");
  public static final List<String> SELECTED_STYLECLASS_LIST =
    _list("p_AFSelected");
  public static final List<String> STRETCHED_STYLECLASS_LIST =
    _list("p_AFStretched");
  public static final List<String> SUB_TRAIN_STYLECLASS_LIST =
    _list("p_AFSubTrain");
  public static final List<String> TEXT_ONLY_STYLECLASS_LIST =
    _list("p_AFTextOnly");
  public static final List<String> TOP_STYLECLASS_LIST =
    _list("p_AFTop");
  public static final List<String> TRAILING_STYLECLASS_LIST =
    _list("p_AFTrailing");
  /**
   * The constant is named for the train's visited state but holds p_AFVisited, so match skin rules
   * by the class value, not the constant name.
   */
  public static final List<String> TRAIN_VISITED_STYLECLASS_LIST =
    _list("p_AFVisited");
  public static final List<String> UNVISITED_STYLECLASS_LIST =
    _list("p_AFUnvisited");
  public static final List<String> UPDATE_STYLECLASS_LIST =
    _list("p_AFUpdate");
  public static final List<String> VERTICAL_LAYOUT_STYLECLASS_LIST =
    _list("p_AFVertical");

  /**
   * A plain skin selector string, not a list, unlike the state constants above.
   */
  public static final String POPUP_CLASS = "af|popup";

  /** The popup selectors the client reads the styles of. */
  public static final String[] POPUP_CLIENT_CLASS =
    new String[]{"af|popup::content", "af|popup::shadow"};

  /**
   * Wraps the varargs array in a fixed-size list and then an unmodifiable view, so add or set on a
   * returned list throws UnsupportedOperationException. The array is created per call and kept
   * nowhere else, so nothing can change a list's contents.
   */
  private static List<String> _list(String... styleClasses)
  {
    return Collections.unmodifiableList(Arrays.asList(styleClasses));
  }

  /**
   * Private and empty, so the class serves only as a holder of constants and cannot be
   * instantiated from outside.
   */
  private RichSkinSelectors()
  {
  }
}
