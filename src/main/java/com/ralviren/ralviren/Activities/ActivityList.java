/*
 * Shows a list of tips downloaded as JSON from AppController.GuideLink, falling back to a copy
 * cached in the app's files directory as motya.json. onCreate sets up the list view and calls
 * SetListData, which builds the no-connection dialog, starts a connectivity poll on the shared
 * time Handler and, when online, runs buildAsyncList. That task gets the text in the background.
 * onPostExecute then parses it into tipsList and fills the RecyclerView through AdapterList, or
 * opens the failure dialog, whose retry calls SetListData again. Leaving the screen through the
 * close buttons or back calls banner_killer before finish.
 */
package com.ralviren.ralviren.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviren.ralviren.Adapters.AdapterList;
import com.ralviren.ralviren.AdsPlayer;
import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.DataHelper.DatabaseHelper;
import com.ralviren.ralviren.IronBanner;
import com.ralviren.ralviren.IronInterstitals;
import com.ralviren.ralviren.Models.ModelTips;
import com.ralviren.ralviren.R;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityList extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Holds the parsed tips; each successful onPostExecute clears and refills it, and this same
     * list instance is handed to AdapterList.
     */
    List<ModelTips> tipsList = new ArrayList<>();
    AdapterList adapterList;
    /**
     * Shared Handler for the connectivity poll; SetListData clears it before reposting, and
     * onDestroy clears it so the poll stops with the activity.
     */
    Handler time = new Handler();
    /**
     * dialog is the no-connection dialog, rebuilt on every SetListData call; dialogfailed is the
     * load-failure dialog built by FailedToLoading.
     */
    AlertDialog dialog,dialogfailed;
    ImageView back;
    DatabaseHelper databaseHelper;
    /**
     * Encrypts value with AES in ECB mode, using the raw bytes of key as the key, and returns the
     * ciphertext as Base64 text. Any failure, such as a key whose byte length is not 16, 24 or 32,
     * is logged and yields null.
     */
    public static String encrypt(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception ex) {
            Log.e("motya", "exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Inverse of encrypt: cipherText is Base64 text given as bytes, which is decoded and then
     * AES-decrypted with the raw key bytes. The plaintext is built with the platform default
     * charset, and any failure returns null.
     */
    public static String decryptMsg(byte[] cipherText, String key) {
        try {
            SecretKeySpec keys = new SecretKeySpec(key.getBytes(), "AES");
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, keys);
            return new String(c.doFinal(Base64.decode(cipherText, Base64.DEFAULT)));

        } catch (Exception ex) {
            Log.e("motya", "exception: " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }
     /**
      * Reads an asset into a byte array sized by available() and filled by a single read call;
      * returns null if the asset cannot be opened or read.
      */
     public static byte[] loadData(String file, Context context) {
        InputStream inputStream;
        byte[] data;
        try {
            inputStream = context.getAssets().open(file);
            int size = inputStream.available();
            data = new byte[size];
        } catch (IOException e) {
            return null;
        }
        // try-with-resources closes the stream opened above even when the read throws.
        try (InputStream in = inputStream) {
            in.read(data);
        } catch (IOException e) {
            return null;
        }
        return data;
    }
    /**
     * Loading dialog created in onPreExecute and dismissed in onPostExecute; it is null until the
     * first task starts, hence the null checks there.
     */
    AlertDialog dialog_wait;
    /**
     * Container revealed by setVisible with the bottom_up animation once a load succeeds.
     */
    LinearLayout linear_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        IronInterstitals.show_startapp_interstitial(this);
        recyclerView = findViewById(R.id.recyclerviewList);
        linear_list = findViewById(R.id.linear_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        databaseHelper=new DatabaseHelper(getApplicationContext());
        // Must run after recyclerView and linear_list are looked up, because the load it starts
        // ends in onPostExecute, which uses both.
        SetListData();

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banner_killer();
                finish();
            }
        });

        IronBanner.display_banner_startapp(this);
    }

    /**
     * Rebuilds the no-connection dialog, restarts the connectivity poll and starts a load if a
     * connection is present; the failure dialog's retry button calls it again.
     */
    public void SetListData() {
        AlertDialog.Builder dialog_no_connection = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialogue_no_connection, null);
        dialog_no_connection.setView(mView);
        dialog_no_connection.setCancelable(false);
        dialog = dialog_no_connection.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button refresh = mView.findViewById(R.id.refresh);
        final ProgressBar progress_bar = mView.findViewById(R.id.progress_bar);
        TextView colose = mView.findViewById(R.id.colose);
        colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                banner_killer();
                finish();
            }
        });
        // Shows the progress bar, and only if a connection is now present waits 500 ms, then
        // dismisses the dialog and starts a new load; while still offline the bar stays visible
        // and the dialog stays up.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                if (checkConnection()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            banner_killer();
                            new buildAsyncList(AppController.GuideLink).execute();
                        }
                    }, 500);
                }

            }
        });
        // Polls connectivity and shows the no-connection dialog while offline
        final Runnable time_checker = new Runnable() {
            @Override
            public void run() {

                // While offline, show() is called again on every tick; isFinishing keeps it from
                // showing a window on an activity that is closing.
                if (!checkConnection()) {
                    if (!isFinishing()) {
                        dialog.show();
                    }

                }
                // Reschedules itself, so the check repeats every 1500 ms until the Handler's
                // callbacks are removed.
                time.postDelayed(this, 1500);

            }
        };
        // Clears any poll left by an earlier SetListData call, so a retry does not leave two
        // pollers running.
        time.removeCallbacksAndMessages(null);
        time.postDelayed(time_checker, 0);

        // When offline no load starts here; the poll shows the dialog, and its refresh button
        // starts the load once a connection is back.
        if (checkConnection()) {
            new buildAsyncList(AppController.GuideLink).execute();
        }
    }

    /**
     * Shows a non-cancelable failure dialog: Try again reruns SetListData, which starts a new poll
     * and load, and Close finishes the activity.
     */
    public void FailedToLoading() {
        AlertDialog.Builder dialog_no_connection = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialogue_failed, null);
        dialog_no_connection.setView(mView);
        dialog_no_connection.setCancelable(false);
        dialogfailed = dialog_no_connection.create();
        dialogfailed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogfailed.show();
        Button try_btn = mView.findViewById(R.id.try_btn);
        TextView close = mView.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogfailed.dismiss();
                banner_killer();
                finish();
            }
        });
        try_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetListData();
                dialogfailed.dismiss();
                banner_killer();
            }
        });
    }

    /**
     * Loader whose doInBackground returns the response body, the cached copy or an error text;
     * onPostExecute treats any text that is not the expected JSON object as a failure. The URL
     * comes from the constructor.
     */
    class buildAsyncList extends AsyncTask<String, String, String> {
        String link;
        URL url = null;
        HttpURLConnection connection;
        File myJsonFIle;

        public buildAsyncList(String link) {
            this.link = link;
        }

        @Override
        protected String doInBackground(String... params) {
            // Same file that writeJsonToFile writes through openFileOutput, which places it in
            // getFilesDir.
            myJsonFIle = new File(getFilesDir().getPath() + "/motya.json");

        // Online, the network is tried first; offline, the cache is read directly.
        if (checkConnection()) {

            try {
                url = new URL(link);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
                // Read timeout 15 s and connect timeout 10 s.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }

            try {
                int response_code = connection.getResponseCode();
                // A 200 response is read and also saved to the cache (saveFile true); any other
                // status falls back to the cache.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    return buffToString(new InputStreamReader(is),true);
                } else {
                        // Fall back to the cached copy of the last successful download
                        if (!myJsonFIle.exists()) {
                            // This text is not JSON, so onPostExecute raises JSONException and
                            // shows the failure dialog.
                            return "motya";
                        }else
                        {
                            return buffToString(new FileReader(myJsonFIle),false);
                        }

                }
            } catch (IOException e) {
                e.printStackTrace();
                // A network I/O failure also falls back to the cache; if the cache is missing too,
                // the original exception text is returned and later fails to parse.
                try {
                    return buffToString(new FileReader(myJsonFIle),false);
                } catch (IOException ex) {
                    return e.toString();
                }
            } finally {
                // Runs after every return in this try, including the cache fallbacks.
                connection.disconnect();
            }

        }else
        {
            try {
                // When the cache file is missing, FileReader throws; the exception text then fails
                // JSON parsing and leads to the failure dialog.
                return buffToString(new FileReader(myJsonFIle),false);
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
        }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("motya", "Loading...");
            AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityList.this);
            View mView = getLayoutInflater().inflate(R.layout.dialogue_loading, null);
            dialog.setView(mView);
            dialog.setCancelable(false);
            dialog_wait = dialog.create();
            Button colos_btn = mView.findViewById(R.id.colos_btn);
            if (!ActivityList.this.isFinishing()) {
                dialog_wait.show();
            }
            dialog_wait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            colos_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ActivityList.this.isFinishing()) {
                        dialog_wait.dismiss();
                    finish();
                    }
                }
            });
        }


        @Override
        protected void onPostExecute(String s) {

            try {
                JSONObject main = new JSONObject(s);
                JSONArray items = main.getJSONObject(AppController.JsObject).getJSONArray(AppController.JsArrayList);
                // Cleared only after the object and array were found, so a response lacking them
                // leaves the previous list in place.
                tipsList.clear();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String title = item.getString(AppController.JsTitle);
                    String image = item.getString(AppController.JsPreview);
                    ModelTips modelGuide = new ModelTips(title, image);
                    tipsList.add(modelGuide);
                }

                if (!ActivityList.this.isFinishing()) {
                    if (dialog_wait != null && dialog_wait.isShowing()) {
                        dialog_wait.dismiss();
                    }
                }

                setVisible(linear_list);
                // A new adapter is created on each successful load, so the click listener below is
                // set again each time.
                adapterList = new AdapterList(getApplicationContext(), tipsList);
                recyclerView.setAdapter(adapterList);
                adapterList.notifyDataSetChanged();
                adapterList.check = "true";
                adapterList.setOnClickTips(new AdapterList.OnClickTips() {
                    @Override
                    public void onClickItems(View v, List<ModelTips> tipsList, int position) {
                        AppController.activity_code( ActivityList.this, AppController.to__detail );
                        banner_killer();
                        SharedPreferences.Editor editor = getSharedPreferences("datasharedpref", MODE_PRIVATE).edit();
                        editor.putString("ExtraPositions", position + "");
                        editor.apply();
                        startActivity(new Intent(getApplicationContext(), AdsPlayer.class));
                    }
                });
                Log.d("motya", "Loading...done !");
            } catch (JSONException e) {
                Log.d("motya", "Loading...error cause : " + e);

                // Dismisses the loading dialog before the failure dialog replaces it.
                if (!ActivityList.this.isFinishing()) {
                    if (dialog_wait != null && dialog_wait.isShowing()) {
                        dialog_wait.dismiss();
                    }
                }
                FailedToLoading();
            }
        }
    }


    /**
     * Starts the bottom_up animation and makes the view visible in the same call.
     */
    private void setVisible(View visible) {
        final Animation a = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.bottom_up );
        visible.startAnimation( a );
        visible.setVisibility( View.VISIBLE );
    }

    /**
     * Joins all lines of r without separators, so "{\n}" becomes "{}"; when saveFile is true the
     * joined text is also written to motya.json. On a read error it returns the exception text
     * instead of content.
     */
    protected String buffToString(Reader r , boolean saveFile) {
        StringBuilder total = null;
        try (BufferedReader reader = new BufferedReader(r)) {
            total = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
            if (saveFile)

            if (!total.toString().equals(null)) {
                writeJsonToFile(total.toString(), getApplicationContext());
            }

        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
        return total.toString();
    }

    /**
     * Overwrites motya.json in the app's private files directory; write failures are only logged,
     * so the load still succeeds without updating the cache.
     */
    private void writeJsonToFile(String string, Context context) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("motya.json", Context.MODE_PRIVATE))) {
            outputStreamWriter.write(string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the active network's type is Wi-Fi or mobile, whatever its connected
     * state; other types count only if connected or connecting, and no active network gives false.
     */
    private boolean checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
            else if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                return true;
            else
                return false;
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronBanner.display_banner_iron(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the poll so its Runnable does not keep running against a destroyed activity.
        time.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        banner_killer();
        finish();
    }
    /**
     * Destroys the IronSource banner only when the stored active-ads setting equals
     * AppController.m__Iron; a missing setting reads as "no" and does nothing.
     */
    private void banner_killer(){
        SharedPreferences prefs = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        String ads_active=prefs.getString(AppController.str__activeAds,"no");
        if (ads_active.equals(AppController.m__Iron)){
            IronSource.destroyBanner(IronBanner.banner);
        }
    }
}
