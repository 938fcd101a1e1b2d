// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * An output port of a pipeline stage: it hands each value on to the one sink it is connected to.
 */
public class Source<T> {
    private volatile Sink<T> sink;

    public void connect(Sink<T> sink) {
        this.sink = sink;
    }

    void send(T value) {
        Sink<T> target = sink;
        if (target != null) {
            target.handle(value);
        }
    }
}
