// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

import java.util.ArrayList;

/**
 * Hands each value of its input on to every output, in output order.
 */
public class Fork<T> {
    private final ArrayList<Source<T>> outputs = new ArrayList<Source<T>>();

    Fork(int outputCount) {
        for (int i = 0; i < outputCount; i++) {
            outputs.add(new Source<T>());
        }
    }

    public Sink<T> input() {
        return new Sink<T>() {
            public void handle(T value) {
                for (Source<T> output : outputs) {
                    output.send(value);
                }
            }
        };
    }

    public Source<T> output(int index) {
        return outputs.get(index);
    }
}
