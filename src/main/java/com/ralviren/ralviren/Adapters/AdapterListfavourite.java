/*
 * Lists the stored favourite tips with an image, a 1-based number and the title, and lets the user
 * remove one through a confirmation dialog. Each bind reads every favourite row from
 * DatabaseHelper into modelTips again. The dialog's yes button deletes the row, reloads the list
 * and calls notifyDataSetChanged so the cards redraw. Each favourite's stored position is its
 * index in the original tips list, not its place here; it is parsed back to an int and used only
 * to rebuild the delete key. The constructor casts the application context, so the Activity's
 * application must be MyApplication.
 */
package com.ralviren.ralviren.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralviren.ralviren.Applications.MyApplication;
import com.ralviren.ralviren.DataHelper.DatabaseHelper;
import com.ralviren.ralviren.Models.ModelTipsFav;
import com.ralviren.ralviren.R;

import java.util.List;

public class AdapterListfavourite extends RecyclerView.Adapter<AdapterListfavourite.ViewHolderListFavourite> {
    /**
     * The backing list is replaced by a fresh query on every bind and after each delete, so
     * getItemCount follows the database once a bind or delete has run.
     */
    List<ModelTipsFav> modelTips;
    Activity context;
    OnClickTips onClickTips;
    DatabaseHelper databaseHelper;
    MyApplication myApplication;
    private AlertDialog dialog;
    public AdapterListfavourite(Activity context, DatabaseHelper databaseHelper, List<ModelTipsFav> modelTips) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.modelTips = modelTips;
        this.myApplication = (MyApplication) context.getApplicationContext();

    }

    public void setOnClickTips(OnClickTips onClickTips) {
        this.onClickTips = onClickTips;
    }

    public interface OnClickTips{
        void onClickItems(View view, List<ModelTipsFav> modelTips, int position);
    }

    @NonNull
    @Override
    public ViewHolderListFavourite onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        return new ViewHolderListFavourite(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderListFavourite holder, final int position) {
        // Reloading here makes the row at this position match the current table even if the list
        // passed to the constructor is out of date.
        modelTips = databaseHelper.getAllFavouriteRows();
        ModelTipsFav tipsItems = modelTips.get(position);
        final String getTitle= tipsItems.getTitle();
        final String getImage= tipsItems.getImage();

        // The position column is TEXT, so it is parsed; a value that is not a number would throw
        // NumberFormatException here.
        int getPosition= Integer.parseInt(modelTips.get(position).getPosition());
        Glide
                .with(context)
                .load(getImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.contentImage);

        holder.counterTitle.setText(""+getTitle);
        // Shows this list's own 1-based index, while getPosition keeps the tip's index from the
        // original list.
        holder.contentCounter.setText(""+(position + 1));
        holder.cardView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickTips !=null){
                    onClickTips.onClickItems(view, modelTips, position);
                }
            }
        }) ;

        holder.deleteFavourite.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the original index so that the rebuilt key title+image+position matches
                // the one addToFavourite wrote.
                DeleteFavourite(getTitle,getImage,getPosition);

            }
        });

    }


    @Override
    public int getItemCount() {
        return modelTips.size();
    }

    static class ViewHolderListFavourite extends RecyclerView.ViewHolder{

        TextView contentCounter, counterTitle;
        ImageView contentImage, deleteFavourite;
        CardView cardView;
        public ViewHolderListFavourite(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.items_fav,parent,false));

            cardView = itemView.findViewById(R.id.cardview_fav);
            contentImage = itemView.findViewById(R.id.content_img);
            deleteFavourite = itemView.findViewById(R.id.delete_favourit);
            contentCounter = itemView.findViewById(R.id.content_count);
            counterTitle = itemView.findViewById(R.id.content_title);
        }
    }
    /**
     * Builds a dialog from dialogue_delete that cannot be cancelled and has a transparent window
     * background, so only its yes and no buttons close it. The dialog is kept in a field because
     * both button listeners dismiss it.
     */
    private void DeleteFavourite(final String name, final String img, final int position){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View viewPopup = context.getLayoutInflater().inflate(R.layout.dialogue_delete,null);
        alertDialog.setView(viewPopup);
        alertDialog.setCancelable(false);

        dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button yes = viewPopup.findViewById(R.id.btn_yes);
        yes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete runs only while the list has rows; in either case the dialog closes
                // afterwards.
                if (modelTips.size() > 0){
                        databaseHelper.deleteFromFavourite(name, img, position);
                        modelTips = databaseHelper.getAllFavouriteRows();
                        // Needed because the row count and contents changed; without it the
                        // removed card stays on screen until the next rebind.
                        notifyDataSetChanged();
                    Toast.makeText(context, "inter fav adapter", Toast.LENGTH_SHORT).show();

                    Toast.makeText(context, "Delete "+name+" from favourite", Toast.LENGTH_SHORT).show();

                }
                dialog.dismiss();
            }
        });
        Button no = viewPopup.findViewById(R.id.btn_no);
        no.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

}
