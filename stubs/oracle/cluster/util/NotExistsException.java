/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: its exception for a
 * resource, or a property of it, that is not registered. */
package oracle.cluster.util;

public class NotExistsException extends Exception
{
  public NotExistsException( String msg )
  {
    super( msg );
  }
}
