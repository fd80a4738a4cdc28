package oracle.supercluster.common;

/**
 * The supercluster representative (SCR) cannot be controlled.
 */
public class SCRException extends Exception
{
  /**
   * Takes the cause's message; a null cause throws NullPointerException here.
   */
  public SCRException( Exception cause )
  {
    super( cause.getMessage(), cause );
  }

  public SCRException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
}
