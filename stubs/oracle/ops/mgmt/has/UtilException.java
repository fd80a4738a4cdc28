/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: its exception for a
 * daemon that could not be started. */
package oracle.ops.mgmt.has;

public class UtilException extends Exception
{
  public UtilException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}
