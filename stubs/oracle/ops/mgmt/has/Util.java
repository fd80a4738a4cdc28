/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the CRS home, and
 * daemons started from it. */
package oracle.ops.mgmt.has;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Util
{
  /**
   * @return the CRS home: the system property crs.home, which bin/scrctl sets
   */
  public String getCRSHome( )
  {
    return System.getProperty( "crs.home" );
  }

  /**
   * Starts the command as a background process that outlives this one; its output is discarded.
   * Returns at once.
   * 
   * @param envp
   *          not used: the daemon has the environment of this process
   * @throws UtilException
   *           the command cannot be started
   */
  public void makeDaemon( String command, String[] args, String[] envp ) throws UtilException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add( command );
    cmd.addAll( Arrays.asList( args ) );
    try {
      new ProcessBuilder( cmd ).redirectOutput( ProcessBuilder.Redirect.DISCARD )
          .redirectError( ProcessBuilder.Redirect.DISCARD ).start();
    } catch( IOException e ) {
      throw new UtilException( "Cannot start " + command, e );
    }
  }

  /**
   * Releases what this utility holds: nothing in this stand-in.
   */
  public void destroy( ) throws UtilException
  {
  }
}
