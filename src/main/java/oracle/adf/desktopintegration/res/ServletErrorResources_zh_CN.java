/*
 * Supplies the simplified Chinese texts of the desktop integration servlet's error and warning
 * messages as a ListResourceBundle. ResourceBundle.getBundle selects the class for the zh-CN
 * locale by its _zh_CN suffix, and any key not found here is looked up in the parent bundle chain.
 * getContents hands back the static key/text table. ListResourceBundle reads that table once to
 * build its lookup map. The public String constants repeat every key, so callers can name a
 * message without typing the literal.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
  *
  *               Error messages for the adf desktop integration servlet.
  *               This file is the simplified Chinese translation file
  *
  */
public class ServletErrorResources_zh_CN
extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle creates the bundle reflectively, which needs this public no-argument
   * constructor; removing it or making it non-public stops the class from loading as a bundle.
   */
  public ServletErrorResources_zh_CN()
  {
  }

  /**
   * ListResourceBundle calls this on the first lookup and copies each pair into a hash map in
   * array order. A null key or text causes a NullPointerException at that point, and a repeated
   * key keeps its last text.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so every instance reads the same
    // table.
    return contents;
  }

  /**
   * Each row is a pair of a key String and its message text, and row order has no effect on
   * lookup. Placeholders are numbered by argument index, not by position in the sentence. For
   * example, EXC_POSITION_BYATTRVAL_2 mentions {1} before {0}, yet a caller still passes the
   * attribute first and the value second. A key ending in a digit has exactly that many
   * placeholders, counted from {0}. A few keys without a suffix, such as
   * EXC_MISSING_MANDATORY_VALUE and EXC_INVALID_LIST_VALUE, still take arguments.
   */
  static final Object[][] contents =
  {
    {
      "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1",
      "找不到资源包。资源包：{0}"
    },

    {
      "ERROR_RESOURCE_KEY_NOT_FOUND_2",
      "找不到资源关键字。资源包：{0}，键： {1}"
    },

    {
      "EXC_UNKNOWN_ADFDI_ERROR",
      "服务器出现意外的异常错误。有关详细信息, 请查看服务器日志。"
    },

    {
      "EXC_MISSING_REQUIRED_ATTRIBUTE_2",
      "XML 元素 {0} 缺少必需的属性 {1}"
    },

    {
      "EXC_OBJECT_UNAVAILABLE_1",
      "对象 {0} 不可用。"
    },

    {
      "EXC_OBJECT_UNAVAILABLE_2",
      "对象 {0} 不可用。名称: {1}"
    },

    {
      "EXC_INVALID_GETBUNDLE_REQUEST",
      "GetResourceBundle 请求 XML 无效"
    },

    {
      "EXC_INVALID_SYNCMODEL_REQUEST",
      "SyncModel 请求 XML 无效"
    },

    {
      "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1",
      "为 XML 元素 {0} 指定了意外值"
    },

    {
      "EXC_INVALID_SYNCSERVLET_REQUEST",
      "请求 XML 无效"
    },

    {
      "EXC_INVALID_SYNCSERVLET_METHOD_1",
      "请求方法无效: {0}"
    },

    {
      "EXC_USER_SESSION_UNAVAILABLE",
      "用户会话不可用"
    },

    {
      "EXC_INVALID_XML_ELEMENT_FOUND_2",
      "应为 XML 元素 {0}; 当前元素为 {1}"
    },

    {
      "EXC_UNEXPECTED_END_OF_FILE",
      "XML 输入流中存在意外的文件结尾"
    },

    {
      "EXC_INVALID_XML_ELEMENT_FOUND_1",
      "XML 元素无效: {0}"
    },

    {
      "EXC_UNEXPECTED_XML_READER_STATE_2",
      "应为 XML 读进程状态 {0}; 当前状态为 {1}"
    },

    {
      "EXC_INVALID_CHILD_ELEMENT_2",
      "XML 元素 {0} 中存在无效的子 XML 元素 {1}"
    },

    {
      "EXC_ROW_LIMIT_EXCEEDED",
      "当前行计数超出了配置的限制。"
    },

    {
      "ERROR_READING_XML_REQUEST",
      "读取 XML 请求时出现异常错误"
    },

    {
      "ERROR_WRITING_XML_RESPONSE",
      "写入 XML 响应时出现异常错误"
    },

    {
      "EXC_VERSION_MISMATCH_3",
      "检测到{0}的版本不匹配。找到版本 {1}, 应为版本 {2}。"
    },

    {
      "EXC_INVALID_SESSIONSTATUS_REQUEST",
      "SessionStatus 请求 XML 无效"
    },

    {
      "EXC_INVALID_MULTISYNCMODEL_REQUEST",
      "MultiSyncModel 请求 XML 无效"
    },

    {
      "EXC_INVALID_CONTROLBINDING_DEFINITION_2",
      "项 {0} 的控件绑定定义不正确或不兼容。{1}"
    },

    {
      "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST",
      "TamperCheck 请求 XML 无效"
    },

    {
      "EXC_INVALID_ENCODEURL_REQUEST",
      "EncodeURL 请求 XML 无效"
    },

    {
      "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2",
      "为 XML 元素 {0} 指定了意外值: {1}"
    },

    {
      "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND",
      "找不到客户端注册表文件: {0}"
    },

    {
      "ERROR_READING_CLIENTREGISTRY_FILE",
      "尝试读取客户端注册表文件时出错"
    },



    {
      "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2",
      "无法设置属性 {0} (行对象不可用: {1})"
    },

    {
      "EXC_VALUE_CANONICAL_CONVERSION_3",
      "{0}: 无法将输入值 ({1}) 转换为预期的数据类型 ({2})。"
    },

    {
      "WARNING_TAMPER_CHECK_DISABLED",
      "篡改检查已禁用。"
    },

    {
      "WARNING_TAMPER_CHECK_FAILED_1",
      "篡改检查不成功。结果: {0}"
    },

    {
      "ERROR_UNEXPECTED_CONTENT_TYPE_1",
      "收到的请求带有意外的内容类型: {0}"
    },

    {
      "WARNING_TAMPER_CHECK_MISSING_ALLOWED",
      "已将篡改检查配置为允许缺少条目。"
    },

    {
      "WARNING_UNSUPPORTED_CONTROL_TYPE_1",
      "区域绑定包括不支持的控件类型: {0}"
    },

    {
      "EXC_UNEXPECTED_SERVLET_FAILURE",
      "Servlet 意外失败"
    },

    {
      "EXC_MISSING_RESOURCE_BUNDLE_1",
      "无法读取请求的资源包: {0}"
    },

    {
      "EXC_COMMIT_ABORTED",
      "中止事务处理的提交操作。"
    },

    {
      "EXC_POSITION_BYATTRVAL_2",
      "无法为具有值 {1} 的 {0} 设置位置"
    },

    {
      "WARNING_BC_PARAMETER_NOT_FOUND_2",
      "找不到绑定容器 {1} 的参数 {0}"
    },

    {
      "EXC_USER_SESSION_HAS_CHANGED",
      "用户会话已更改"
    },

    {
      "EXC_POSITION_BY_INDEX_FAILED_1",
      "无法将位置设置为行 {0}"
    },

    {
      "EXC_MISSING_MANDATORY_VALUE",
      "必须为 {0} 提供值。"
    },

    {
      "ERROR_MULTISYNC_RETRY_FAILED_1",
      "重试批处理请求 #{0} 时失败"
    },

    {
      "ERROR_BC_AUTHORIZATION_FAILED_1",
      "当前用户无权访问绑定容器: {0}"
    },

    {
      "EXC_SETUP_ACTION_FAILURE",
      "无法运行设置操作: {0}"
    },

    {
      "EXC_TXN_SIZE_LIMIT_EXCEEDED",
      "超出事务处理大小限制"
    },

    {
      "EXC_INVALID_CLIENT_METADATA_REQUEST",
      "无效的客户端元数据请求"
    },

    {
      "EXC_CHANGES_NOT_APPLIED",
      "无法应用行更改: 请重新提交这些更改。"
    },

    {
      "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE",
      "无法定位具有待处理更改的范围分页行集。"
    },

    {
      "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI",
      "已对此{0}实例禁用授权实施"
    },

    {
      "EXC_CLIENT_ERROR_VALUE_FAILURE",
      "{0}不能更新为错误值。"
    },
    {
      "EXC_INVALID_LIST_VALUE",
      "在 ''{1}'' 的项目列表中找不到值 ''{0}''。"
     }
  };

  /**
   * Each constant's value equals its own name and must match a key in the table exactly. Renaming
   * one side only makes getString throw MissingResourceException unless a parent bundle has the
   * key.
   */
  public static final String ERROR_RESOURCE_BUNDLE_NOT_FOUND_1 = "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1";
  /**
   * Takes two arguments: the bundle name fills {0} and the missing key fills {1}.
   */
  public static final String ERROR_RESOURCE_KEY_NOT_FOUND_2 = "ERROR_RESOURCE_KEY_NOT_FOUND_2";
  public static final String EXC_UNKNOWN_ADFDI_ERROR = "EXC_UNKNOWN_ADFDI_ERROR";
  public static final String EXC_MISSING_REQUIRED_ATTRIBUTE_2 = "EXC_MISSING_REQUIRED_ATTRIBUTE_2";
  public static final String EXC_OBJECT_UNAVAILABLE_1 = "EXC_OBJECT_UNAVAILABLE_1";
  /**
   * Shares its first argument with EXC_OBJECT_UNAVAILABLE_1 and adds the object's name as {1}.
   */
  public static final String EXC_OBJECT_UNAVAILABLE_2 = "EXC_OBJECT_UNAVAILABLE_2";
  public static final String EXC_INVALID_GETBUNDLE_REQUEST = "EXC_INVALID_GETBUNDLE_REQUEST";
  public static final String EXC_INVALID_SYNCMODEL_REQUEST = "EXC_INVALID_SYNCMODEL_REQUEST";
  public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_1 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1";
  public static final String EXC_INVALID_SYNCSERVLET_REQUEST = "EXC_INVALID_SYNCSERVLET_REQUEST";
  public static final String EXC_INVALID_SYNCSERVLET_METHOD_1 = "EXC_INVALID_SYNCSERVLET_METHOD_1";
  public static final String EXC_USER_SESSION_UNAVAILABLE = "EXC_USER_SESSION_UNAVAILABLE";
  /**
   * The expected element goes in {0} and the element actually found in {1}; swapping them reverses
   * the meaning of the message.
   */
  public static final String EXC_INVALID_XML_ELEMENT_FOUND_2 = "EXC_INVALID_XML_ELEMENT_FOUND_2";
  public static final String EXC_UNEXPECTED_END_OF_FILE = "EXC_UNEXPECTED_END_OF_FILE";
  public static final String EXC_INVALID_XML_ELEMENT_FOUND_1 = "EXC_INVALID_XML_ELEMENT_FOUND_1";
  /**
   * Like the element variant above, {0} is the expected reader state and {1} is the current one.
   */
  public static final String EXC_UNEXPECTED_XML_READER_STATE_2 = "EXC_UNEXPECTED_XML_READER_STATE_2";
  public static final String EXC_INVALID_CHILD_ELEMENT_2 = "EXC_INVALID_CHILD_ELEMENT_2";
  public static final String EXC_ROW_LIMIT_EXCEEDED = "EXC_ROW_LIMIT_EXCEEDED";
  public static final String ERROR_READING_XML_REQUEST = "ERROR_READING_XML_REQUEST";
  public static final String ERROR_WRITING_XML_RESPONSE = "ERROR_WRITING_XML_RESPONSE";
  /**
   * Takes three arguments in this order: what was checked, the version found, and the version
   * expected. With arguments ("X", "2", "3"), the text reports X at version 2 where 3 was
   * expected.
   */
  public static final String EXC_VERSION_MISMATCH_3 = "EXC_VERSION_MISMATCH_3";
  public static final String EXC_INVALID_SESSIONSTATUS_REQUEST = "EXC_INVALID_SESSIONSTATUS_REQUEST";
  public static final String EXC_INVALID_MULTISYNCMODEL_REQUEST = "EXC_INVALID_MULTISYNCMODEL_REQUEST";
  /**
   * {0} names the item, and {1} is appended after the sentence as free detail text.
   */
  public static final String EXC_INVALID_CONTROLBINDING_DEFINITION_2 = "EXC_INVALID_CONTROLBINDING_DEFINITION_2";
  public static final String EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST = "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST";
  public static final String EXC_INVALID_ENCODEURL_REQUEST = "EXC_INVALID_ENCODEURL_REQUEST";
  public static final String EXC_UNEXPECTED_XML_ELEMENT_VALUE_2 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2";
  /**
   * Takes the file name as {0} even though the key has no numeric suffix.
   */
  public static final String ERROR_CLIENTREGISTRY_FILE_NOT_FOUND = "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND";
  public static final String ERROR_READING_CLIENTREGISTRY_FILE = "ERROR_READING_CLIENTREGISTRY_FILE";
  public static final String ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2 = "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2";
  /**
   * {0} is a leading label, {1} is the input value and {2} is the target data type, giving three
   * arguments.
   */
  public static final String EXC_VALUE_CANONICAL_CONVERSION_3 = "EXC_VALUE_CANONICAL_CONVERSION_3";
  /**
   * The WARNING_ keys, here through WARNING_UNSUPPORTED_CONTROL_TYPE_1, hold warning texts rather
   * than failure texts. Two of them take no arguments, and WARNING_TAMPER_CHECK_FAILED_1 takes the
   * check result as {0}.
   */
  public static final String WARNING_TAMPER_CHECK_DISABLED = "WARNING_TAMPER_CHECK_DISABLED";
  public static final String WARNING_TAMPER_CHECK_FAILED_1 = "WARNING_TAMPER_CHECK_FAILED_1";
  public static final String ERROR_UNEXPECTED_CONTENT_TYPE_1 = "ERROR_UNEXPECTED_CONTENT_TYPE_1";
  public static final String WARNING_TAMPER_CHECK_MISSING_ALLOWED = "WARNING_TAMPER_CHECK_MISSING_ALLOWED";
  public static final String WARNING_UNSUPPORTED_CONTROL_TYPE_1 = "WARNING_UNSUPPORTED_CONTROL_TYPE_1";
  public static final String EXC_UNEXPECTED_SERVLET_FAILURE = "EXC_UNEXPECTED_SERVLET_FAILURE";
  public static final String EXC_MISSING_RESOURCE_BUNDLE_1 = "EXC_MISSING_RESOURCE_BUNDLE_1";
  public static final String EXC_COMMIT_ABORTED = "EXC_COMMIT_ABORTED";
  /**
   * The attribute goes in {0} and the value in {1}, even though the text names the value first.
   */
  public static final String EXC_POSITION_BYATTRVAL_2 = "EXC_POSITION_BYATTRVAL_2";
  public static final String WARNING_BC_PARAMETER_NOT_FOUND_2 = "WARNING_BC_PARAMETER_NOT_FOUND_2";
  public static final String EXC_USER_SESSION_HAS_CHANGED = "EXC_USER_SESSION_HAS_CHANGED";
  public static final String EXC_POSITION_BY_INDEX_FAILED_1 = "EXC_POSITION_BY_INDEX_FAILED_1";
  /**
   * Takes one argument, the name of the item lacking a value, despite having no suffix.
   */
  public static final String EXC_MISSING_MANDATORY_VALUE = "EXC_MISSING_MANDATORY_VALUE";
  /**
   * The text prefixes {0} with '#', so the caller passes only the batch request number.
   */
  public static final String ERROR_MULTISYNC_RETRY_FAILED_1 = "ERROR_MULTISYNC_RETRY_FAILED_1";
  public static final String ERROR_BC_AUTHORIZATION_FAILED_1 = "ERROR_BC_AUTHORIZATION_FAILED_1";
  /**
   * Its text contains {0}, so callers need to supply the action, although the key has no numeric
   * suffix.
   */
  public static final String EXC_SETUP_ACTION_FAILURE = "EXC_SETUP_ACTION_FAILURE";
  public static final String EXC_TXN_SIZE_LIMIT_EXCEEDED = "EXC_TXN_SIZE_LIMIT_EXCEEDED";
  public static final String EXC_INVALID_CLIENT_METADATA_REQUEST = "EXC_INVALID_CLIENT_METADATA_REQUEST";
  public static final String EXC_CHANGES_NOT_APPLIED = "EXC_CHANGES_NOT_APPLIED";
  public static final String EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE = "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE";
  /**
   * Takes one argument, which fills the instance description in {0}.
   */
  public static final String WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI = "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI";
  /**
   * Takes one argument in {0}, the item that cannot be updated.
   */
  public static final String EXC_CLIENT_ERROR_VALUE_FAILURE = "EXC_CLIENT_ERROR_VALUE_FAILURE";
  /**
   * Takes the value as {0} and the list's owner as {1}. Its text doubles each apostrophe because
   * java.text.MessageFormat reads a single apostrophe as the start of a quoted literal, which
   * would print {0} and {1} unformatted.
   */
  public static final String EXC_INVALID_LIST_VALUE = "EXC_INVALID_LIST_VALUE";
}
