/*
 * Feeds Music_model items to a RecyclerView as image-and-name cards. Cards are inflated once and
 * then recycled. Each bind fetches the item at the given position, loads its gif field into the
 * image through Glide and sets the name text. It then installs a click listener that calls getFile
 * on the All_Category context with the item's url, mask and image.
 */
package com.pelrilix.mvvidmaster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.activity.All_Category;
import com.pelrilix.mvvidmaster.model.Music_model;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder>{
    /**
     * Supplies the inflater and the Glide request scope, and receives the getFile call, which
     * requires an All_Category.
     */
    Context context;
    private ArrayList<Music_model> exampleList;

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        RelativeLayout rl;

        /**
         * Looks up the card's image, name and layout views once, so each rebind only sets content.
         */
        public ViewHolder(View itemView){
            super(itemView);
            img=itemView.findViewById(R.id.img_cat);
            name=itemView.findViewById(R.id.name_cat);
            rl=itemView.findViewById(R.id.rl_card);
        }
    }
    public MusicAdapter(Context context,ArrayList<Music_model> exampleList) {
        this.context=context;
        this.exampleList = exampleList;

    }

    @Override
    @NonNull
    public MusicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.cardview_cat_show,parent,false);
        ViewHolder evh=new MusicAdapter.ViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicAdapter.ViewHolder holder, final int position) {
        final Music_model currentItem = exampleList.get(position);

        Glide.with(context).load(currentItem.gif).into(holder.img);
        holder.name.setText(currentItem.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((All_Category)context).getFile(currentItem.url,currentItem.mask,currentItem.image);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read live from the list, so the count follows any change the caller made to it.
        return exampleList.size();
    }

}
