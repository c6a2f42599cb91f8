/*
 * List adapter for MapModel items shown in a popup. newView creates a holder for each inflated row
 * and stores it as the view's tag. holderView reads that tag to set the item's text, colours the
 * text by selection state, and shows or hides the icon.
 */
package com.library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;
import com.library.dto.MapModel;

import java.util.List;

public class TotalPopAdapter extends MyMBaseAdapter {

    public TotalPopAdapter(Context context, List<?> list, int layoutID) {
        super(context, list, layoutID);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.modelName = (TextView) convertView.findViewById(R.id.textView);
        viewHolder.iconView=(ImageView)convertView.findViewById(R.id.icon);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, Object itemObject, int position) {
        MapModel model = (MapModel)itemObject;
        // Works only on views that went through newView, because the holder comes from the tag set
        // there.
        TotalPopAdapter.ViewHolder holder=(TotalPopAdapter.ViewHolder)convertView.getTag();
        holder.modelName.setText(model.value);
        if(model.hasSelected){
         holder.modelName.setTextColor(context.getResources().getColor(R.color.main_color));
        }else{
            holder.modelName.setTextColor(context.getResources().getColor(R.color.text_color_main));
        }
        // A null icon hides the image view. The other branch must set it back to VISIBLE because a
        // recycled row keeps the visibility left by its previous item.
        if(model.icon==null){
            holder.iconView.setVisibility(View.GONE);
        }else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(model.icon);
        }
    }

    public class ViewHolder{
       TextView  modelName;
       ImageView iconView;
    }


}
