package cn.melbelia.kozhibo.dialog.shootadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.FaceDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 拍摄时的人脸道具网格。The first cell is "no prop" (its FaceDto has no file); the others are the
 * bundled props, numbered from 1. The cell at current_position is drawn red.
 */
public class FaceGridAdapter2 extends MBaseAdapter<FaceDto> {

    /**
     * Starts at 0, the "no prop" cell. The caller changes it and refreshes the grid.
     */
    public int current_position;

    public FaceGridAdapter2(Context context, List<FaceDto> data) {
        super(context, data, R.layout.item_face_grid);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, FaceDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (position == 0) {
            holder.ivFace.setImageResource(R.mipmap.x_ic_21);
            holder.tvName.setText(R.string.face_none);
        } else {
            holder.ivFace.setImageResource(R.mipmap.icon_face_prop);
            holder.tvName.setText(context.getString(R.string.face_prop_index, position));
        }
        if (position == current_position) {
            holder.tvName.setTextColor(Color.parseColor("#df3234"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    class ViewHolder {
        @BindView(R.id.iv_face)
        ImageView ivFace;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
