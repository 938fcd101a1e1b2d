/*
 * Runs the app's main screen. On start it requests permissions and sets the catalog card's icon
 * and label, depending on whether catalog.pdf already exists on external storage. It also posts to
 * a server for version data. Four cards lead to the rest: an AR screen, info and contact dialogs,
 * a contact form sent as a multipart POST, and a catalog download or viewer. The version reply
 * fills four parallel lists, and the first entry's ver_code is compared with the installed
 * versionCode to offer an update. Network callbacks push all UI changes through runOnUiThread, and
 * download completion comes back through processFinish.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.melvomex.cataloghoshspecial.R;
import pro.melvomex.cataloghoshspecial.Util.ClsVars;
import pro.melvomex.cataloghoshspecial.Util.UpdateApp;

/**
 * Implements AsyncResponse so it can be set as a DownloadClass delegate, with processFinish
 * updating the catalog card once the PDF download ends.
 */
public class MainActivity extends AppCompatActivity implements AsyncResponse {

    SharedPreferences shp;
    /**
     * Filled in onCreate from the "allowdw" preference, which defaults to true when the key has
     * never been written.
     */
    static boolean shpstatus;
    AVLoadingIndicatorView avi;
    /**
     * Set to true on the UI thread after the server answers "ok" to a contact send. The next OK
     * press in the form reads it, clears the inputs and resets it to false.
     */
    boolean status;
    ImageView startstep, imgdown;
    CardView downcat, info, tellus, order;
    Dialog dialog;
    ProgressDialog progress;
    TextView textdown, text1, titel;
    /**
     * These four lists are parallel: index i of each comes from the same element of the version
     * JSON array. Only index 0 is read, by the version check and the update dialog.
     */
    public ArrayList<String> ID = new ArrayList<>();
    public ArrayList<Integer> ver_code = new ArrayList<>();
    public ArrayList<String> url_dw = new ArrayList<>();
    public ArrayList<String> state_dw = new ArrayList<>();
    /**
     * Starts at 0 and is set from the installed package's versionCode. If that lookup fails, it
     * stays 0, so any server ver_code above 0 opens the update dialog.
     */
    int version_internal;
    //destination folder of the downloaded pdf
    private String pathpdf = Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/pdf/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //use to open or close accept download
        shp = getSharedPreferences("myshp", MODE_PRIVATE);
        // getBoolean returns the default true when "allowdw" was never saved in "myshp".
        shpstatus = shp.getBoolean("allowdw", true);

        progress = new ProgressDialog(this);
        info = findViewById(R.id.ripinfo);
        downcat = findViewById(R.id.ripplesendmsg);
        tellus = findViewById(R.id.ripplerecmsg);
        order = findViewById(R.id.rippleorder);

        //Download Pdf
        imgdown = findViewById(R.id.imgdown);
        textdown = findViewById(R.id.textdown);

        // requestPermissions is asynchronous, so CheckPdf and the rest of onCreate run right away.
        // Folder creation happens later, in onRequestPermissionsResult.
        Permissions();
        // FadeIn with Animation.INFINITE repeats forever, each cycle lasting 3500 ms.
        YoYo.with(Techniques.FadeIn).repeat(Animation.INFINITE).duration(3500).playOn(findViewById(R.id.button_start));
        CheckPdf();
        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ARActivity.class);
                // Empty strings are passed for both extras, so ARActivity starts without a
                // preselected target or content.
                i.putExtra("targetname", "");
                i.putExtra("contentname", "");
                startActivity(i);
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInfo("info");

            }
        });
        downcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Existence is checked on every click, not cached, so a file removed after launch
                // is downloaded again.
                File f = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/IntelligentCatalog/pdf/catalog.pdf");

                if (!(f.exists())) {

                    // Any exception thrown by the connectivity check or by starting the download
                    // is caught and ignored, so the click simply does nothing.
                    try {
                        if (isInternetOn()) {
                            Download("catalog.pdf");
                        } else {

                            Toast.makeText(MainActivity.this,
                                    "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                    }
                } else {

                    // OpenPdf joins directory and fileName directly, so the directory passed must
                    // end with a slash.
                    OpenPdf(Environment.getExternalStorageDirectory() + "/IntelligentCatalog/pdf/", "catalog.pdf");
                }

            }
        });
        tellus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInfo("tellus");
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_idea();
            }
        });
        // The lists are emptied right before the fetch so that index 0 can only come from this
        // response.
        ID.clear();
        ver_code.clear();
        url_dw.clear();
        state_dw.clear();
        GET_Cate();
    }

    /**
     * Picks the catalog card's icon and label from whether catalog.pdf exists. processFinish later
     * switches the card to the same PDF state once a download succeeds.
     */
    private void CheckPdf() {

        File f = new File(Environment.getExternalStorageDirectory().getPath()
                + "/IntelligentCatalog/pdf/catalog.pdf");
        if (!(f.exists())) {

            try {

                imgdown.setImageResource(R.drawable.ic_file_download);
                textdown.setText("دریافت کاتالوگ");
            } catch (Exception e) {

            }
        } else {

            imgdown.setImageResource(R.drawable.ic_pdf);
            textdown.setText("کاتالوگ");
        }
    }

    //Create Directory
    private void CreateDirectory(String Type) {

        // With Type "pdf" this builds the same folder as pathpdf. mkdirs also creates the
        // IntelligentCatalog parent when needed.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/" + Type + "/");
        if (!folder.exists()) {
            try {
                folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void Dialog_idea() {

        dialog = new Dialog(MainActivity.this);
        // Not cancelable, so back or an outside touch won't close the form; only the cancel button
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.idea);
        try {

            // getWindow() may return null. Any failure here is only printed, and the dialog keeps
            // its default background.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //fill variables
        avi = dialog.findViewById(R.id.avi);
        TextView ok = dialog.findViewById(R.id.ic_ok_send);
        TextView cancel = dialog.findViewById(R.id.ic_cancel_send);
        final EditText Name_Family = dialog.findViewById(R.id.name_family_edtext);
        final EditText Mail = dialog.findViewById(R.id.mail_edtext);
        final EditText Mobile = dialog.findViewById(R.id.mobile_edtext);
        final EditText City = dialog.findViewById(R.id.city_edittext);
        final EditText Message = dialog.findViewById(R.id.message_edtext);

        final TextInputLayout name_family_in = dialog.findViewById(R.id.name_family_input);
        final TextInputLayout mail_in = dialog.findViewById(R.id.mail_input);
        final TextInputLayout mobile_in = dialog.findViewById(R.id.mobile_input);
        final TextInputLayout city_in = dialog.findViewById(R.id.city_input);
        final TextInputLayout message_in = dialog.findViewById(R.id.message_input);


        // The message box can't be typed into. Send_Method is given a fixed string as the message
        // instead of this field's text.
        Message.setEnabled(false);
        TextView msg = dialog.findViewById(R.id.message);

        dialog.show();
        //action
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetOn()) {
                    String name_family = Name_Family.getText().toString().trim();
                    String mail = Mail.getText().toString().trim();
                    String city = City.getText().toString().trim();
                    String message = Message.getText().toString().trim();
                    String phone = Mobile.getText().toString().trim();

                    // Earlier error marks are cleared before checking again. message_in is never
                    // given an error, so it is left alone.
                    name_family_in.setError(null);
                    mail_in.setError(null);
                    city_in.setError(null);
                    mobile_in.setError(null);

                    // After a successful send, the inputs and their local copies are blanked.
                    // Example: if the user presses OK again after an "ok" reply, phone is now "",
                    // so all three errors show and nothing is sent.
                    if (status) {
                        Name_Family.setText("");
                        Mail.setText("");
                        City.setText("");
                        Mobile.setText("");

                        status = false;

                        name_family = "";
                        mail = "";
                        phone = "";
                        city = "";
                    }


                    // Only an empty phone stops the send; the name and mail checks just mark their
                    // own fields.
                    if (name_family.equals("")) {
                        name_family_in.setError("این فیلد خالی است!");
                    }
                    if (mail.equals("")) {
                        mail_in.setError("این فیلد خالی است!");
                    }
                    if (phone.equals("")) {
                        mobile_in.setError("این فیلد خالی است!");
                    } else {

                        // The arguments go to Send_Method in order (name, mail, phone, message,
                        // city), so the fixed string lands in the Message parameter and city comes
                        // last.
                        Send_Method(name_family, mail, phone, "کاتالوگ هوشمند", city);

                    }
                } else {

                    Toast.makeText(MainActivity.this,
                            "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Send_Method(String Name_Family
            , String Mail, String Mobile, String Message, String City) {

        avi.setVisibility(View.VISIBLE);
        // Posts to the address ClsVars returns for index 2, with a 10000 ms timeout.
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(ClsVars.get_url(2));
        asyncHttpPost.setTimeout(10000);
        MultipartFormDataBody multipartFormDataBody = new MultipartFormDataBody();

        multipartFormDataBody.addStringPart("Name_Family", Name_Family);
        multipartFormDataBody.addStringPart("Mail", Mail);
        multipartFormDataBody.addStringPart("Mobile", Mobile);
        // The City argument is sent under the multipart key "Phone".
        multipartFormDataBody.addStringPart("Phone", City);
        multipartFormDataBody.addStringPart("Message", Message);
        asyncHttpPost.setBody(multipartFormDataBody);
        // The callback runs off the UI thread, so every spinner change and toast inside it is
        // wrapped in runOnUiThread.
        AsyncHttpClient.getDefaultInstance()
                .executeString(asyncHttpPost, new AsyncHttpClient.StringCallback() {
                    @Override
                    public void onCompleted(Exception e,
                                            AsyncHttpResponse source,
                                            final String result) {
                        // On a transport error, the spinner is hidden, a toast is shown, and the
                        // method returns before reading result.
                        if (e != null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    avi.smoothToHide();

                                    Toast.makeText(MainActivity.this,
                                            "خطادربرقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                }
                            });


                            e.printStackTrace();
                            return;
                        }
                        // Only the exact bodies "ok" and "not-ok" are handled. Any other reply
                        // matches neither branch, and the spinner stays visible.
                        if (result.equals("ok")) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    avi.smoothToHide();

                                    Toast.makeText(MainActivity.this,
                                            "ارسال با موفقیت انجام شد", Toast.LENGTH_SHORT).show();

                                    // Written on the UI thread, which is the same thread where the
                                    // OK listener reads it, so the next press sees the new value.
                                    status = true;
                                }
                            });
                        }
                        if (result.equals("not-ok")) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    avi.smoothToHide();

                                    Toast.makeText(MainActivity.this,
                                            "ارسال با مشکل مواجه شد,دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    //open info or contact dialog
    private void DialogInfo(String type) {
        // This local dialog hides the dialog field, so opening info or contact doesn't replace the
        // contact form's reference.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        try {

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(true);
        TextView close_btn = dialog.findViewById(R.id.close_btn);
        text1 = dialog.findViewById(R.id.text1);
        titel = dialog.findViewById(R.id.idea_titel);


        // The type picks the text and title. Any string other than "info" or "tellus" leaves the
        // layout's defaults.
        if (type.equals("info")) {

            text1.setText(R.string.info);
            titel.setText("درباره ما");
        }
        if (type.equals("tellus")) {

            text1.setText(R.string.tellus);
            titel.setText("تماس با ما");
        }
//action
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void Permissions() {

        // Only write-storage is checked. If it is granted, nothing is requested, even if the other
        // seven permissions were never granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1230 is the one onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE},
                    1230);
        }
    }

    private void Download(String cat_name) {


        // A new non-cancelable horizontal ProgressDialog is made for each download and handed to
        // DownloadClass along with the target folder and file name.
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        DownloadClass dc = new DownloadClass();
        //fill variables
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("در حال بارگیری اطلاعات تصویر...");
        //Start Download
        dc.setContext(MainActivity.this, progressDialog, "http://files.example/catalog/catalog.pdf", pathpdf
                , "catalog.pdf", "pdf");
        // The delegate is set before execute so DownloadClass can report the result through
        // processFinish.
        dc.delegate = MainActivity.this;
        dc.execute("http://files.example/catalog/catalog.pdf");


    }

    private void OpenPdf(String directory, String fileName) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            File file = new File(directory + fileName); // path of your pdf file
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(contentUri);
            // setFlags replaces any flags on the intent. Here only the read grant is set, and no
            // MIME type is given, so the viewer is chosen from the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.startActivity(intent);
        } else {

            // Below API 24, a plain file URI is used with an explicit PDF MIME type and shown
            // through a chooser.
            Uri path = Uri.fromFile(new File(directory + fileName));
            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            pdfOpenintent.setDataAndType(path, "application/pdf");
            Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    //Check if your device is connected to the Internet
    public boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // A device without a mobile radio (or without Wi-Fi) has no network info of that type.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null for a transport the device lacks, such as mobile on a
        // Wi-Fi-only tablet. A null state matches none of the checks below.
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

        // Check for network connections
        if (mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (
                mobile == NetworkInfo.State.DISCONNECTED ||
                        wifi == NetworkInfo.State.DISCONNECTED) {
            // This branch and the final return both give false, so any state other than connected
            // or connecting on either transport means offline.
            return false;
        }
        return false;
    }

    //AsyncResponse - Download Pdf
    @Override
    public void processFinish(boolean success) {
        // On failure nothing changes, and the card keeps its download icon and label.
        if (success) {

            Toast.makeText(this,
                    "دریافت کاتالوگ به اتمام رسید", Toast.LENGTH_SHORT).show();
            imgdown.setImageResource(R.drawable.ic_pdf);
            textdown.setText("کاتالوگ");
        }
    }

    //get Json Version
    private void GET_Cate() {
        // Posts Cate=1 to the address ClsVars returns for index 1, with a 10000 ms timeout. The
        // reply is expected to be a JSON array of objects with id, ver_code, url_dw and state_dw.
        final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(ClsVars.get_url(1));
        asyncHttpPost.setTimeout(10000);

        MultipartFormDataBody multipartFormDataBody = new MultipartFormDataBody();
        multipartFormDataBody.addStringPart("Cate", "1");
        asyncHttpPost.setBody(multipartFormDataBody);
        AsyncHttpClient.getDefaultInstance().executeString(asyncHttpPost, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {

                if (e != null) {
                    //connection Error
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MainActivity.this,
                                    "خطادربرقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                    return;

                }
                // An empty body or an empty array fills no lists and shows no update dialog.
                if (result.equals("") || result.equals("[]")) {
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Parsing runs on the UI thread. If a JSONException occurs partway
                                // through, the elements already added stay in the lists.
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ID.add(jsonObject.getString("id"));
                                    ver_code.add(Integer.valueOf(jsonObject.getString("ver_code")));
                                    url_dw.add(jsonObject.getString("url_dw"));
                                    state_dw.add(jsonObject.getString("state_dw"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Already on the UI thread here, so runOnUiThread runs this block at
                            // once.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        //Version
                                        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                                        version_internal = info.versionCode;
                                    } catch (PackageManager.NameNotFoundException e1) {
                                        e1.printStackTrace();
                                    }
                                    try {

                                        // Compares only the first server entry. Example: ver_code
                                        // 12 against an installed 10 opens the dialog. If the
                                        // lists are empty, get(0) throws, and the exception is
                                        // swallowed.
                                        if (ver_code.get(0) > version_internal) {

                                            Dialogversion();
                                        }
                                    } catch (Exception e) {

                                    }


                                }
                            });


                        }
                    });
                }

            }
        });
    }

    //DialogVersion
    private void Dialogversion() {
        // Builds a non-cancelable update prompt. Its positive button acts on state_dw and url_dw
        // at index 0, which GET_Cate filled.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("بروزرسانی");
        dialogBuilder.setIcon(R.drawable.new2);
        dialogBuilder.setMessage("نسخه جدیدی از برنامه به صورت (رایگان) آماده شده است،آپدیت کنید! ");
        dialogBuilder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // State "1" opens url_dw[0] in a browser, and state "2" runs UpdateApp. Any other
                // value does nothing beyond the dialog closing.
                if (!state_dw.isEmpty() && state_dw.get(0).equals("1")) {
                    //Site
                    Intent browserIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url_dw.get(0)));
                    MainActivity.this.startActivity(browserIntent);
                    dialog.cancel();
                }

                if (!state_dw.isEmpty() && state_dw.get(0).equals("2")) {
                    //DirectLink
                    UpdateApp atualizaApp = new UpdateApp();
                    progress.setCancelable(false);
                    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progress.setMessage("در حال دانلود...");

                    // UpdateApp gets the application context and the shared progress dialog
                    // created in onCreate, with its style and message set just above.
                    atualizaApp.setContext(getApplicationContext(), progress);
                    atualizaApp.execute();
                }


            }
        });
        dialogBuilder.setNegativeButton("فعلا نمی خوام", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Either way, the pdf folder is created. On denial the activity also closes. Only
        // grantResults[0] is checked, which is the result for CAMERA, the first permission in the
        // request.
        if (requestCode == 1230) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CreateDirectory("pdf");
            } else {
                CreateDirectory("pdf");

                finish();
            }
        }
    }

}
