/*
 * Lists Cat_Model category names as colored cards, and a tap on a name tells All_Category which
 * category to show. onBindViewHolder picks one of seven color resources from the position, paints
 * the card background with it and sets the name. On a tap it calls setAdapter with the bound
 * position. getItemCount reports the list size and logs it on each call.
 */
package com.pelrilix.mvvidmaster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrilix.mvvidmaster.R;
import com.pelrilix.mvvidmaster.activity.All_Category;
import com.pelrilix.mvvidmaster.model.Cat_Model;

import java.util.ArrayList;

public class Cat_Adapter extends RecyclerView.Adapter<Cat_Adapter.ViewHolder> {
    Context context;
    private ArrayList<Cat_Model> exampleList;

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        RelativeLayout rl;

        public ViewHolder(View itemView){
            super(itemView);

            name=itemView.findViewById(R.id.cat_name);
            rl=itemView.findViewById(R.id.rl_card_cat);
        }
    }
    public Cat_Adapter(Context context,ArrayList<Cat_Model> exampleList) {
        this.context = context;
        this.exampleList = exampleList;
    }

    @Override
    @NonNull
    public Cat_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.cardview_cat_name,parent,false);
        Cat_Adapter.ViewHolder evh=new Cat_Adapter.ViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull Cat_Adapter.ViewHolder holder, final int position) {
       final Cat_Model currentItem = exampleList.get(position);
        // Every non-negative position hits one of the seven cases, so this 0 is replaced before
        // use.
        int color =0;
        // Colors repeat every seven rows: position 9 gives 9 % 7 = 2, so it gets list_color3, the
        // same as position 2.
        switch ( position % 7){
            case 0:
                color=R.color.list_color1;
                break;
            case 1:
                color=R.color.list_color2;
                break;
            case 2:
                color=R.color.list_color3;
                break;
            case 3:
                color=R.color.list_color4;
                break;
            case 4:
                color=R.color.list_color5;
                break;
            case 5:
                color=R.color.list_color6;
                break;
            case 6:
                color=R.color.list_color7;
                break;
        }
        // ContextCompat resolves the resource id to an actual color value, which is what
        // setBackgroundColor expects.
        holder.rl.setBackgroundColor(ContextCompat.getColor(context,color));
        holder.name.setText(currentItem.cat_name);
              // The listener is on the name TextView, not the whole card, so only taps on the text
              // switch categories. The position sent is the one captured at this bind.
              holder.name.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      ((All_Category)context).setAdapter(position);
                  }
              });

    }

    @Override
    public int getItemCount() {
        // Runs whenever RecyclerView asks for the count, so this log line is written often.
        Log.e("msggg",String.valueOf(exampleList.size()));
        return exampleList.size();
    }

}
