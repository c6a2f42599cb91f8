/*
 * Edits the caption held in ShootPreViewActivity.mCurCaption: its text, colour, opacity and font
 * size. init copies the caption's current values into an EditText preview, the seek bar and
 * fontSize. After that, every control change writes straight to the caption as well as to the
 * preview. The text itself is written only on leaving, through the back icon or back key, and only
 * when CheckUtil.isNull does not flag the trimmed text. mCurCaption must be set before this screen
 * opens, since every method reads it.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.ColorPickerView;

import com.library.activity.BaseActivity;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimelineCaption;

public class EditCationActvity extends BaseActivity {


    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.colorPickerView)
    ColorPickerView colorPickerView;
    /**
     * Caption font size as last sent to the caption. The preview shows half of it.
     */
    private float fontSize;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.btn_translate)
    Button btnTranslate;
    @BindView(R.id.iv_shrink)
    ImageView ivShrink;
    @BindView(R.id.iv_enlarge)
    ImageView ivEnlarge;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_edit_caption;
    }

    @Override
    protected void init(Bundle savedInstanceState) {


        NvsColor color = ShootPreViewActivity.mCurCaption.getTextColor();
        etContent.setText(ShootPreViewActivity.mCurCaption.getText());

        // NvsColor parts run from 0 to 1, so each is scaled by 255 and truncated: 0.5 becomes 127.
        etContent.setTextColor(Color.argb((int) (color.a * 255), (int) (color.r * 255),
                (int) (color.g * 255), (int) (color.b * 255)));
        LogUtil.e("adsfadsf", JsonUtil.toJson(ShootPreViewActivity.mCurCaption.getTextColor()));
        // Opacity as a whole percentage, truncated: alpha 0.5 gives 50, and 0.999 gives 99.
        int progress = (int) ((color.a) * 100);
        seekbar.setProgress(progress);

        btnTranslate.setText(progress + "");
        float alpha = progress / 100f;
        etContent.setAlpha(alpha);

        NvsTimelineCaption mCurCaption = ShootPreViewActivity.mCurCaption;

        LogUtil.e("fdsafasd", mCurCaption.getFontSize());
        fontSize = mCurCaption.getFontSize();
        // The preview is drawn at half the caption size, so a caption size of 40 shows as 20.
        etContent.setTextSize(mCurCaption.getFontSize()/2);

    }

    @Override
    protected void initListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                btnTranslate.setText(progress + "");
                float alpha = progress / (float) 100;
                etContent.setAlpha(alpha);
                // Only alpha changes here, while red, green and blue keep the caption's current
                // values. Progress 30 gives alpha 0.3 on both the preview and the caption.
                NvsColor curColor = ShootPreViewActivity.mCurCaption.getTextColor();
                curColor.a = progress / (float) 100;
                ShootPreViewActivity.mCurCaption.setTextColor(curColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                etContent.setTextColor(color);
                //红、绿、蓝、alpha 换算到 0~1
                NvsColor color1 = new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                        Color.blue(color) / 255f, Color.alpha(color) / 255f);
                // This replaces alpha as well, using the picked colour's own alpha rather than the
                // seek bar value.
                ShootPreViewActivity.mCurCaption.setTextColor(color1);
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_shrink, R.id.iv_enlarge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                String conent = etContent.getText().toString().trim();
                // Empty text keeps the screen open and shows a message. Otherwise the trimmed text
                // goes to the caption before finishResult closes the screen.
                if (CheckUtil.isNull(conent)) {
                    showMessage(getString(R.string.not_null_content));
                } else {
                    ShootPreViewActivity.mCurCaption.setText(conent);
                    finishResult();

                }
                break;
            case R.id.iv_shrink:
                // Each tap changes the caption size by 2, which moves the halved preview size by
                // 1. A tap that would leave no positive size does nothing.
                if (fontSize <= 2) {
                    break;
                }
                fontSize -= 2;
                etContent.setTextSize(fontSize/2);

                ShootPreViewActivity.mCurCaption.setFontSize(fontSize);
                break;

            case R.id.iv_enlarge:
                // There is no upper limit: 40 becomes 42, and the preview becomes 21.
                fontSize += 2;
                etContent.setTextSize(fontSize/2);

                ShootPreViewActivity.mCurCaption.setFontSize(fontSize);
                break;
        }
    }


    /**
     * Same check as the back icon. super.onBackPressed is not called, so the back key cannot leave
     * while the text is empty.
     */
    @Override
    public void onBackPressed() {
        String conent = etContent.getText().toString().trim();
        if (CheckUtil.isNull(conent)) {
            showMessage(getString(R.string.not_null_content));
        } else {
            ShootPreViewActivity.mCurCaption.setText(conent);
            finishResult();
        }

    }
}
