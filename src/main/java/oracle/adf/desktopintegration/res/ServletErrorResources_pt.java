/*
 * Supplies Portuguese texts for the server's error, warning and exception messages, each stored
 * under a symbolic key. The standard resource-bundle lookup reads the key/value pairs through
 * getContents. The string constants at the end of the class give callers compiler-checked
 * spellings of those same keys. Many texts hold MessageFormat placeholders such as {0}, which the
 * caller fills with arguments when it formats the message.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class when the requested locale's language is pt, because
 * the _pt suffix marks it as the language variant of the base bundle name. Both pt_BR and pt_PT
 * requests fall back to it unless a more specific bundle class exists. A key missing from this
 * array is then looked up in the parent bundle, if one is found.
 */
public class ServletErrorResources_pt extends ListResourceBundle
{
  /**
   * Returns the static contents array itself. ListResourceBundle calls this when it first needs a
   * value and builds its key-to-value map from the result. Every inner array must therefore hold a
   * String key and a value, and neither may be null, or that first lookup fails with
   * NullPointerException.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  
  /**
   * Each inner array holds exactly two elements: the key first, then the Portuguese text. Keys
   * must be unique, because the lookup map keeps only one value per key. A placeholder number
   * refers to an argument's position, not to its place in the sentence. For example, "Falta o
   * atributo obrigatório {1} no elemento de XML {0}" shows the second argument first.
   */
  static final Object[][] contents = {
      { "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1", "A agregação de recursos não foi encontrada. agregação: {0}" }, 
      { "ERROR_RESOURCE_KEY_NOT_FOUND_2", "A chave do recurso não foi encontrada. Agregação: {0} chave: {1}" }, 
      { "EXC_UNKNOWN_ADFDI_ERROR", "Ocorreu uma exceção inesperada no servidor. Consulte os diários do servidor para obter mais detalhes." }, 
      { "EXC_MISSING_REQUIRED_ATTRIBUTE_2", "Falta o atributo obrigatório {1} no elemento de XML {0}" }, 
      { "EXC_OBJECT_UNAVAILABLE_1", "O objeto, {0}, não está disponível." }, 
      { "EXC_OBJECT_UNAVAILABLE_2", "O objeto, {0}, não está disponível. Nome: {1}" }, 
      { "EXC_INVALID_GETBUNDLE_REQUEST", "o XML do pedido GetResourceBundle é inválido" }, 
      { "EXC_INVALID_SYNCMODEL_REQUEST", "o XML do pedido SyncModel é inválido" }, 
      { "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1", "foi especificado um valor inesperado para o elemento de XML {0}" }, 
      { "EXC_INVALID_SYNCSERVLET_REQUEST", "o XML do pedido é inválido" }, 
      { "EXC_INVALID_SYNCSERVLET_METHOD_1", "o método do pedido é inválido: {0}" }, 
      { "EXC_USER_SESSION_UNAVAILABLE", "a sessão do utilizador não está disponível" }, 
      { "EXC_INVALID_XML_ELEMENT_FOUND_2", "elemento de XML esperado {0}; o elemento atual é {1}" }, 
      { "EXC_UNEXPECTED_END_OF_FILE", "fim de ficheiro inesperado no fluxo de entrada de dados em XML" }, 
      { "EXC_INVALID_XML_ELEMENT_FOUND_1", "elemento de XML inválido: {0}" }, 
      { "EXC_UNEXPECTED_XML_READER_STATE_2", "estado do leitor de XML esperado {0}; o estado atual é {1}" }, 
      { "EXC_INVALID_CHILD_ELEMENT_2", "elemento de XML filho inválido {1} no elemento de XML {0}" }, 
      { "EXC_ROW_LIMIT_EXCEEDED", "O número de linhas atual excede o limite configurado." }, 
      { "ERROR_READING_XML_REQUEST", "ocorreu uma exceção na leitura do pedido em XML" }, 
      { "ERROR_WRITING_XML_RESPONSE", "ocorreu uma exceção na escrita da resposta em XML" }, 
      { "EXC_VERSION_MISMATCH_3", "Foi detetada uma não correspondência da versão para {0}. Foi encontrada a versão {1}; era esperada a versão {2}." }, 
      { "EXC_INVALID_SESSIONSTATUS_REQUEST", "o XML do pedido SessionStatus é inválido" }, 
      { "EXC_INVALID_MULTISYNCMODEL_REQUEST", "o XML do pedido MultiSyncModel é inválido" }, 
      { "EXC_INVALID_CONTROLBINDING_DEFINITION_2", "A definição da associação do controlo do item {0} está incorreta ou é incompatível. {1}" }, 
      { "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST", "o XML do pedido TamperCheck é inválido" }, { "EXC_INVALID_ENCODEURL_REQUEST", "o XML do pedido EncodeURL é inválido" }, 
      { "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2", "foi especificado um valor inesperado para o elemento de XML {0}: {1}" }, 
      { "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND", "Não é possível encontrar o ficheiro de registo do cliente: {0}" }, 
      { "ERROR_READING_CLIENTREGISTRY_FILE", "Ocorreu um erro na tentativa de leitura do ficheiro de registo do cliente" }, 
      { "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2", "Incapaz de definir o atributo {0} (o objeto da linha não está disponível: {1})" }, 
      { "EXC_VALUE_CANONICAL_CONVERSION_3", "{0}: não é possível converter o valor de entrada de dados ({1}) para o tipo de dados esperado ({2})." }, 
      { "WARNING_TAMPER_CHECK_DISABLED", "A verificação de violações está desativada." }, 
      { "WARNING_TAMPER_CHECK_FAILED_1", "A verificação de violações não foi concluída com êxito. Resultado: {0}" }, 
      { "ERROR_UNEXPECTED_CONTENT_TYPE_1", "Foi recebido um pedido com um tipo de conteúdo inesperado: {0}" }, 
      { "WARNING_TAMPER_CHECK_MISSING_ALLOWED", "A verificação de violações está configurada para permitir entradas em falta." }, 
      { "WARNING_UNSUPPORTED_CONTROL_TYPE_1", "A associação da região inclui um tipo de controlo não suportado: {0}" }, 
      { "EXC_UNEXPECTED_SERVLET_FAILURE", "Falha inesperada do servlet" }, 
      { "EXC_MISSING_RESOURCE_BUNDLE_1", "Incapaz de ler a agregação de recursos pedida: {0}" }, 
      { "EXC_COMMIT_ABORTED", "A abortar a ação de confirmação da transação." }, 
      { "EXC_POSITION_BYATTRVAL_2", "Incapaz de definir a posição para {0} com o valor {1}" }, 
      { "WARNING_BC_PARAMETER_NOT_FOUND_2", "Incapaz de localizar o parâmetro {0} do container de associações {1}" }, 
      { "EXC_USER_SESSION_HAS_CHANGED", "a sessão do utilizador foi alterada" }, 
      { "EXC_POSITION_BY_INDEX_FAILED_1", "incapaz de definir a posição para a linha {0}" }, 
      { "EXC_MISSING_MANDATORY_VALUE", "É necessário um valor para {0}." }, 
      { "ERROR_MULTISYNC_RETRY_FAILED_1", "falha na repetição do pedido em batch #{0}" }, 
      { "ERROR_BC_AUTHORIZATION_FAILED_1", "O utilizador atual não está autorizado a ter acesso ao container de associações: {0}" }, 
      { "EXC_SETUP_ACTION_FAILURE", "incapaz de executar a ação de configuração: {0}" }, 
      { "EXC_TXN_SIZE_LIMIT_EXCEEDED", "O limite do tamanho da transação foi excedido" }, 
      { "EXC_INVALID_CLIENT_METADATA_REQUEST", "pedido de metadados do cliente inválido" }, 
      { "EXC_CHANGES_NOT_APPLIED", "Não foi possível aplicar as alterações da linha: reapresente as alterações." }, 
      { "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE", "Incapaz de posicionar um conjunto de linhas de paginação por intervalos com alterações pendentes." }, 
      { "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI", "A imposição da autorização foi desativada para esta instância do {0}" }, 
      { "EXC_CLIENT_ERROR_VALUE_FAILURE", "Não é possível atualizar {0} devido a um valor de erro." }, 
      { "EXC_INVALID_LIST_VALUE", "Não é possível encontrar o valor ''{0}'' na lista de itens para ''{1}''." } 
      };
 
  /**
   * Each constant's value equals its own name and matches one key in the contents array. A static
   * final String set from a literal is a compile-time constant, so classes that use it copy the
   * text in when they are compiled. Renaming a key therefore means changing both the array entry
   * and the constant, and recompiling every class that uses it.
   */
  public static final java.lang.String ERROR_RESOURCE_BUNDLE_NOT_FOUND_1 = "ERROR_RESOURCE_BUNDLE_NOT_FOUND_1";
  /**
   * A trailing digit on any key name here equals the number of placeholders in its message. This
   * key ends in 2, so its text takes {0} for the bundle and {1} for the key.
   */
  public static final java.lang.String ERROR_RESOURCE_KEY_NOT_FOUND_2 = "ERROR_RESOURCE_KEY_NOT_FOUND_2";
  public static final java.lang.String EXC_UNKNOWN_ADFDI_ERROR = "EXC_UNKNOWN_ADFDI_ERROR";
  /**
   * Its text places argument {1} before {0}: {1} is the missing attribute and {0} is the element.
   * Formatting with ("row", "id") yields "Falta o atributo obrigatório id no elemento de XML row".
   */
  public static final java.lang.String EXC_MISSING_REQUIRED_ATTRIBUTE_2 = "EXC_MISSING_REQUIRED_ATTRIBUTE_2";
  /**
   * This key and the next share the same opening sentence. The _2 form adds "Nome: {1}", so a
   * caller picks between them by how many arguments it has.
   */
  public static final java.lang.String EXC_OBJECT_UNAVAILABLE_1 = "EXC_OBJECT_UNAVAILABLE_1";
  public static final java.lang.String EXC_OBJECT_UNAVAILABLE_2 = "EXC_OBJECT_UNAVAILABLE_2";
  public static final java.lang.String EXC_INVALID_GETBUNDLE_REQUEST = "EXC_INVALID_GETBUNDLE_REQUEST";
  public static final java.lang.String EXC_INVALID_SYNCMODEL_REQUEST = "EXC_INVALID_SYNCMODEL_REQUEST";
  public static final java.lang.String EXC_UNEXPECTED_XML_ELEMENT_VALUE_1 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_1";
  public static final java.lang.String EXC_INVALID_SYNCSERVLET_REQUEST = "EXC_INVALID_SYNCSERVLET_REQUEST";
  public static final java.lang.String EXC_INVALID_SYNCSERVLET_METHOD_1 = "EXC_INVALID_SYNCSERVLET_METHOD_1";
  public static final java.lang.String EXC_USER_SESSION_UNAVAILABLE = "EXC_USER_SESSION_UNAVAILABLE";
  public static final java.lang.String EXC_INVALID_XML_ELEMENT_FOUND_2 = "EXC_INVALID_XML_ELEMENT_FOUND_2";
  public static final java.lang.String EXC_UNEXPECTED_END_OF_FILE = "EXC_UNEXPECTED_END_OF_FILE";
  public static final java.lang.String EXC_INVALID_XML_ELEMENT_FOUND_1 = "EXC_INVALID_XML_ELEMENT_FOUND_1";
  public static final java.lang.String EXC_UNEXPECTED_XML_READER_STATE_2 = "EXC_UNEXPECTED_XML_READER_STATE_2";
  public static final java.lang.String EXC_INVALID_CHILD_ELEMENT_2 = "EXC_INVALID_CHILD_ELEMENT_2";
  public static final java.lang.String EXC_ROW_LIMIT_EXCEEDED = "EXC_ROW_LIMIT_EXCEEDED";
  public static final java.lang.String ERROR_READING_XML_REQUEST = "ERROR_READING_XML_REQUEST";
  public static final java.lang.String ERROR_WRITING_XML_RESPONSE = "ERROR_WRITING_XML_RESPONSE";
  /**
   * Takes three arguments. Formatting with ("client", "1.0", "2.0") yields "Foi detetada uma não
   * correspondência da versão para client. Foi encontrada a versão 1.0; era esperada a versão
   * 2.0."
   */
  public static final java.lang.String EXC_VERSION_MISMATCH_3 = "EXC_VERSION_MISMATCH_3";
  public static final java.lang.String EXC_INVALID_SESSIONSTATUS_REQUEST = "EXC_INVALID_SESSIONSTATUS_REQUEST";
  public static final java.lang.String EXC_INVALID_MULTISYNCMODEL_REQUEST = "EXC_INVALID_MULTISYNCMODEL_REQUEST";
  public static final java.lang.String EXC_INVALID_CONTROLBINDING_DEFINITION_2 = "EXC_INVALID_CONTROLBINDING_DEFINITION_2";
  public static final java.lang.String EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST = "EXC_INVALID_METADATA_TAMPER_CHECK_REQUEST";
  public static final java.lang.String EXC_INVALID_ENCODEURL_REQUEST = "EXC_INVALID_ENCODEURL_REQUEST";
  public static final java.lang.String EXC_UNEXPECTED_XML_ELEMENT_VALUE_2 = "EXC_UNEXPECTED_XML_ELEMENT_VALUE_2";
  public static final java.lang.String ERROR_CLIENTREGISTRY_FILE_NOT_FOUND = "ERROR_CLIENTREGISTRY_FILE_NOT_FOUND";
  public static final java.lang.String ERROR_READING_CLIENTREGISTRY_FILE = "ERROR_READING_CLIENTREGISTRY_FILE";
  public static final java.lang.String ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2 = "ERROR_SET_ATTRIBUTE_ROW_UNAVAILABLE_2";
  /**
   * Its text puts the item name {0} first, then the input value {1} and the target type {2}.
   * Formatting with ("Qty", "abc", "Integer") yields "Qty: não é possível converter o valor de
   * entrada de dados (abc) para o tipo de dados esperado (Integer)."
   */
  public static final java.lang.String EXC_VALUE_CANONICAL_CONVERSION_3 = "EXC_VALUE_CANONICAL_CONVERSION_3";
  public static final java.lang.String WARNING_TAMPER_CHECK_DISABLED = "WARNING_TAMPER_CHECK_DISABLED";
  public static final java.lang.String WARNING_TAMPER_CHECK_FAILED_1 = "WARNING_TAMPER_CHECK_FAILED_1";
  public static final java.lang.String ERROR_UNEXPECTED_CONTENT_TYPE_1 = "ERROR_UNEXPECTED_CONTENT_TYPE_1";
  public static final java.lang.String WARNING_TAMPER_CHECK_MISSING_ALLOWED = "WARNING_TAMPER_CHECK_MISSING_ALLOWED";
  public static final java.lang.String WARNING_UNSUPPORTED_CONTROL_TYPE_1 = "WARNING_UNSUPPORTED_CONTROL_TYPE_1";
  public static final java.lang.String EXC_UNEXPECTED_SERVLET_FAILURE = "EXC_UNEXPECTED_SERVLET_FAILURE";
  public static final java.lang.String EXC_MISSING_RESOURCE_BUNDLE_1 = "EXC_MISSING_RESOURCE_BUNDLE_1";
  public static final java.lang.String EXC_COMMIT_ABORTED = "EXC_COMMIT_ABORTED";
  public static final java.lang.String EXC_POSITION_BYATTRVAL_2 = "EXC_POSITION_BYATTRVAL_2";
  public static final java.lang.String WARNING_BC_PARAMETER_NOT_FOUND_2 = "WARNING_BC_PARAMETER_NOT_FOUND_2";
  public static final java.lang.String EXC_USER_SESSION_HAS_CHANGED = "EXC_USER_SESSION_HAS_CHANGED";
  public static final java.lang.String EXC_POSITION_BY_INDEX_FAILED_1 = "EXC_POSITION_BY_INDEX_FAILED_1";
  public static final java.lang.String EXC_MISSING_MANDATORY_VALUE = "EXC_MISSING_MANDATORY_VALUE";
  /**
   * MessageFormat treats the '#' before {0} as literal text. Formatting with the argument 3
   * therefore gives "falha na repetição do pedido em batch #3".
   */
  public static final java.lang.String ERROR_MULTISYNC_RETRY_FAILED_1 = "ERROR_MULTISYNC_RETRY_FAILED_1";
  public static final java.lang.String ERROR_BC_AUTHORIZATION_FAILED_1 = "ERROR_BC_AUTHORIZATION_FAILED_1";
  public static final java.lang.String EXC_SETUP_ACTION_FAILURE = "EXC_SETUP_ACTION_FAILURE";
  public static final java.lang.String EXC_TXN_SIZE_LIMIT_EXCEEDED = "EXC_TXN_SIZE_LIMIT_EXCEEDED";
  public static final java.lang.String EXC_INVALID_CLIENT_METADATA_REQUEST = "EXC_INVALID_CLIENT_METADATA_REQUEST";
  public static final java.lang.String EXC_CHANGES_NOT_APPLIED = "EXC_CHANGES_NOT_APPLIED";
  public static final java.lang.String EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE = "EXC_CANNOT_POSITION_DIRTY_RANGE_PAGE";
  public static final java.lang.String WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI = "WARNING_AUTHORIZATION_DISABLED_FOR_ADFDI";
  public static final java.lang.String EXC_CLIENT_ERROR_VALUE_FAILURE = "EXC_CLIENT_ERROR_VALUE_FAILURE";
  /**
   * Its text doubles each single quote because MessageFormat reads a lone quote as the start of
   * quoted literal text, which would hide {0} and {1}. Formatting with ("X", "Status") yields "Não
   * é possível encontrar o valor 'X' na lista de itens para 'Status'." If the text is shown
   * without MessageFormat, both quote marks appear.
   */
  public static final java.lang.String EXC_INVALID_LIST_VALUE = "EXC_INVALID_LIST_VALUE";
}
