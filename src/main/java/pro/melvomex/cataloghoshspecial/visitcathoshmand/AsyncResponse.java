/*
 * Callback through which a finished task reports its boolean outcome.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

public  interface  AsyncResponse {
    void processFinish(boolean output);
}
