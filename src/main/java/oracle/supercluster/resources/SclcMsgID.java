package oracle.supercluster.resources;

/**
 * The ids of the control programs' messages; their texts are in SclcMsgID.properties.
 */
public enum SclcMsgID
{
  SERVER_START_FAILED( 1001 ), SERVER_STOP_FAILED( 1002 ), SERVER_STAT_FAILED( 1003 ),
  SERVER_NOT_RUNNING( 1004 ), SCRIPT_USAGE( 1005 );

  private final int m_number;

  SclcMsgID( int number )
  {
    m_number = number;
  }

  /**
   * @return the message's id, as printed before its text
   */
  public String toString( )
  {
    // For example, SERVER_NOT_RUNNING prints as "SCLC-1004". The test matches that text, so the
    // numbers must not change.
    return "SCLC-" + m_number;
  }
}
