// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * An input port of a pipeline stage.
 */
public interface Sink<T> {
    void handle(T value);
}
