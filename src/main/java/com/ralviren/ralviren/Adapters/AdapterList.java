/*
 * Shows a list of tips in a RecyclerView. Each card has a Glide-loaded image, a 1-based number,
 * the title and a favourite toggle backed by the SQLite favourites table. The constructor reads
 * all favourite rows once, but each bind and each toggle click asks isAdded, which reads the table
 * again, so the icon follows what is stored. Card clicks go to the OnClickTips listener set
 * through setOnClickTips, if there is one. A favourite is matched by title, image and list
 * position together, so the same tip at another position counts as a different favourite.
 */
package com.ralviren.ralviren.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralviren.ralviren.DataHelper.DatabaseHelper;
import com.ralviren.ralviren.Models.ModelTips;
import com.ralviren.ralviren.Models.ModelTipsFav;
import com.ralviren.ralviren.R;

import java.util.List;

public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolderList> {
    List<ModelTips> modelTips;
    Context context;
    public String check = "";
    OnClickTips onClickTips;
    DatabaseHelper databaseHelper;
    /**
     * Cached favourite rows, refreshed by the constructor, by isAdded and after each toggle; icon
     * decisions always come from the fresh read inside isAdded.
     */
    List<ModelTipsFav> modelTipsFavs;
    public AdapterList(Context context,List<ModelTips> modelTips){
        this.context = context;
        this.modelTips = modelTips;
        this.databaseHelper = new DatabaseHelper(context);
        modelTipsFavs = databaseHelper.getAllFavouriteRows();
    }

    public void setOnClickTips(OnClickTips onClickTips) {
        this.onClickTips = onClickTips;
    }

    public interface OnClickTips{
        /**
         * The listener gets the clicked view, the whole backing list and the adapter position, and
         * looks up the item itself.
         */
        void onClickItems(View view, List<ModelTips> modelTips, int position);
    }

    @NonNull
    @Override
    public ViewHolderList onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        return new ViewHolderList(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderList holder, final int position) {
        ModelTips tipsItems = modelTips.get(position);
        final String getTitle= tipsItems.getTitle();
        final String getImage= tipsItems.getImage();
        Glide
                .with(context)
                .load(getImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.contentImage);

        holder.counterTitle.setText(""+getTitle);
        // The counter is 1-based, so position 0 shows "1".
        holder.contentCounter.setText(""+(position + 1));
        holder.cardView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, card clicks do nothing.
                if(onClickTips !=null){
                    onClickTips.onClickItems(view, modelTips, position);
                }
            }
        }) ;

        if (isAdded(getTitle, getImage, position)) {
            holder.contentAddFav.setImageResource(R.drawable.fav_tips);
        }else{
            holder.contentAddFav.setImageResource(R.drawable.unfav_tips);
        }

        holder.contentAddFav.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // The state is checked again at click time rather than taken from the bind-time
                // result, so repeated taps alternate between delete and add.
                if (isAdded(getTitle, getImage, position)) {
                    holder.contentAddFav.setImageResource(R.drawable.unfav_tips);
                    // The delete builds the same title+image+position string that the insert
                    // stored; for example, "Tea", "a.png" and 3 give "Teaa.png3".
                    databaseHelper.deleteFromFavourite(getTitle,getImage,position);
                    modelTipsFavs = databaseHelper.getAllFavouriteRows();
                    Toast.makeText(context, "Delete "+getTitle+" from favourite", Toast.LENGTH_SHORT).show();

                } else {
                    holder.contentAddFav.setImageResource(R.drawable.fav_tips);
                    databaseHelper.addToFavourite(getTitle,getImage,position);
                    modelTipsFavs = databaseHelper.getAllFavouriteRows();
                    Toast.makeText(context, "Add "+getTitle+" to favourite", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return modelTips.size();
    }

    /**
     * Returns true if any stored favourite's getAllString() equals title + img + position, and
     * false for a null or empty list. The loop does not stop at the first match, and each call
     * queries the whole table.
     */
    private boolean isAdded(String title, String img, int position ){
        boolean b = false;
        modelTipsFavs = databaseHelper.getAllFavouriteRows();
        if (modelTipsFavs != null) {
            for (int i = 0; i < modelTipsFavs.size(); i++) {
                if (modelTipsFavs.get(i).getAllString().equals(title + img + position)) {
                    b = true;
                }
            }
        }
        return b;
    }

    static class ViewHolderList extends RecyclerView.ViewHolder{

        TextView contentCounter, counterTitle;
        ImageView contentImage, contentAddFav;
        CardView cardView;
        public ViewHolderList(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.items,parent,false));

            cardView = itemView.findViewById(R.id.countentCardView);
            contentImage = itemView.findViewById(R.id.content_img);
            contentAddFav = itemView.findViewById(R.id.content_addfav);
            contentCounter = itemView.findViewById(R.id.content_count);
            counterTitle = itemView.findViewById(R.id.content_title);
        }
    }

}
