/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the exception of the
 * eons resource. */
package oracle.cluster.nodeapps;

import oracle.ops.mgmt.nls.MessageBundle;

public class EONSException extends Exception
{
  public EONSException( Exception cause )
  {
    super( cause.getMessage(), cause );
  }

  /**
   * @param id
   *          the message, with its id, that this exception gives
   */
  public EONSException( Enum<?> id, Throwable cause, Object[] args )
  {
    super( MessageBundle.getMessage( id, true, args ), cause );
  }
}
