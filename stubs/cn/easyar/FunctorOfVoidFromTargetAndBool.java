// Stand-in for the EasyAR engine, which no registry serves: written from the app's calls only.
package cn.easyar;

public interface FunctorOfVoidFromTargetAndBool {
    void invoke(Target target, boolean status);
}
