/*
 * Takes one song name from an EditText and sends it to MineApi.addSong, closing the screen when
 * the server accepts it. A TextWatcher shows or hides a clear icon as the text changes, and
 * tapping that icon empties the field. The right button checks the length first. Text over 16
 * characters shows a message, an empty field just finishes, and any other text is submitted.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

public class PersonalDataSongAddActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.right_btn)
    Button rightBtn;

    @BindView(R.id.edit_activity_personaldata_song_add)
    EditText editSongAdd;
    @BindView(R.id.img_activity_personaldata_song_add_del)
    ImageView imgEditDel;

    private CharSequence temp;

    private MineApi mineApi=Http2.http.createApi(MineApi.class);

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_song_add;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.add_song));
        rightBtn.setText(R.string.wancheng);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {
        editSongAdd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps a reference to the text object whose length afterTextChanged checks to
                // choose the icon's visibility.
                temp=s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the icon on any change; afterTextChanged then hides it again when the
                // length is zero.
                imgEditDel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(temp.length()==0) {
                    imgEditDel.setVisibility(View.GONE);
                }else {
                    imgEditDel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.right_btn,R.id.img_activity_personaldata_song_add_del})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.right_btn:
                // Length is counted in chars, so 17 characters are rejected and 16 are accepted.
                // The emptiness test compares with "" exactly, so text made only of whitespace is
                // submitted.
                if(editSongAdd.getText().length()>16){
                    showMessage(getString(R.string.song_name_too_long));
                }else if("".equals(editSongAdd.getText().toString())){
                    finish();
                }else{
                    addSongName();
                }
                break;

            case R.id.img_activity_personaldata_song_add_del:
                // Clearing the text also fires the watcher; the icon is hidden here as well.
                editSongAdd.setText("");
                imgEditDel.setVisibility(View.GONE);
                break;
        }
    }

    private void addSongName(){
        String strSongName=editSongAdd.getText().toString();
        // The loading dialog is shown through context and dismissed in both the success and the
        // failure callback.
        context.showLoadingDialog();
        mineApi.addSong(strSongName).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                context.dismissLoadingDialog();
                // No data is passed back; PersonalDataSongActivity picks up the added song through
                // its onResume reload.
                finish();
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                context.showMessage(message);
            }
        });
    }
}
