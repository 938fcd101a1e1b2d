// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

/**
 * Video status: 0 ready, -1 error.
 */
public interface FunctorOfVoidFromVideoStatus {
    void invoke(int status);
}
