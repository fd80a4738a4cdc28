/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: message texts.  The
 * texts of an enum of message ids are in the properties file named after the enum, keyed by the
 * ids' names; an id's toString() is the id printed before its text. */
package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MessageBundle
{
  /**
   * @param withId
   *          true: the text is prefixed with the message's id
   * @return the message's text with the arguments filled in
   */
  public static String getMessage( Enum<?> id, boolean withId, Object[] args )
  {
    ResourceBundle bundle = ResourceBundle.getBundle( id.getDeclaringClass().getName(),
        ResourceBundle.Control.getControl( ResourceBundle.Control.FORMAT_PROPERTIES ) );
    String text = MessageFormat.format( bundle.getString( id.name() ), args );
    return withId ? id + ": " + text : text;
  }
}
