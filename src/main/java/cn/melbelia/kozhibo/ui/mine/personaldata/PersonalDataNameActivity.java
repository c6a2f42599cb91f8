/*
 * Edits the user's nickname. The field rejects a lone space or newline as input, and a delete icon
 * tracks whether there is text. The finish button checks the length and then sends the name to
 * MineApi.filterWord. If the server reports blocked words they are shown to the user; otherwise
 * the server's returned content goes back to the caller under "Name" and the screen closes.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.FilterCommentDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;

public class PersonalDataNameActivity extends BasicActivity implements TextWatcher{


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.edit_activity_personaldata_name)
    EditText editName;
    @BindView(R.id.img_activity_personaldata_name_del)
    ImageView imgEditDel;

    /**
     * Created once per activity from the shared Http2 client.
     */
    private MineApi mineApi= Http2.http.createApi(MineApi.class);
    /**
     * Inclusive bounds: names of 2 to 16 characters are sent, while "a" or a 17-character name
     * only shows a message.
     */
    private final int nameLengthMin = 2;
    private final int nameLengthMax = 16;
    private final String keyName="Name";


    @Override
    protected void onGetBundle(Bundle bundle) {
        editName.setText(bundle.getString("nickname"));
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_name;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar,getString(R.string.nickname));
        rightBtn.setText(getString(R.string.wancheng));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        // Applies the space and newline filter to all later edits.
        editName.setFilters(new InputFilter[]{filter});
        if (editName.getText().length() > 0){
            imgEditDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        editName.addTextChangedListener(this);
    }

    @OnClick({R.id.right_btn, R.id.img_activity_personaldata_name_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                String strName = editName.getText().toString();
                if (strName.length() < nameLengthMin || strName.length() > nameLengthMax){
                    showMessage(getString(R.string.nick_2_16));
                } else {
                    filterWord(strName);
                }

                break;
            case R.id.img_activity_personaldata_name_del:
                editName.setText("");
                imgEditDel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private CharSequence temp;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Remembered so that afterTextChanged can decide whether to show the delete icon.
        temp=s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        imgEditDel.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // temp is set in beforeTextChanged, which the TextWatcher contract calls before this, so
        // it is not null here.
        if (temp.length()==0){
            imgEditDel.setVisibility(View.GONE);
        }else{
            imgEditDel.setVisibility(View.VISIBLE);
        }
    }
    private InputFilter filter=new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Drops an insertion that is exactly one space or one newline by returning "", while
            // returning null keeps the source. A pasted "a b" is not a lone space, so it is kept.
            if(source.toString().contentEquals(" ")||source.toString().contentEquals("\n")){

                return "";

            }
            return null;

        }
    };


    private void filterWord(String content){

        showLoadingDialog();

        // The result arrives through CallBack, and the loading dialog is dismissed on both the
        // success and the fail path.
        mineApi.filterWord(content).enqueue(new CallBack<FilterCommentDto>() {
            @Override
            public void success(FilterCommentDto response) {
                dismissLoadingDialog();

                if(!CheckUtil.isNull(response.getBlockContent())){
                    String blockMessage = getString(R.string.contant_mingan);

                    // Blocked terms arrive comma-separated and each is appended in curly quotes,
                    // so "x,y" becomes the message followed by “x”“y”.
                    String[] blocks = response.getBlockContent().split(",");
                    for(String block:blocks){
                        blockMessage = blockMessage +"“"+block+"”";
                    }

                    showMessage(blockMessage);

                }else{
                    Intent intent = new Intent();
                    // Returns the content from the server response, not the typed text, with
                    // result code 1.
                    intent.putExtra(keyName, response.getContent());
                    setResult(1, intent);
                    finish();
                }


            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });

    }

}
