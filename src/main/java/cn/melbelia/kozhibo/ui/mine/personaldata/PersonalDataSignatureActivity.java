/*
 * Edits a signature text and returns it to the caller after a server-side word check. onGetBundle
 * fills the EditText from the "signature" extra, and the TextWatcher keeps a counter label in step
 * with the text length. On the right button, trimmed empty text is returned at once. Other text
 * goes to MineApi.filterWord, and the caller gets a result only when the response has no blocked
 * content. The result Intent carries the text under "Signature" with result code 1.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.FilterCommentDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;

/**
 * 编辑个性签名
 */

public class PersonalDataSignatureActivity extends BasicActivity implements TextWatcher {

    /**
     * Created when the field is initialized, so Http2.http must be set up before this activity is
     * constructed.
     */
    private MineApi mineApi=Http2.http.createApi(MineApi.class);

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.edit_activity_personaldata_signature)
    EditText editSignature;

    @BindView(R.id.tv_activity_personaldata_signature_textlength)
    TextView tvTextlength;
    @BindView(R.id.right_btn)
    Button rightBtn;

    private final String keySignature="Signature";
    private final int textLengthMax=100;

    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
    private final int requestCode=1;

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_signature;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.signture));
        rightBtn.setText(R.string.wancheng);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        // Covers text already present when init runs; later edits update the label through
        // afterTextChanged.
        if(editSignature.getText().length()>0){
            tvTextlength.setText(editSignature.getText().length()+"/1000");
        }
    }

    @Override
    protected void initListener() {
        editSignature.addTextChangedListener(this);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Expects the caller to pass the current signature under the "signature" key.
        String signature=bundle.getString("signature");
        editSignature.setText(signature);
    }

    @OnClick(R.id.right_btn)
    public void onClick(){
        // Trimmed, so input made only of whitespace counts as empty and skips the server check.
        String signature=editSignature.getText().toString().trim();
        if(CheckUtil.isNull(signature)) {
            // An empty signature needs no sensitive-word check
            Intent intent = new Intent();
            intent.putExtra(keySignature, signature);
            setResult(requestCode, intent);
            finish();
        }else{
            filterWord(signature);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The label shows the current character count; for example, 12 characters gives "12/1000".
        tvTextlength.setText(s.length()+"/1000");
    }

    private void filterWord(String content) {
        // Both callbacks dismiss the loading dialog, so any reply closes it.
        showLoadingDialog();
        mineApi.filterWord(content).enqueue(new CallBack<FilterCommentDto>() {
            @Override
            public void success(FilterCommentDto response) {
                dismissLoadingDialog();
                if(!CheckUtil.isNull(response.getBlockContent())){
                    String blockMessage=getString(R.string.contant_mingan);
                    // Blocked words arrive comma-separated. Each one is wrapped in curly quotes
                    // and appended, so "a,b" becomes the message prefix followed by “a”“b”.
                    String[] blocks=response.getBlockContent().split(",");
                    for (String block : blocks) {
                        blockMessage += "“"+block+"”";
                    }
                    showMessage(blockMessage);
                }else{
                    Intent intent = new Intent();
                    // Returns the response's content rather than the typed text, so the caller
                    // receives the server's version of the signature.
                    intent.putExtra(keySignature, response.getContent());
                    setResult(requestCode, intent);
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
