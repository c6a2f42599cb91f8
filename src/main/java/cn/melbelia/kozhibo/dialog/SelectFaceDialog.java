/*
 * Bottom-anchored grid of face effects for the camera. Each effect pairs a capture-scene asset
 * with a license asset at the same index in two parallel arrays. The constructor initialises the
 * AR effect library with two model assets and then builds the list. That list starts with an empty
 * FaceDto and adds one FaceDto per path pair, so grid position p holds the pair at array index p -
 * 1. Tapping a cell that is not already selected marks it in the adapter and reports the position
 * and its FaceDto to the callback.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.FaceGridAdapter2;
import cn.melbelia.kozhibo.tiaotiaoDto.FaceDto;

import com.meicam.sdk.NvsAREffect;

import java.util.ArrayList;
import java.util.List;

public class SelectFaceDialog extends Dialog {
    String TAG = "SelectFaceDialog";
    private FaceGridAdapter2 mAdapter;
    private List<FaceDto> mData = new ArrayList<>();
    private Context context;
    private Callback callback;
    /**
     * Must stay the same length as, and in the same order as, licPath. The build loop indexes both
     * arrays with the same counter, bounded by this array's length.
     */
    private String[] filePath = new String[]{
            "assets:/1F0B1474-B053-4D32-B8E1-2ED87C43F860.2.capturescene",
            "assets:/3EEF0499-2543-4478-A5F0-568D51DA5902.12.capturescene",
            "assets:/4FB1AC3F-2F86-4C66-9763-32D57FDB123A.2.capturescene",
            "assets:/9A086C58-8DBD-440C-ADC2-F80D58264E32.4.capturescene",
            "assets:/21F35CFA-096D-4F18-83AD-8C7E0CAA1A3F.2.capturescene",
            "assets:/703AB9D9-66A9-4348-93C3-E84C44DB187D.2.capturescene",
            "assets:/828FA54C-5C73-449D-B16C-52FCC0DA5B2A.18.capturescene",
            "assets:/09869695-3ADF-4616-8ED1-BADFD23FCBFA.2.capturescene",
            "assets:/CECA8BAD-98C5-4F70-BDCE-4178683A574C.2.capturescene",
            "assets:/D2E5518D-743F-4947-B465-744573586B0F.2.capturescene",
            "assets:/E1A2EE81-135F-4B34-92A2-38881FB74599.2.capturescene"
    };

    private String[] licPath = new String[]{
            "assets:/1F0B1474-B053-4D32-B8E1-2ED87C43F860.lic",
            "assets:/3EEF0499-2543-4478-A5F0-568D51DA5902.lic",
            "assets:/4FB1AC3F-2F86-4C66-9763-32D57FDB123A.lic",
            "assets:/9A086C58-8DBD-440C-ADC2-F80D58264E32.lic",
            "assets:/21F35CFA-096D-4F18-83AD-8C7E0CAA1A3F.lic",
            "assets:/703AB9D9-66A9-4348-93C3-E84C44DB187D.lic",
            "assets:/828FA54C-5C73-449D-B16C-52FCC0DA5B2A.lic",
            "assets:/09869695-3ADF-4616-8ED1-BADFD23FCBFA.lic",
            "assets:/CECA8BAD-98C5-4F70-BDCE-4178683A574C.lic",
            "assets:/D2E5518D-743F-4947-B465-744573586B0F.lic",
            "assets:/E1A2EE81-135F-4B34-92A2-38881FB74599.lic"
    };
    @BindView(R.id.gridview)
    GridView gridview;

    public SelectFaceDialog(Context context) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_select_face);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.context = context;
        // 初始化SDK
        NvsAREffect.Init("assets:/model/facedetectmodel.xml", "assets:/model/landmarkmode.mod");

        // Leading entry with no file or license path, so position 0 in the grid carries no effect
        // paths.
        FaceDto face = new FaceDto();
        mData.add(face);

        // Eleven path pairs give mData twelve entries. For example, position 3 holds filePath[2]
        // and licPath[2].
        for (int i = 0; i < filePath.length; i++) {
            face = new FaceDto();
            face.setFilePath(filePath[i]);
            face.setLicPath(licPath[i]);
            mData.add(face);
        }

        mAdapter = new FaceGridAdapter2(context, mData);
        gridview.setAdapter(mAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // current_position lives on the adapter so it can draw the selection. A repeated
                // tap on the selected cell does nothing, so the callback fires only when the
                // selection changes.
                if (mAdapter.current_position != position) {
                    mAdapter.current_position = position;
                    mAdapter.notifyDataSetChanged();
                    if (callback != null) {
                        // The index passed is the grid position, which counts the leading empty
                        // entry; the dialog stays open afterwards.
                        callback.onMagicFace(position, mData.get(position));

                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public interface Callback {
        void onMagicFace(int position, FaceDto face);
    }
}
