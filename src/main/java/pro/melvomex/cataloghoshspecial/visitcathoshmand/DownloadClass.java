/*
 * Downloads link to path plus name on a background thread with a progress dialog, then either
 * unpacks the file or reports back. A setContext overload must run before execute. On success with
 * state "zip", onPostExecute creates the target directory and starts a Decompress task on the same
 * file with a new dialog. For any other state, it calls delegate.processFinish(true).
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadClass extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    ProgressDialog bar;
    private static String TAG="MainActivity";
     Activity activity;
    String link,path,name,id,state,unziplocate;
    static int index;
    /**
     * Must be set before execute whenever state is not "zip", since success then calls it.
     */
    public AsyncResponse delegate = null;


    /**
     * This overload leaves unziplocate null, so it suits only states other than "zip".
     */
    public void setContext(Activity contextf,ProgressDialog pDialog,String mlink,String mpath,String mname,String mstate) {
        activity = contextf;
        bar=pDialog;
        link=mlink;
        path=mpath;
        name=mname;
        state=mstate;
    }

    public void setContext(Activity contextf,ProgressDialog pDialog,String mlink,String mpath,String mname,String munziplocate,String mstate) {
        activity = contextf;
        bar=pDialog;
        link=mlink;
        path=mpath;
        name=mname;
        unziplocate=munziplocate;
        state=mstate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bar.show();

    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        bar.setIndeterminate(false);
        bar.setMax(100);
        bar.setProgress(values[0]);
        String msg="درحال دانلود... " + values[0]+"%";
        bar.setMessage(msg);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        bar.dismiss();
        if (result) {
            // state must not be null, and the comparison is case sensitive.
            if(state.equals("zip")){
                File file = new File(unziplocate);
                if (!file.exists()) {
                    try {
                        file.mkdirs();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // This runs on the main thread, where a new AsyncTask may be started. Any
                    // exception here is swallowed, and no unpacking happens.
                    Decompress unzipfile = new Decompress();
                    ProgressDialog pDialog = new ProgressDialog(activity);
                    pDialog.setCancelable(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pDialog.setMessage("در حال پردازش...");
                    // path and name are joined as strings, so path must end with a separator to
                    // name the file written in doInBackground.
                    unzipfile.decompressfiles(new File(path + name),pDialog,unziplocate,activity);
                    unzipfile.execute();
                }catch (Exception e){ }

            }else {
                delegate.processFinish(true);
            }
        }
    }
    @Override
    protected Boolean doInBackground(String... arg0) {
        Boolean flag = false;
        try {
            URL url = new URL(link);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();
            // download the file
            InputStream input = conection.getInputStream();
            OutputStream output = new FileOutputStream(path + name);

            byte data[] = new byte[1024];

            // total is a long so that total*100 cannot overflow. For example, 512,000 of 2,048,000
            // bytes gives 51,200,000 / 2,048,000 = 25.
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress.... (a server may send no length, which reads as -1)
                if (lenghtOfFile > 0)
                    publishProgress((int) (total * 100 / lenghtOfFile));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            flag = true;

        } catch (Exception e) {
            // Any failure leaves flag false, so onPostExecute neither unpacks nor calls the
            // delegate.
            Log.e(TAG, "Update Error: " + e.getMessage());
            flag = false;
        }
        return flag;
    }

}
