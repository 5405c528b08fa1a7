/*
 * Splash screen that downloads an ad-configuration JSON from AppController.GuideLink on a
 * background task, caches a successful download in a private file, and uses that file instead when
 * there is no network, the server answers with a non-OK status, or the request fails. The result
 * is parsed back on the main thread: each entry of the ads array is copied into shared
 * preferences, and when its active network equals m__Iron the IronSource SDK is initialised before
 * the main activity starts after a delay. Failures are returned as strings (exception text or a
 * marker) rather than thrown, so they only surface when onPostExecute fails to parse them and
 * shows a toast.
 */
package com.ralviren.ralviren.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.Applications.MyApplication;
import com.ralviren.ralviren.R;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.ralviren.ralviren.AppController.*;

public class AcitvitySplash extends AppCompatActivity {

    protected boolean isLoaded = true;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The task ignores execute arguments; the URL reaches it through the constructor.
        new TaskingAd(AppController.GuideLink).execute();
    }

    /**
     * The connection is kept in a field so the finally block of doInBackground can disconnect what
     * the earlier try block opened.
     */
    private class TaskingAd extends AsyncTask<String, String, String> {

        URL url = null;
        String link;
        HttpURLConnection connection;
        File file;

        public TaskingAd(String link) {
            this.link = link;
        }

        @Override
        protected String doInBackground(String... strings) {
            // This path is the same file that writeJsonToFile writes via openFileOutput, since
            // both resolve inside getFilesDir.
            file = new File(getApplicationContext().getFilesDir().getPath() + "/motya.json");
            // When checkConnection reports no usable network, the request is skipped and only the
            // cache is read.
            if (checkConnection()) {
                try {

                    url = new URL(link);

                } catch (MalformedURLException ez) {
                    ez.printStackTrace();
                }
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // A read timeout of 15 s or a connect timeout of 10 s throws IOException,
                    // which the catch below turns into a cache read.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                try {
                    int response_code = connection.getResponseCode();
                    if (response_code == HttpURLConnection.HTTP_OK) {
                        // Only an HTTP 200 body is written to the cache, because saveFile is true
                        // only here.
                        return buffToString(new InputStreamReader(connection.getInputStream()), true);
                    } else {
                        if (!file.exists()) {
                            // This marker is not a JSON object, so onPostExecute throws
                            // JSONException on it and shows the error toast.
                            return "motya";
                        } else {
                            Log.d("motya","File Json exists : " + file);
                            return buffToString(new FileReader(file), false);
                        }
                    }
                } catch (IOException ez) {
                    ez.printStackTrace();
                    // If the cache cannot be read either, the original request error text is
                    // returned instead of the cache error.
                    try {
                        return buffToString(new FileReader(file), false);
                    } catch (IOException ex) {
                        return ez.toString();
                    }
                } finally {
                    connection.disconnect();
                }
            } else {
                try {
                    return buffToString(new FileReader(file), false);
                } catch (IOException ez) {
                    ez.printStackTrace();
                    return ez.toString();
                }
            }
        }


        @Override
        protected void onPostExecute(String s) {
            // Any JSONException, including one from a fallback error string, leaves the user on
            // the splash screen with only a toast.
            try {
                JSONObject object = new JSONObject(s);
                JSONObject jsonObject = object.getJSONObject(JsObject);
                JSONArray AdArray = jsonObject.getJSONArray(JsArrayAds);
                // Each entry overwrites the same preference keys, so after the loop the stored
                // values are those of the last entry.
                for (int i = 0; i < AdArray.length(); i++) {
                    JSONObject js = AdArray.getJSONObject(i);
                    String  activeAds = js.getString(JsObjectNetworkAds),
                            iron_key = js.getString(Cons_IronKey),
                            iron_banner = js.getString(Cons_IronBanner),
                            iron_inter = js.getString(Cons_IronInter),
                            startapp = js.getString(Cons_Startapp);
                    SharedPreferences.Editor preferences = getSharedPreferences(SharedPrefName, MODE_PRIVATE).edit();

                    preferences.putString(str__activeAds, activeAds);
                    preferences.putString(str__iron_key, iron_key);
                    preferences.putString(str__iron_banner, iron_banner);
                    preferences.putString(str__iron_inter, iron_inter);
                    preferences.putString(str__startapp, startapp);
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so iron_sdk below already sees the new key.
                    preferences.apply();

                    // The IronSource path waits 6000 ms before moving on, every other value 3000
                    // ms.
                    if (activeAds.equals(m__Iron)) {
                        iron_sdk();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                nextActivity();
                        }, 6000);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            nextActivity();
                        }, 3000);
                    }
                }
                MyApplication.mlogger("done");
            }catch (JSONException ez){
                MyApplication.mlogger("Loading Ad...error cause : " + ez);
                Toast.makeText(AcitvitySplash.this, "Error While Loading...", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Lines are joined without separators, which keeps JSON content intact; the reader is closed
     * by try-with-resources, and a read error yields the exception text rather than an exception.
     */
    protected String buffToString(Reader reader, boolean saveFile) {
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            if (saveFile) {
                if (!stringBuilder.toString().equals(null)) {
                    writeJsonToFile(stringBuilder.toString(), this);
                }
            }
            return stringBuilder.toString();
        } catch (IOException ze) {
            ze.printStackTrace();
            return ze.toString();
        }
    }

    /**
     * Context.MODE_PRIVATE replaces any earlier file content; write errors are only printed.
     */
    private void writeJsonToFile(String json, Context context) {
        try (OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("motya.json", Context.MODE_PRIVATE))) {
            writer.write(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wi-Fi and mobile networks count as available whatever their connection state; other types
     * only when connected or connecting, and no active network gives false.
     */
    private boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    private void nextActivity(){
            startActivity(new Intent(getApplicationContext(), ActivityMain.class));
            // finish removes the splash from the back stack, so Back from the main activity does
            // not return here.
            finish();
    }

    private void iron_sdk(){
        SharedPreferences preferences = getSharedPreferences(SharedPrefName, MODE_PRIVATE);
        // The key was stored by onPostExecute just before this call; the default is used only if
        // it is missing.
        String iron_key = preferences.getString(str__iron_key, "0000");
        IronSource.init(this,iron_key, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
    }
}
