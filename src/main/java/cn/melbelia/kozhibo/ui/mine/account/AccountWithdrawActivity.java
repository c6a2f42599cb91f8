/*
 * Lets a user withdraw gold. Each time the screen resumes it checks the live status, and only
 * status 3 goes on to load the balance; the balance response fills the balance field and sets the
 * submit button's label. That label then works as state: onClick compares it with string resources
 * to decide whether to refuse or to go on validating the amount, account and name before sending
 * the withdrawal request. A text watcher on the amount field asks the server for the matching
 * payout on every edit and shows it. The right toolbar button opens the withdrawal record list.
 */
package cn.melbelia.kozhibo.ui.mine.account;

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
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.MyWarnDialog;
import cn.melbelia.kozhibo.dto.BalanceDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.live.ShowLiveTextActivity;

import com.library.activity.BasicActivity;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;

import java.math.BigDecimal;

public class AccountWithdrawActivity extends BasicActivity {

    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.edit_activity_account_withdraw_name)
    EditText editWithdrawName;
    @BindView(R.id.btn_activity_account_withdraw_submit)
    Button btnSubmit;
    @BindView(R.id.edit_activity_account_withdraw_alipay_number)
    EditText editAlipayNumber;
    @BindView(R.id.edit_activity_account_withdraw_number)
    EditText editGold;
    @BindView(R.id.tv_activity_account_withdraw_money)
    TextView tvMoney;
    @BindView(R.id.tv_activity_account_withdraw_to_account_money)
    TextView tvToAccountMoney;
    /**
     * Created once in init and reused for every warning that onClick shows.
     */
    MyWarnDialog dialog;
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    /**
     * Null until getBalance succeeds; onClick refuses to submit while it is null.
     */
    private BigDecimal balance;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account_withdraw;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.tixian));
        // Turns the toolbar's right button into a visible, transparent text link to the withdrawal
        // records.
        rightBtn.setText(R.string.tixian_record);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        dialog = new MyWarnDialog(context);
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only the first, so the status and balance are reloaded after
        // the user comes back from another screen.
        super.onResume();
        //查询主播状态，决定能否提现
        getLiveStatus();
    }


    private void getLiveStatus() {
        showLoadingDialog();
        liveApi.getLiveStatus().enqueue(new CallBack<Integer>() {
            @Override
            public void success(final Integer response) {
                dismissLoadingDialog();
                switch (response) {
                    // Status 3 is the only value that leads on to loading the balance.
                    case 3:
                        //可以提现
                        getBalance();
                        break;
                    case 4:
                        //4已经封号
                        showMessage(getString(R.string.has_fenghao));
                        // For status 4 the message is shown and the screen closes without loading
                        // the balance.
                        finish();
                        break;
                    default:
                        //弹框
                        HintDialog dialog = new HintDialog(context, getString(R.string.zhubo_can_tixian), new String[]{getString(R.string.cancle), getString(R.string.apply_zhubo)});
                        dialog.setCallback(new HintDialog.Callback() {
                            @Override
                            public void callback() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("Status", response);
                                bundle.putInt("type", 1);
                                // Only statuses 0, 1 and 2 open ShowLiveTextActivity, carrying the
                                // status and type 1. For any other status the confirm choice
                                // starts nothing.
                                if (response == 0 || response == 1 || response == 2) {
                                    startActivityLive(bundle, ShowLiveTextActivity.class);
                                }
                            }

                            @Override
                            public void cancel() {
                                finish();
                            }
                        });
                        // With both flags off, neither an outside touch nor the back key closes
                        // the dialog, so the user must pick one of its two buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;


                }

            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });


    }


    private void getBalance() {
        showLoadingDialog();
        mineApi.getBalance().enqueue(new CallBack<BalanceDto>() {
            @Override
            public void success(BalanceDto response) {
                dismissLoadingDialog();
                // The label shows the amount rounded to two decimals, while the full BigDecimal is
                // kept for the comparisons in onClick.
                tvMoney.setText(StringUtil.to2Decimal(response.getBalance().doubleValue()));
                balance = response.getBalance();
                // Order matters: isApply 1 or 2 wins over the balance check. With isApply 0 and a
                // balance of 80 the label becomes buzu_100; with isApply 2 and a balance of 80 it
                // becomes liji_tixian. If no branch matches, the label keeps its previous text.
                if (response.getIsApply() == 1) {
                    btnSubmit.setText(R.string.has_shenqing);
                } else if (response.getIsApply() == 2) {
                    btnSubmit.setText(R.string.liji_tixian);
                } else if (balance.doubleValue() < 100) {
                    btnSubmit.setText(R.string.buzu_100);
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    @Override
    protected void initListener() {
        editGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                BigDecimal gold;
                // An empty field counts as zero, so clearing the field still sends a request and
                // shows the payout for 0.
                if (CheckUtil.isNull(editGold.getText().toString().trim())) {
                    gold = new BigDecimal("0");
                } else {
                    gold = new BigDecimal(editGold.getText().toString().trim());
                }
                // Every edit sends its own request, and each response overwrites the payout label
                // as it arrives.
                mineApi.getBalanceAndMoney(gold).enqueue(new CallBack<BalanceDto>() {
                    @Override
                    public void success(BalanceDto response) {
                        // The label is built from a prefix, the payout rounded to two decimals,
                        // and a unit suffix.
                        tvToAccountMoney.setText(getString(R.string.daozhang_jine) + StringUtil.to2Decimal(response.getMoney().doubleValue()) + getString(R.string.yuan));
                    }

                    @Override
                    public void fail(int code, String message) {
                        showMessage(message);
                    }

                });
            }
        });

    }

    @OnClick({R.id.right_btn, R.id.btn_activity_account_withdraw_submit})
    public void onClick(View view) {
        BigDecimal bigGold;
        // The amount is parsed before the switch for both buttons, with an empty field read as
        // zero.
        if (CheckUtil.isNull(editGold.getText().toString().trim())) {
            bigGold = new BigDecimal("0");
        } else {
            bigGold = new BigDecimal(editGold.getText().toString().trim());
        }
        switch (view.getId()) {
            case R.id.right_btn:
                // Opens the record list with no extras.
                startActivity(null, AccountWithdrawListActivity.class);
                break;
            case R.id.btn_activity_account_withdraw_submit:
                // The checks run in this order, and the first one that fails stops the submit with
                // a message or dialog.
                if (balance == null) {
                    showMessage(getString(R.string.huoqu_yue));
                    return;
                } else if (getString(R.string.has_shenqing).equals(btnSubmit.getText())) {
                    showMessage(getString(R.string.wait_tixian));
                    return;
                } else if (getString(R.string.buzu_100).equals(btnSubmit.getText())) {
                    dialog.setContent(getString(R.string.buzu_100));
                    dialog.show();
                    return;
                } else if (CheckUtil.isNull(editGold.getText().toString().trim())) {
                    showMessage(getString(R.string.print_jinbishu));
                    return;
                } else if (bigGold.doubleValue() < 100) {
                    dialog.setContent(getString(R.string.atlast_100));
                    dialog.show();
                    return;
                } else if (bigGold.doubleValue() > 200000) {
                    dialog.setContent(getString(R.string.at_most_20));
                    dialog.show();
                    return;
                } else if (bigGold.doubleValue() > balance.doubleValue()) {
                    showMessage(getString(R.string.jinbi_buzu) + bigGold.intValue() + getString(R.string.cannot_tixian));
                    return;
                } else if (CheckUtil.isNull(editAlipayNumber.getText().toString().trim())) {
                    showMessage(getString(R.string.zhifubao_account));
                    return;
                } else if (CheckUtil.isNull(editWithdrawName.getText().toString().trim())) {
                    showMessage(getString(R.string.print_real_name));
                    return;
                } else {
                    showLoadingDialog();
                    // The amount is parsed again from the trimmed field text, which gives the same
                    // value as bigGold because the field is not empty at this point.
                    mineApi.withdrawMoneny(new BigDecimal(editGold.getText().toString().trim()), editAlipayNumber.getText().toString().trim(), editWithdrawName.getText().toString().trim()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.has_shenqing));
                            // Closing the screen means the next visit reloads the status and
                            // balance, which shows the pending-application label.
                            finish();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });

                }
                break;
        }
    }
}
