/*
 * Defines the integer codes for recorder states, events and results. The codes are positive for
 * states and events and negative for failures.
 */
package live;

public abstract interface DYMediaRecorderInterface
{
  /**
   * State values skip 1, so checks must compare against these names rather than assume consecutive
   * numbers.
   */
  public static final int STATE_IDLE = 0;
  public static final int STATE_PREPARED = 2;
  public static final int STATE_RECORDING = 3;
  public static final int STATE_STOPPING = 4;
  public static final int STATE_STOPPED = 5;
  public static final int STATE_PAUSED = 6;
  
  public static final int EVENT_NONE = 0;
  public static final int EVENT_STARTED= 101;
  public static final int EVENT_STOPPED = 102;
  public static final int EVENT_PROGRESS = 108;
  public static final int EVENT_ERROR = 109;
  public static final int EVENT_MAX_DURATION = 120;
  public static final int EVENT_MAX_SIZE = 121;
  public static final int EVENT_WARNING = 122;
  public static final int EVENT_COMPLETED = 123;

  /**
   * Failure codes are negative; the error codes run from -100 to -106, with the invalid-parameter
   * code set apart at -1010.
   */
  public static final int RESULT_FAILURE = -1;
  public static final int ERROR_SERVER_DIED = -100;
  public static final int ERROR_IO = -101;
  public static final int ERROR_NO_OUTPUT = -102;
  public static final int ERROR_ENCODER_INIT = -103;
  public static final int ERROR_BUFFERS_MANY = -104;
  public static final int ERROR_WRITE = -105;
  public static final int ERROR_PERMISSION = -106;
  public static final int ERROR_INVALID_PARAM = -1010;

}
