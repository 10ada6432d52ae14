/*
 * Frame buffer contract: frames go in by put or deliver, out by take or Callback.
 */
package live;

public interface InputDataInterface {
    void setCallback(Callback callback);

    void reset();

    void put(byte[] frame);

    void deliver(byte[] frame);

    byte[] take();

    abstract class Callback {
        public abstract void onData(byte[] data);
    }

}
