/*
 * Downloads an application package from a fixed address into external storage on a background
 * thread, then opens the system package installer on it. setContext must run before execute,
 * because onPreExecute shows the supplied dialog and doInBackground needs the context to build the
 * file URI and start the installer. Progress flows from publishProgress to onProgressUpdate, and
 * onPostExecute only dismisses the dialog, whatever the outcome.
 */
package pro.melvomex.cataloghoshspecial.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    ProgressDialog bar;
    private static String TAG="MainActivity";

    public void setContext(Context contextf,ProgressDialog pDialog) {
        context = contextf;
        bar=pDialog;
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
        String msg="";
        int val=values[0];
        // Values of 100 and above replace the percentage text with a fixed closing message.
        if (val>99)msg="درحال یکپارچگی..." +
                "\n\n" +
                "لطفا تا پایان فرآیند منتظر بمانید.";
        else msg="درحال دانلود... " + values[0]+"%";
        bar.setMessage(msg);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        bar.dismiss();
    }
    @Override
    protected Boolean doInBackground(String... arg0) {
        Boolean flag = false;
        try {
            // The address is fixed, and the execute arguments are ignored.
            URL url = new URL("http://catalog-host.example/cataloghoshmand/update/icatalog.apk");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();
            String PATH = Environment.getExternalStorageDirectory() + "/IntelligentCatalog/update/";
            File file = new File(PATH);
            file.mkdirs();
            File outputFile = new File(file, "icatalog.apk");
            if (outputFile.exists()) outputFile.delete();
            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = c.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0; int no_of_bytes=0;
            // Percentages use this fixed expected size, not the server's length. For example,
            // after 1,000,000 bytes, 100,000,000 / 4,351,591 gives 22. The int product
            // no_of_bytes*100 stays in range only below about 21.4 million bytes.
            int total_size=4351591;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1 );
                no_of_bytes+=len1;
                publishProgress((no_of_bytes*100)/total_size);
            }
            fos.close();
            is.close();

            Uri uri = Uri.fromFile(outputFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", outputFile);
            }
            Intent install = new Intent(Intent.ACTION_VIEW,uri);
            install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Without this grant, the installer cannot read the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
            Log.i(TAG,"Update: ok24+");
            flag = true;

        } catch (Exception e) {
            Log.e(TAG, "Update Error: " + e.getMessage());
            flag = false;
        }
        return flag;
    }
}
