/*
 * Builds a detail screen at run time from JSON. onCreate reads a stored position, then
 * SetBuildDetail starts a repeating connectivity poll and, when online, runs BuildAsyncDetail.
 * That task fetches the guide JSON over HTTP, writes a successful body to a private cache file,
 * and reads that file instead when the response is not 200, the request throws, or the device is
 * offline. onPostExecute selects the array for the stored position and calls addText once per
 * entry to add image, text and optional link-button views, while a parse failure opens a retry
 * dialog that runs SetBuildDetail again. The back button, onBackPressed and the close buttons of
 * the no-connection and failure dialogs call banner_killer before finish.
 */
package com.ralviren.ralviren.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.Applications.MyApplication;
import com.ralviren.ralviren.IronBanner;
import com.ralviren.ralviren.IronInterstitals;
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

public class ActivityDetail extends AppCompatActivity {



    ImageView back;
    MyApplication myApplication;
    /**
     * Position suffix read from the "datasharedpref" preferences in onCreate; onPostExecute
     * appends it to the array key, so it must be set before the task finishes.
     */
    String mPosition;

    int getExtraPositions;
    /**
     * dialog is the no-connection dialog, dialog_wait the loading dialog and dialogfailed the
     * retry dialog; each is rebuilt every time its method runs.
     */
    AlertDialog dialog,dialog_wait,dialogfailed;
    /**
     * Main-thread handler that drives the connectivity poll; it is cleared before each new poll
     * and again in onDestroy.
     */
    Handler time = new Handler();
    /**
     * Link URLs collected in JSON order by onPostExecute; entries are appended and never cleared,
     * so a retry adds the same links again.
     */
    ArrayList<String> links = new ArrayList<>();


    /**
     * Encrypts the UTF-8 bytes of input with AES in ECB mode with PKCS5 padding and returns the
     * result Base64-encoded. The key string's bytes in the platform charset are the raw key, so
     * they must be 16, 24 or 32 bytes long or init throws. Any exception is logged and turns into
     * a null return.
     */
    public static String encrypt(String input, String key) {

        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            // Base64.DEFAULT inserts line breaks into long output, so callers comparing strings
            // must keep or strip them consistently.
            return Base64.encodeToString(cipher.doFinal(input.getBytes("UTF-8")),Base64.DEFAULT);

        } catch (Exception e) {

            Log.e("motya", "exception: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Inverse of encrypt: cipherText is the Base64 text as bytes, decoded first and then decrypted
     * with the same key rules. The plaintext bytes become a String in the platform default
     * charset, and any failure returns null.
     */
    public static String decryptMsg(byte[] cipherText, String key) {

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return new String(cipher.doFinal(Base64.decode(cipherText,Base64.DEFAULT)));
        } catch (Exception e) {
            Log.e("motya", "exception: " + e.getMessage());
            e.printStackTrace();

        }
        return null;
    }


    /**
     * Reads a whole asset into a byte array, returning null if the asset cannot be opened or read.
     */
    public static byte[] loadData(String filePath, Context context) {

        byte[] data;

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath);

            // The buffer size comes from available(), and the single read below fills it in one
            // call, so the result can be shorter than the asset if the stream reports fewer bytes
            // than it holds.
            data = new byte[inputStream.available()];

        } catch (IOException e) {
            return null;
        }
        try (InputStream in = inputStream) {
            in.read(data);
        } catch (IOException e) {
            return null;
        }

        return data;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        
        // The interstitial is requested before the layout's views are looked up, so it starts as
        // soon as the screen is created.
        IronInterstitals.show_startapp_interstitial(this);


        myApplication =(MyApplication)getApplicationContext();
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                banner_killer();
                finish();

            }
        });



        IronBanner.display_banner_startapp(ActivityDetail.this);

        SharedPreferences sp = getSharedPreferences("datasharedpref", MODE_PRIVATE);
        // Falls back to "default" when no position has been stored, and that word then becomes the
        // array-key suffix.
        mPosition = sp.getString("ExtraPositions","default");

        // Starts the poll and the first load; nothing appears in the content layout until
        // BuildAsyncDetail finishes.
        SetBuildDetail();

    }


    /**
     * Adds one entry's views to the content layout. widthImg, heightImg and the four padding
     * values must be integer strings, textSize a float string, and color a format Color.parseColor
     * accepts, such as "#FF0000". nativeAds is accepted but not read here.
     */
    void addText(String content,
                 String image,
                 String widthImg,
                 String heightImg,
                 String order,
                 String textSize,
                 String color,
                 String style,
                 String gravity,
                 String top,
                 String bottom,
                 String left,
                 String right,
                 String isLink,
                 String linkTitle,
                 String nativeAds
    ) {

        LinearLayout layout = findViewById(R.id.content);

        TextView textView = new TextView(this);
        ImageView imageView = new ImageView(this);
        Button button = new Button(this);
        FrameLayout frameLayout = new FrameLayout(this);


        // Glide loads the image asynchronously, resized to the given width and height and
        // centre-cropped, with both source and result kept in the disk cache.
        Glide.with(getApplicationContext()).load(image).override(Integer.parseInt(widthImg), Integer.parseInt(heightImg)).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setAdjustViewBounds(true);



        textView.setText(content);
        // Padding arguments go in the order left, top, right, bottom, so the JSON's top and bottom
        // values land in the second and fourth slots.
        textView.setPadding(Integer.parseInt(left),
                Integer.parseInt(top),
                Integer.parseInt(right),
                Integer.parseInt(bottom));
        setStyle(textView, style);
        setGravity(textView, gravity);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(Float.parseFloat(textSize));

        // The same MATCH_PARENT params object is shared by the text and image views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT

        );


        LinearLayout.LayoutParams w_buttonParams = new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT

        );


        FrameLayout.LayoutParams nat_params = new FrameLayout.LayoutParams(

                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT

        );



        textView.setLayoutParams(params);
        imageView.setLayoutParams(params);
        button.setLayoutParams(w_buttonParams);
        frameLayout.setLayoutParams(nat_params);
        button.setText(linkTitle);
        button.setTextColor(getResources().getColor(R.color.color_text_link));
        button.setBackgroundResource(R.drawable.btn_visit);
        button.setGravity(Gravity.CENTER);





        // Margins and gravity are set on the params objects after setLayoutParams; they still
        // apply because the views keep references to these objects.
        w_buttonParams.bottomMargin = 30;
        nat_params.bottomMargin = 20;

        w_buttonParams.gravity = Gravity.CENTER;

        // Padding is in pixels, not dp, so the button's side padding looks narrower on denser
        // screens.
        button.setPadding(100,0,100,0);





        // Only "image_text" and "text_image" add views; any other order value leaves this entry
        // with nothing on screen. The link button is added last in both cases and only when isLink
        // is exactly "true".
        if (order.equals("image_text")) {

            layout.addView(imageView);
            layout.addView(textView);
            layout.addView(frameLayout);

            if(isLink.equals("true")) {

                layout.addView(button);


            }


        } else if (order.equals("text_image")) {

            layout.addView(textView);
            layout.addView(imageView);
            layout.addView(frameLayout);

            if(isLink.equals("true")) {

                layout.addView(button);


            }


        }


        // Each pass replaces the button's listener, so the last entry in links wins. onPostExecute
        // appends this entry's link just before calling addText, so the button opens this entry's
        // own link.
        for(int i = 0; i<links.size(); i++){

            final String getLink = links.get(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isLink.equals("true")) {

                        openLink(getLink);

                    }

                }
            });

        }


    }

    /**
     * Opens the link in any app that handles ACTION_VIEW; the banner is destroyed only when such
     * an app exists, otherwise a toast is shown and the screen stays as it is.
     */
    private void openLink(String Link) {

        Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse(Link));

        if(isAvailable(intent))
        {
            banner_killer();
            startActivity(intent);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Opps...Open Link failed try again",
                    Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY, which keeps
     * startActivity from failing for lack of a handler.
     */
    private boolean isAvailable(Intent intent)
    {
        PackageManager mgr = getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Maps the style string to a typeface, with "blood" giving bold; unknown values leave the
     * TextView's default typeface.
     */
    private void setStyle(TextView view, String style) {

        switch (style) {

            case "normal":
                view.setTypeface(null, Typeface.NORMAL);
                break;

            case "italic":
                view.setTypeface(null, Typeface.ITALIC);
                break;


            case "blood":
                view.setTypeface(null, Typeface.BOLD);
                break;


        }
    }

    /**
     * Unmatched gravity strings leave the TextView's default gravity.
     */
    private void setGravity(TextView view, String gravity) {

        switch (gravity) {

            case "center":
                view.setGravity(Gravity.CENTER);
                break;

            case "left":
                view.setGravity(Gravity.LEFT);
                break;


            case "right":
                view.setGravity(Gravity.RIGHT);
                break;


        }
    }

    /**
     * Builds the no-connection dialog, restarts the connectivity poll and loads content if online.
     * try_btn in the failure dialog calls this again, so each call builds a new dialog and
     * replaces the reference held in dialog.
     */
    public void SetBuildDetail() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialoglayout = getLayoutInflater().inflate(R.layout.dialogue_no_connection, null);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button refresh = dialoglayout.findViewById(R.id.refresh);

        final ProgressBar progress_bar = dialoglayout.findViewById(R.id.progress_bar);
        TextView colose = dialoglayout.findViewById(R.id.colose);

        colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                banner_killer();
                finish();

            }
        });


        // When offline, the progress bar turns visible and stays so with no further action; when
        // online, the reload starts after 500 ms and the dialog closes.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progress_bar.setVisibility(View.VISIBLE);


                if (checkConnection()){

                    new Handler().postDelayed(new Runnable() {
                        public void run() {


                            banner_killer();
                            dialog.dismiss();
                            new BuildAsyncDetail(AppController.GuideLink).execute();




                        }
                    }, 500);


                }


            }
        });


        // Polls the connection and shows the no-connection dialog while offline
        Runnable r = new Runnable() {
            @Override
            public void run() {


                // Runs every 1500 ms for the life of the activity, showing the dialog whenever the
                // check fails; isFinishing guards against showing a window on a closing activity.
                if (!checkConnection()){

                    if(!isFinishing()){


                        dialog.show();
                    }


                }


                time.postDelayed(this, 1500);


            }
        };
        // Removing all pending callbacks first keeps repeated calls from stacking several polling
        // loops on the same handler.
        time.removeCallbacksAndMessages(null);
        time.postDelayed(r, 0);


        // Offline at start means no task runs here; loading then waits for the refresh button.
        if (checkConnection()){


            new BuildAsyncDetail(AppController.GuideLink).execute();

        }


    }








    /**
     * Reports connected for any active Wi-Fi or mobile network without checking its state; other
     * types count only when isConnectedOrConnecting is true, and no active network gives false.
     */
    private boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }









    /**
     * Joins all lines with their line breaks removed, which suits JSON. Network reads are written
     * to the cache file and file reads are not, so the cache only ever holds a body from a 200
     * response. On IOException the exception text is returned, which later fails JSON parsing and
     * leads to FailedToLoading.
     */
    protected String buffToString(Reader reader, boolean fromIntarnet) {

        try (BufferedReader r = new BufferedReader(reader)) {
            StringBuilder totals = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                totals.append(line);
            }
            if (fromIntarnet&& !totals.toString().equals(null)){
                writeJsonToFile(totals.toString(),getApplicationContext());
            }
            return totals.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }









    /**
     * Overwrites motya.json in the app's private files directory, the same path doInBackground
     * reads; write errors are only printed.
     */
    private void writeJsonToFile(String json, Context context){
        try(OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("motya.json", Context.MODE_PRIVATE))){
            writer.write(json);
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }




    /**
     * Shows the non-cancelable failure dialog. Close leaves the screen, and try again reruns
     * SetBuildDetail, which restarts the poll and the load.
     */
    public void FailedToLoading() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialoglayout = getLayoutInflater().inflate(R.layout.dialogue_failed, null);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
        dialogfailed = builder.create();

        dialogfailed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogfailed.show();


        Button try_btn =  dialoglayout.findViewById(R.id.try_btn);

        TextView close =  dialoglayout.findViewById(R.id.close_btn);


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
            public void onClick(View v) {

                banner_killer();
                SetBuildDetail();
                dialogfailed.dismiss();

            }
        });



    }



    /**
     * Runs the download on a background thread and builds views on the main thread in
     * onPostExecute; the result string is either JSON or a non-JSON marker or error text that
     * makes parsing fail.
     */
    class BuildAsyncDetail extends AsyncTask<String, String, String> {

        String link;
        HttpURLConnection connection;
        URL url = null;
        File file;


        public BuildAsyncDetail(String link){
            this.link=link;
        }



        @Override
        protected String doInBackground(String... strings) {
            // The cache path must match the name writeJsonToFile uses in getFilesDir.
            file = new File(getFilesDir().getPath()   + "/" + "motya.json");


            // Connectivity is checked again here because the state may change between
            // SetBuildDetail and the background run.
            if (checkConnection()) {

                try {
                    url = new URL(link);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // Reads time out after 15 s and connects after 10 s; a timeout throws
                    // IOException, which is handled by the cached-file fallback below.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                try {
                    int responseCode = connection.getResponseCode();
                    // Only HTTP 200 counts as success; any other code uses the cached file if
                    // present, else returns a fixed string that fails JSON parsing.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        return buffToString(new InputStreamReader(connection.getInputStream()),true);
                    } else {


                        if (!file.exists()){
                            return "motya";
                        }else {
                            return buffToString(new FileReader(file),false);
                        }





                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a network error the cached file is tried; if that read also fails, the
                    // original network exception text is returned.
                    try {
                        return buffToString(new FileReader(file),false);
                    } catch (IOException ex) {
                        return e.toString();
                    }
                } finally {
                    // Disconnect runs on every path after the connection was opened, including the
                    // returns inside the try.
                    connection.disconnect();
                }
            }else {

                // Offline path: only the cached copy is used, and a missing file gives the
                // exception text, so a first run without network shows the failure dialog.
                try {
                    return buffToString(new FileReader(file),false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }


            }

        }

        /**
         * Runs on the main thread before doInBackground, so the loading dialog is on screen during
         * the download.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("motya", "Loading...");
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetail.this);
            View dialoglayout = getLayoutInflater().inflate(R.layout.dialogue_loading, null);
            builder.setView(dialoglayout);
            builder.setCancelable(false);
            dialog_wait = builder.create();
            Button colos_btn = dialoglayout.findViewById(R.id.colos_btn);


            if(!isFinishing()){
                dialog_wait.show();
            }



            dialog_wait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            colos_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Closing from the loading dialog finishes the activity without calling
                   // banner_killer, unlike the other close paths.
                   if (!isFinishing()) {
                       dialog_wait.dismiss();
                       finish();
                   }
                }
            });




        }

        @Override
        protected void onPostExecute(String s) {




            try {

                // The array key is AppController.JsArray followed by mPosition, so a stored
                // position of "3" selects the array named JsArray plus "3" under the JsObject
                // object.
                JSONObject Jobject = new JSONObject(s);
                JSONArray Jarray = Jobject.getJSONObject(AppController.JsObject).getJSONArray(AppController.JsArray+mPosition);
                ((LinearLayout) findViewById(R.id.content)).removeAllViews();



                // Every listed field must exist in each entry, since getString throws
                // JSONException for a missing key and sends the whole load to FailedToLoading.
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);
                    String content = object.getString(AppController.Jscontent);
                    String image = object.getString(AppController.Jsimage);
                    String widthImg = object.getString(AppController.JswidthImg);
                    String heightImg = object.getString(AppController.JsheightImg);
                    String order = object.getString(AppController.Jsorder);

                    String textSize = object.getString(AppController.JStext_size);
                    String color = object.getString(AppController.Jscolor);
                    String style = object.getString(AppController.Jsstyle);
                    String gravity = object.getString(AppController.Jsgravity);
                    String top = object.getString(AppController.Jstop);
                    String bottom = object.getString(AppController.Jsbottom);
                    String left = object.getString(AppController.Jsleft);
                    String right = object.getString(AppController.Jsright);

                    String isLink=  object.getString(AppController.JsisLink);
                    String setLink=  object.getString(AppController.JssetLinks);
                    String linkTitle=  object.getString(AppController.JslinkTitle);

                    String nativeAds=  object.getString(AppController.JssetNativeAds);


                    // The link is appended before addText runs so that addText's listener loop
                    // ends on this entry's link.
                    links.add(setLink);

                    addText(content,
                            image,
                            widthImg,
                            heightImg,
                            order,
                            textSize,
                            color,
                            style,
                            gravity,
                            top,
                            bottom,
                            left,
                            right,
                            isLink,
                            linkTitle,
                            nativeAds


                    );


                }




                // The loading dialog is dismissed only after all entries are added, on success and
                // on error alike.
                if (!isFinishing() && dialog_wait != null && dialog_wait.isShowing()) {

                    dialog_wait.dismiss();
                }


                Log.d("motya", "Loading...done !");
            }

                catch (JSONException e) {


                Log.d("motya", "Loading...error cause : " + e);



                if (!isFinishing() && dialog_wait != null && dialog_wait.isShowing()) {

                    dialog_wait.dismiss();

                }


                FailedToLoading();


            }


        }
    }




    @Override
    protected void onResume() {
        super.onResume();

        IronBanner.display_banner_iron(ActivityDetail.this);

    }

    @Override
    protected void onDestroy() {
        time.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        banner_killer();
        finish();
    }

    /**
     * Destroys the banner only when the stored active-ads value equals AppController.m__Iron; a
     * missing value defaults to "no", which leaves the banner alone.
     */
    private void banner_killer(){

        SharedPreferences adsApi = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        String check_ads = adsApi.getString(AppController.str__activeAds,"no");

        if (check_ads.equals(AppController.m__Iron)){

            IronSource.destroyBanner(IronBanner.banner);

        }






    }

}
