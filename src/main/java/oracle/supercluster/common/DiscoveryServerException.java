package oracle.supercluster.common;

/**
 * The gossip discovery server cannot be controlled.
 */
public class DiscoveryServerException extends Exception
{
  /**
   * Takes the cause's message; a null cause throws NullPointerException here.
   */
  public DiscoveryServerException( Exception cause )
  {
    super( cause.getMessage(), cause );
  }

  public DiscoveryServerException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}
