/*
 * Extracts a zip file into a target directory on a background thread while a dialog is shown.
 * decompressfiles must run before execute to supply the file, target, dialog and activity.
 * doInBackground checks each entry's resolved path with _entryFile before writing it. On success,
 * onPostExecute clears the "allowdw" preference and MainActivity.shpstatus, sets
 * HelloAR.alowdownload and deletes the zip.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress extends AsyncTask<String, Integer, Boolean> {
    public static int x;
    private String _zipFile;
    private String _location;
    private Context context2;
    ProgressDialog bar;
    private static String TAG="MainActivity";
    Activity unzipactivity;
    private File zipFilepa ;

    /**
     * locate is joined to entry names by plain concatenation, so it must end with a separator.
     */
    public void decompressfiles(File f,ProgressDialog pDialog,String locate,Activity activity){
        _zipFile = String.valueOf(f);
        _location=locate;
        unzipactivity=activity;
        bar=pDialog;
        zipFilepa=f;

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
        String msg="درحال پردازش... " + values[0]+"%";
        bar.setMessage(msg);
    }
    @Override
    protected Boolean doInBackground(String... strings) {
        Boolean flag = false;
        try  {
            FileInputStream fileInputStream = new FileInputStream(_zipFile);
            ZipInputStream zipinputstream = new ZipInputStream(fileInputStream);
            ZipEntry zipentry;
            byte[] buffer = new byte[1024];
            while ((zipentry = zipinputstream.getNextEntry()) != null)
            {
                Log.v("Decompress", "Unzipping " + zipentry.getName());
                if(zipentry.isDirectory())
                {
                    // The result is unused. The call runs for its check, which throws before
                    // _dirChecker can create a directory outside the target.
                    _entryFile(zipentry.getName());
                    _dirChecker(zipentry.getName());
                }
                else
                {
                    FileOutputStream fileoutputstream = new FileOutputStream(_entryFile(zipentry.getName()));

                    // Reading through zipinputstream returns -1 at the end of the current entry,
                    // so each file receives only its own bytes.
                    BufferedInputStream inbuff = new BufferedInputStream(zipinputstream);
                    BufferedOutputStream outbuff = new BufferedOutputStream(fileoutputstream);
                    int count;
                    while ((count=inbuff.read(buffer,0,1024)) >= 0) {
                        //write buffer to out by custom bufferstream
                        outbuff.write(buffer,0,count);
                    }
                    Log.i("mn", "ok_shod");

                    // Closing inbuff would also close zipinputstream and end the walk, so only the
                    // output side is closed per entry.
                    zipinputstream.closeEntry();
                    outbuff.close();
                }
            }
            zipinputstream.close();
            return true;

        }
        catch (Exception e) { flag=false;
            // Any exception, including an entry outside the target, ends the walk, and files
            // already written stay on disk.
            Log.e("Decompress", "unzip", e);}
        return flag;
    }
    @Override
    protected void onPostExecute(Boolean out) {

        bar.dismiss();
        if (!out) {
            // The pack stays due, so the next start of the AR screen fetches it again.
            HelloAR.alowdownload=true;
            return;
        }

        Toast.makeText(unzipactivity, "فرآیندبا موفقیت به اتمام رسید.", Toast.LENGTH_LONG).show();
        super.onPostExecute(out);
        SharedPreferences sharedPreferences = unzipactivity.getSharedPreferences("myshp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("allowdw",false);
        MainActivity.shpstatus=false;
        HelloAR.alowdownload=true;
        editor.apply();
        if(zipFilepa.exists()){
            try {
                zipFilepa.delete();
            } catch (Exception e) {
            }
        }

    }
    public void unzip() {

    }
    /**
     * Rejects entry names that resolve outside the target. A canonical path drops its trailing
     * slash, so one is added back when _location had it. With _location "/data/x/", entry "../y"
     * resolves to "/data/y", which fails startsWith and throws. The restored slash also stops
     * "/data/xy" from matching "/data/x".
     */
    private File _entryFile(String name) throws IOException {
        String base = new File(_location).getCanonicalPath();
        if ((_location.endsWith("/") || _location.endsWith(File.separator)) && !base.endsWith(File.separator)) {
            base += File.separator;
        }
        File f = new File(_location + name).getCanonicalFile();
        String p = f.getPath();
        // The second test admits an entry that resolves to the target directory itself, whose path
        // lacks the trailing separator.
        if (!p.startsWith(base) && !(p + File.separator).equals(base)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return f;
    }
    private void _dirChecker(String dir) {
        // The same name has already passed _entryFile, so no check is repeated here.
        File f = new File(_location + dir);

        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
