/*
 * Lists the favourites stored in DatabaseHelper in a single-column grid, or shows an empty-state
 * layout when there are none. The list is loaded in onCreate and again in onResume, so rows
 * changed elsewhere appear on return. Tapping a row saves its position to shared preferences and
 * opens AdsPlayer; leaving through the back icon or system Back destroys the IronSource banner
 * when that network is active.
 */
package com.ralviren.ralviren.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviren.ralviren.Adapters.AdapterListfavourite;
import com.ralviren.ralviren.AdsPlayer;
import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.DataHelper.DatabaseHelper;
import com.ralviren.ralviren.IronBanner;
import com.ralviren.ralviren.IronInterstitals;
import com.ralviren.ralviren.Models.ModelTipsFav;
import com.ralviren.ralviren.R;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

public class ActivitFavourite extends AppCompatActivity {
    AdapterListfavourite adapterListfavourite;
    DatabaseHelper databaseHelper;
    RecyclerView recyclerView;
    LinearLayout empty;

    /**
     * Replaced on every load by the list that DatabaseHelper returns.
     */
    ArrayList<ModelTipsFav> favourites  = new ArrayList<>();
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        IronInterstitals.show_startapp_interstitial(this);

        recyclerView = findViewById(R.id.recyclerviewList_fav);
        empty = findViewById(R.id.line_empty_favourite);
        back = findViewById(R.id.back);

        // A span count of 1 makes the grid behave as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setHasFixedSize(true);
        setAdapterCollection();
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
     * A new DatabaseHelper and adapter are built on each call, and the empty view is hidden only
     * when rows exist.
     */
    private void setAdapterCollection() {
        databaseHelper = new DatabaseHelper(getApplicationContext());
        favourites = databaseHelper.getAllFavouriteRows();
        if (favourites.size() > 0) {
            adapterListfavourite = new AdapterListfavourite(this, databaseHelper, favourites);
            recyclerView.setAdapter(adapterListfavourite);
            adapterListfavourite.setOnClickTips(new AdapterListfavourite.OnClickTips() {
                @Override
                public void onClickItems(View v, List<ModelTipsFav> modelTips, int position) {
                    AppController.activity_code(ActivitFavourite.this, AppController.to__detail);
                    banner_killer();
                    // The position travels through the "datasharedpref" file rather than the
                    // intent, so AdsPlayer must read the same file and key.
                    SharedPreferences.Editor editor = getSharedPreferences("datasharedpref", MODE_PRIVATE).edit();
                    editor.putString("ExtraPositions", modelTips.get(position).getPosition());
                    editor.apply();
                    startActivity(new Intent(getApplicationContext(), AdsPlayer.class));
                }
            });
            adapterListfavourite.notifyDataSetChanged();
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdapterCollection();
        IronBanner.display_banner_iron(this);
    }

    @Override
    public void onBackPressed() {
        banner_killer();
        finish();
    }

    /**
     * The banner is destroyed only when the stored active network equals m__Iron; a missing value
     * defaults to "no" and leaves it untouched.
     */
    private void banner_killer(){
        SharedPreferences preferences = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        String activeAds = preferences.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Iron)){
            IronSource.destroyBanner(IronBanner.banner);
        }
    }
}
