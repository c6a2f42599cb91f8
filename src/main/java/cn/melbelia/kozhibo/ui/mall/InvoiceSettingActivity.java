/*
 * Lets the user choose no invoice, or a paper invoice with a personal or company title, starting
 * from six values passed in the launch bundle. init restores the radio choices and visible fields
 * from those values. The listeners keep field visibility in step with later choices, and the
 * confirm button validates the input. Every exit returns the same six keys to the caller through
 * finishResult, so the caller reads back the values it sent in. Choosing no invoice finishes at
 * once with default values.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;

/**
 * 类描述:发票设置
 */
public class InvoiceSettingActivity extends BaseActivity {
    /**
     * Marker values that are only compared with each other.
     */
    private static final int NO_INVOICE = 20;//不需要发票
    private static final int PAPER_INVOICE = 282;//纸质发票
    private static final int PERSON = 695;//个人
    private static final int COMPANY = 710;//公司

    /**
     * These are static, so the choices are shared by every instance and outlive the activity
     * within the process. INVOICE_HEAD is changed only by the head radio listener and decides
     * which branch confirm takes.
     */
    private static int INVOICE_TYPE = PAPER_INVOICE;
    private static int INVOICE_HEAD = PERSON;

    private int needInvoice;//0不需要 1需要
    private String invoiceTitle;
    private int invoiceType;//发票类型
    private String invoiceContent;
    private int invoiceTitleType;//发票抬头操作 ，1:个人 2：公司
    private String taxIdentificationNumber;

    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.rg_invoice_type)
    RadioGroup rgInvoiceType;
    @BindView(R.id.rg_invoice_head)
    RadioGroup rgInvoiceHead;
    @BindView(R.id.et_invoice_head)
    EditText etInvoiceHead;
    @BindView(R.id.et_invoice_num)
    EditText etInvoiceNum;
    @BindView(R.id.ll_showOrhide)
    LinearLayout llShowOrhide;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so an absent needInvoice opens in the
        // no-invoice state and an absent invoiceTitleType matches neither head choice.
        needInvoice = bundle.getInt("needInvoice");
        invoiceTitle = bundle.getString("invoiceTitle");
        invoiceType = bundle.getInt("invoiceType");
        invoiceContent = bundle.getString("invoiceContent");
        invoiceTitleType = bundle.getInt("invoiceTitleType");
        taxIdentificationNumber = bundle.getString("taxIdentificationNumber");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_setting_invoice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.set_fapiao_info));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightBtn.setText(R.string.queding);

        // needInvoice 0 means no invoice and hides the title section; any other value is treated
        // as paper.
        if (needInvoice == 0) {
            rgInvoiceType.check(R.id.rb_no_invoice);
            llShowOrhide.setVisibility(View.GONE);
        } else {
            rgInvoiceType.check(R.id.rb_paper_invoice);
            llShowOrhide.setVisibility(View.VISIBLE);
            // The tax number field is shown only for a company title. A title type other than 1 or
            // 2 leaves the head radios and fields as the layout defines them.
            if (invoiceTitleType == 1) {
                rgInvoiceHead.check(R.id.rb_person);
                etInvoiceHead.setText(invoiceTitle);
                etInvoiceNum.setVisibility(View.GONE);
            } else if (invoiceTitleType == 2) {
                rgInvoiceHead.check(R.id.rb_company);
                etInvoiceHead.setText(invoiceTitle);
                etInvoiceNum.setVisibility(View.VISIBLE);
                etInvoiceNum.setText(taxIdentificationNumber);
            }
        }
    }

    @Override
    protected void initListener() {
        // Checking no invoice finishes at once with the same default values the confirm button
        // sends for that case, so the two sets must be kept equal.
        rgInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                switch (i) {
                    case R.id.rb_no_invoice:
                        INVOICE_TYPE = NO_INVOICE;
                        llShowOrhide.setVisibility(View.GONE);

                        bundle.putInt("needInvoice", 0);
                        bundle.putString("invoiceTitle", "");
                        bundle.putInt("invoiceType", 1);
                        bundle.putString("invoiceContent", "");
                        bundle.putInt("invoiceTitleType", 1);
                        bundle.putString("taxIdentificationNumber", "");

                        intent.putExtras(bundle);
                        finishResult(intent);
                        break;
                    case R.id.rb_paper_invoice:
                        // Paper only reveals the title section; nothing is returned until confirm.
                        llShowOrhide.setVisibility(View.VISIBLE);
                        INVOICE_TYPE = PAPER_INVOICE;
                        break;
                }

            }
        });
        rgInvoiceHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Switching the head toggles the tax field but keeps any text typed in it; the
                    // person branch of confirm ignores that text.
                    case R.id.rb_person:
                        INVOICE_HEAD = PERSON;
                        etInvoiceNum.setVisibility(View.GONE);
                        break;
                    case R.id.rb_company:
                        INVOICE_HEAD = COMPANY;
                        etInvoiceNum.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.right_btn)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The current radio state, not needInvoice from the bundle, decides the no-invoice case.
        if (rgInvoiceType.getCheckedRadioButtonId() == R.id.rb_no_invoice) {
            bundle.putInt("needInvoice", 0);
            bundle.putString("invoiceTitle", "");
            bundle.putInt("invoiceType", 1);
            bundle.putString("invoiceContent", "");
            bundle.putInt("invoiceTitleType", 1);
            bundle.putString("taxIdentificationNumber", "");
            intent.putExtras(bundle);
            finishResult(intent);
            return;
        }
        // Any head other than PERSON takes the else branch, which also requires a tax number.
        if (INVOICE_HEAD == PERSON) {
            String invoiceTitle = etInvoiceHead.getText().toString();
            // A missing title shows a toast and leaves the screen open with nothing returned.
            if (CheckUtil.isNull(invoiceTitle)) {
                showToast(getString(R.string.print_fapiao_taitou));
            } else {
                bundle.putInt("needInvoice", 1);
                bundle.putString("invoiceTitle", invoiceTitle);
                // Every confirmed paper result sends invoiceType 1 and content "明细". Only the title type
                // and the tax number differ between person and company.
                bundle.putInt("invoiceType", 1);
                bundle.putString("invoiceContent", "明细");
                bundle.putInt("invoiceTitleType", 1);
                bundle.putString("taxIdentificationNumber", "");
                intent.putExtras(bundle);
                finishResult(intent);
            }
        } else {
            String invoiceTitle = etInvoiceHead.getText().toString();
            String taxIdentificationNumber = etInvoiceNum.getText().toString();
            // The title is checked before the tax number, so only the first missing value is
            // reported.
            if (CheckUtil.isNull(invoiceTitle)) {
                showToast(getString(R.string.print_fapiao_taitou));
            } else if (CheckUtil.isNull(taxIdentificationNumber)) {
                showToast(getString(R.string.nashuishibie));
            } else {
                bundle.putInt("needInvoice", 1);
                bundle.putString("invoiceTitle", invoiceTitle);
                bundle.putInt("invoiceType", 1);
                bundle.putString("invoiceContent", "明细");
                bundle.putInt("invoiceTitleType", 2);
                bundle.putString("taxIdentificationNumber", taxIdentificationNumber);
                intent.putExtras(bundle);
                finishResult(intent);
            }
        }
    }
}
