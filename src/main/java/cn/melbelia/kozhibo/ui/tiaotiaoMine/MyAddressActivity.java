/*
 * Shows the user's shipping addresses and reloads them from the server on every resume, so
 * additions and edits made in AddAddressActivity appear on return. Adapter callbacks handle edit,
 * set-default and delete; set-default and delete both end by calling initData again. If opened
 * through openActivity with a nonzero request code, tapping a row sends the chosen address id back
 * to the caller and closes the screen. mData is the shared list that both the adapter and the
 * row-tap handler index by position.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.AddressDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.MyAddressAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：我的收货地址
 */

public class MyAddressActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.ll_add_address)
    LinearLayout llAddAddress;
    private MyAddressAdapter mAdapter;
    MineApi mineApi = Http.http.createApi(MineApi.class);
    /**
     * Holds the latest list from the server; the row-tap handler reads it by position, so it must
     * stay in step with what the adapter shows.
     */
    private List<AddressDto> mData = new ArrayList<AddressDto>();

    /**
     * Zero means the screen is only for browsing; any other value lets a row tap return a picked
     * address.
     */
    private int openRequestCode;

    /**
     * The same code goes into the bundle and into startForResult, so onGetBundle sees the caller's
     * request code; passing 0 turns off row selection.
     */
    public static void openActivity(BaseActivity context, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        context.startForResult(bundle, requestCode, MyAddressActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Falls back to 0 when the key is absent, for example when the screen is opened with a
        // plain startActivity.
        openRequestCode = bundle.getInt("requestCode", 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_address;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.manager_address));

        mAdapter = new MyAddressAdapter(context, mData);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in init means the list is fetched again each time the screen
        // comes back to the front, including after AddAddressActivity finishes.
        super.onResume();
        initData();
    }

    private void initData() {
        showLoadingDialog();
        mineApi.getMyAddressList(99, 1)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<List<AddressDto>>() {
                    @Override
                    public void success(List<AddressDto> response) {
                        dismissLoadingDialog();
                        // Clearing before addAll replaces the contents instead of appending, so
                        // repeated resumes do not duplicate rows.
                        mData.clear();
                        mData.addAll(response);
                        mAdapter.updateAddress(response);
                        // An empty result switches the tip layout to its empty view; anything else
                        // shows the list.
                        if(mData.size()==0){
                            tipLayout.showEmpty();
                        }else{
                            tipLayout.showContent();
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // On failure the earlier list and tip state stay as they were; only a
                        // toast is shown.
                        dismissLoadingDialog();
                        ToastUtils.showToast(context,errCode, message);
                    }
                });
    }

    @Override
    protected void initListener() {
        mAdapter.setListener(new MyAddressAdapter.OnItemClickListener() {
            @Override
            public void onClickEdit(AddressDto itemObject, int position) {
                // The edit screen gets the whole row object under "AddressDto"; when it returns,
                // onResume reloads the list.
                Bundle bundle = new Bundle();
                bundle.putParcelable("AddressDto",itemObject);
                startActivity(bundle,AddAddressActivity.class);
            }

            @Override
            public void onSetDefault(AddressDto itemObject, int position) {
                // The update request carries every field of the row unchanged, with defAddr set to
                // 1 to mark this address as the default.
                Map<String, Object> params = new HashMap<>();
                params.put("addrId", itemObject.getAddrId());
                params.put("name", itemObject.getName());
                params.put("mobile", itemObject.getMobile());
                params.put("addr", itemObject.getAddr());
                params.put("areaId", itemObject.getAreaId());
                params.put("defAddr", 1);
                showLoadingDialog();
                mineApi.updateMyAddress(params)
                        .compose(applySchedulers())
                        .subscribe(new RequestCallBack<Void>() {
                            @Override
                            public void success(Void response) {
                                dismissLoadingDialog();
                                // Reloading shows the server's new default flags across all rows,
                                // not just the tapped one.
                                initData();
                            }

                            @Override
                            public void fail(int errCode, String message) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(context, errCode, message);
                            }
                        });
            }

            @Override
            public void onClickDelete(long addressId, int position) {
                // Deletion waits for the user to confirm; no loading dialog is shown, and the hint
                // dialog stays open until the request succeeds or fails.
                final HintDialog dialog = new HintDialog(context,getString(R.string.confirm_delete_address));
                dialog.show();
                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        mineApi.deleteMyAddress(addressId)
                                .compose(context.applySchedulers())
                                .subscribe(new RequestCallBack<Void>() {
                                    @Override
                                    public void success(Void response) {
                                        dialog.dismiss();
                                        showToast(getString(R.string.delete_success));
                                        // Refetching after a delete keeps mData and the adapter
                                        // aligned, so later row taps index the correct address.
                                        initData();
                                    }

                                    @Override
                                    public void fail(int errCode, String message) {
                                        dialog.dismiss();
                                        ToastUtils.showToast(context,errCode, message);
                                    }
                                });
                    }
                });

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only in pick mode. For example, if the screen was opened with request code
                // 5, tapping row 2 puts mData.get(2).getAddrId() under "addressId" and finishes
                // with that intent.
                if (openRequestCode != 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("addressId", mData.get(position).getAddrId());
                    intent.putExtras(bundle);
                    finishResult(intent);
                }
            }
        });
    }

    @OnClick(R.id.ll_add_address)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_address:
                // A null bundle sends no AddressDto to AddAddressActivity, unlike the edit path,
                // which passes the row.
                startActivity(null, AddAddressActivity.class);
                break;
        }
    }
}
