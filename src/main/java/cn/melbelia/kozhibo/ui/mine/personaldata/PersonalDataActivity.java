/*
 * Shows the signed-in user's profile and sends each edited field to the server. The PersonlInfoDto
 * taken from the launch bundle is the shared state. initUserData and checkSexType draw it into the
 * bound views. onClick passes its current values to a per-field editor activity started for a
 * result, and onActivityResult writes the returned value back into the dto, posts it through
 * UpdateUserInfoUtils and usually updates the label only in the success callback. The avatar takes
 * a longer path: pick or capture an image, crop it into a temp file, upload it with MyQiniuUtils,
 * then save the resulting URL. Which profile sections appear depends on the sex type, which
 * checkSexType applies during init and again after the sex-type editor returns.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.api.UpdateUserInfoUtils;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.dialog.SelectTimeDialog;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.dto.UserInfoDto;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.QiNiuUrlUtils;
import cn.melbelia.kozhibo.util.StatusBarUtil;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.utils.SdCardUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Screen state lives mainly in infoDto. Most edit paths write the returned value into it, so
 * reopening an editor starts from the latest value even before the label changes.
 */
public class PersonalDataActivity extends BasicActivity {
    /**
     * Made visible by checkSexType when the sex type is 2.
     */
    @BindView(R.id.ll_activity_personaldata_gay)
    LinearLayout llGay;
    /**
     * Row whose click listener checkSexType sets or clears; it opens the sex-type editor only
     * while the sex type is 0.
     */
    @BindView(R.id.rl_activity_personaldata_main_sextype)
    RelativeLayout rlSextype;
    /**
     * Indicator shown by checkSexType only while the sex type is 0.
     */
    @BindView(R.id.img_activity_personaldata_main_sextype)
    ImageView imgSextype;
    /**
     * Made visible by checkSexType when the sex type is 3.
     */
    @BindView(R.id.ll_activity_personaldata_lesbian)
    LinearLayout llLesbian;
    @BindView(R.id.tv_activity_personaldata_main_sex)
    TextView tvSex;
    /**
     * Shows the sex-type label. onClick reads its text back to decide whether the sex row may
     * still be edited.
     */
    @BindView(R.id.tv_activity_personaldata_main_type)
    TextView tvType;
    @BindView(R.id.iv_avart)
    CircleImageView ivAvart;
    @BindView(R.id.rl_activity_personaldata_main_name)
    RelativeLayout rlName;
    @BindView(R.id.rl_activity_personaldata_main_sex)
    RelativeLayout rlSex;
    @BindView(R.id.rl_activity_personaldata_main_signature)
    RelativeLayout rlSignature;
    @BindView(R.id.rl_activity_personaldata_main_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_activity_personaldata_main_age)
    RelativeLayout rlAge;
    @BindView(R.id.rl_activity_personaldata_main_profession)
    RelativeLayout rlProfession;
    @BindView(R.id.rl_activity_personaldata_main_identity)
    RelativeLayout rlIdentity;
    @BindView(R.id.rl_activity_personaldata_main_location)
    RelativeLayout rlLocation;
    @BindView(R.id.rl_activity_personaldata_main_emotional)
    RelativeLayout rlEmotional;
    @BindView(R.id.rl_activity_personaldata_main_attribute)
    RelativeLayout rlAttribute;
    @BindView(R.id.rl_activity_personaldata_main_iam)
    RelativeLayout rlIam;
    @BindView(R.id.rl_activity_personaldata_main_lookingfor)
    RelativeLayout rlLookingfor;
    @BindView(R.id.rl_activity_personaldata_main_role)
    RelativeLayout rlRole;
    @BindView(R.id.rl_activity_personaldata_main_song)
    RelativeLayout rlSong;

    @BindView(R.id.img_activity_personaldata_main_img01)
    ImageView imgActivityPersonaldataMainImg01;
    /**
     * Set INVISIBLE, which keeps its space in the layout, for sex types 2 and 3.
     */
    @BindView(R.id.img_activity_personaldata_main_sex)
    ImageView imgSex;
    @BindView(R.id.img_activity_personaldata_main_img03)
    ImageView imgActivityPersonaldataMainImg03;

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_personaldata_main_name)
    TextView tvName;
    @BindView(R.id.tv_activity_personaldata_main_signature)
    TextView tvSignature;
    @BindView(R.id.tv_activity_personaldata_main_age)
    TextView tvAge;
    @BindView(R.id.tv_activity_personaldata_main_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_activity_personaldata_main_profession)
    TextView tvProfession;
    @BindView(R.id.tv_activity_personaldata_main_identity)
    TextView tvIdentity;
    @BindView(R.id.tv_activity_personaldata_main_location)
    TextView tvLocation;
    @BindView(R.id.tv_activity_personaldata_main_emotional)
    TextView tvEmotional;
    @BindView(R.id.tv_activity_personaldata_main_attribute)
    TextView tvAttribute;
    @BindView(R.id.tv_activity_personaldata_main_iam)
    TextView tvIam;
    @BindView(R.id.img_activity_personaldata_main_img02)
    ImageView imgActivityPersonaldataMainImg02;
    /**
     * Placeholder for the looking-for row, hidden once tvLookingforFirst shows a value.
     */
    @BindView(R.id.tv_activity_personaldata_main_lookingfor)
    TextView tvLookingfor;
    @BindView(R.id.tv_activity_personaldata_main_role)
    TextView tvRole;
    /**
     * Placeholder for the song row, swapped with the two song-name labels whenever at least one
     * name is shown.
     */
    @BindView(R.id.tv_activity_personaldata_main_song)
    TextView tvSong;
    @BindView(R.id.tv_activity_personaldata_main_lookingfor_first)
    TextView tvLookingforFirst;
    @BindView(R.id.tv_activity_personaldata_main_lookingfor_second)
    TextView tvLookingforSecond;
    @BindView(R.id.tv_activity_personaldata_main_song_first)
    TextView tvFirstSongName;
    @BindView(R.id.tv_activity_personaldata_main_song_second)
    TextView tvSecondSongName;
    @BindView(R.id.tv_activity_personaldata_main_iam_first)
    TextView tvIamFirst;
    @BindView(R.id.tv_activity_personaldata_main_iam_second)
    TextView tvIamSecond;

    /**
     * Profile from the launch bundle. It must be non-null before init, which reads its sex type,
     * and it is changed in place by the edit results.
     */
    private PersonlInfoDto infoDto;
    private final int RequestCode = 1;
    private final int DATE_DIALOG = 1;
    /**
     * Request codes for the editor activities. Each must be distinct, because onActivityResult
     * dispatches on the code alone. The codes 1001 and 3001 appear as literals for the capture and
     * crop results.
     */
    private static final int REQUEST_CODE_IDENTITYACTIVITY = 5;
    private static final int REQUEST_CODE_NAMEACTIVITY = 1;
    private static final int REQUEST_CODE_PROFESSIONGACTIVITY = 4;
    private static final int REQUEST_CODE_SIGNATUREACTIVITY = 3;
    private static final int REQUEST_CODE_SEXACTIVITY = 2;
    private static final int REQUEST_CODE_IAMACTIVITY = 6;
    private static final int REQUEST_CODE_LOKINGFORACTIVITY = 7;
    private static final int REQUEST_CODE_ROLEACTIVITY = 8;
    private static final int REQUEST_CODE_EMOTIONAL = 9;
    private static final int REQUEST_CODE_ATTRIBUTE = 10;
    private static final int REQUEST_CODE_SEXTYPEACTIVITY = 11;
    private static final int REQUEST_CODE_SONGACTIVITY =12;
    private static final int REQUEST_CODE_LOCATION = 13;
    /**
     * Extra keys under which the editor activities return their values. Each must match the key
     * its editor puts into the result Intent.
     */
    private final String keySongList = "SongList";
    private final String keyName = "Name";
    private final String keySex = "Sex";
    private final String keySignature = "Signature";
    private final String keyProfessiong = "Professiong";
    private final String keyIdentity = "Identity";
    private final String keyIamBodyType = "IamBodyType";
    private final String keyIamFeature = "IamFeature";
    private final String keyILike = "ILike";
    private final String keyWantTo = "wantTo";
    private final String keyILikeFeature = "IlikeFeature";
    private final String keyEmotional = "Emotional";
    private final String keyAttribute = "Attribute";
    private final String keySexType = "SexType";
    /**
     * Request code for the multi-image picker opened by openPhotoDialog.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Built on the first birthday tap and reused afterward, so its starting date is the birthday
     * text shown at that first tap.
     */
    private SelectTimeDialog mSelectTimeDialog;
    /**
     * Emotional-state labels indexed by the numeric state. Only checkSexType fills it, for sex
     * type 3.
     */
    private List<String> listEmotional;
    /**
     * Created with the object through the shared Http2 client; used for the sex-type update.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Path of the crop output. It is set before the crop starts and read when the 3001 result
     * arrives, so it carries the path across two onActivityResult calls.
     */
    private String tempImage;
    @Override
    protected void onGetBundle(Bundle bundle) {
        infoDto = (PersonlInfoDto) bundle.get("infoDto");
        initUserData();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata;
    }

    @Override
    protected void init() {
        // Sets up the toolbar and status bar, then the avatar chooser dialog. Its two options lead
        // to camera capture or a gallery pick, and both paths end in a crop and an upload in
        // onActivityResult.
        setToolbar(titleToolbar, getString(R.string.user_info));
        StatusBarUtil.setStatusBarTransparent(context);
        StatusBarUtil.setTitleToolbarHeight(context, titleToolbar, titleToolbar);
        imageDialog = new SelectImageDialog(context);
        imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
            @Override
            public void onOpenCameraClick() {
                openCamera();
            }

            @Override
            public void onSelectPhoto() {
                openPhotoDialog();
            }
        });
        // Applies the sex-type specific sections. infoDto must already be set at this point.
        checkSexType(infoDto.getSexType());
    }

    @Override
    protected void initListener() {

    }
    /**
     * Opens the image picker without its own camera entry. The picked paths come back under
     * select_result for request 666, where only the first one is used.
     */
    private void openPhotoDialog() {
        Intent intent = new Intent(context,MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent,REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    /**
     * Fills the fields shared by all sex types. The type-specific rows are filled by checkSexType.
     */
    private void initUserData() {
        GlideUtil.loadPicture(infoDto.getAvatar(), ivAvart,R.mipmap.wdxqdpxx_photo_icon);
        tvName.setText(infoDto.getNickName());
        // Sex 1 and 2 map to the two sex labels. Any other value leaves the label as the layout
        // defines it.
        if (infoDto.getSex() == 1) {
            tvSex.setText(R.string.nan);
        } else if (infoDto.getSex() == 2) {
            tvSex.setText(R.string.nv);
        }
        tvSignature.setText(infoDto.getSignature());
        // Negative ages are shown as 0. For example, age -3 displays "0" and age 25 displays "25".
        if (infoDto.getAge() < 0) {
            tvAge.setText("0");
        } else {
            tvAge.setText(infoDto.getAge() + "");
        }
        // An empty birth, occupation or identity leaves the layout's default text in place.
        if (!"".equals(infoDto.getBirth())) {
            tvBirthday.setText(infoDto.getBirth());
        }
        if (!"".equals(infoDto.getOccupation())) {
            tvProfession.setText(infoDto.getOccupation());
        }
        if (!"".equals(infoDto.getIdentity())) {
            tvIdentity.setText(infoDto.getIdentity());
        }

        // Song names arrive as one comma-separated string. "A,B" splits into two names shown in
        // the two labels. An empty string splits into a single empty element, which the next check
        // treats as no songs, so the placeholder stays. Names after the second are not shown.
        String[] songs = infoDto.getSongs().split(",");
        if(songs.length != 1 || !"".equals(songs[0])){
            tvSong.setVisibility(View.GONE);
            tvFirstSongName.setVisibility(View.VISIBLE);
            tvSecondSongName.setVisibility(View.GONE);
            tvFirstSongName.setText(songs[0]);
            if (songs.length > 1) {
                tvSecondSongName.setVisibility(View.VISIBLE);
                tvSecondSongName.setText(songs[1]);
            }
        }
        // Both parts are needed. Province P and city C display as "P·C"; if either part is
        // missing, the not_write label is shown.
        if (StringUtil.isEmpty(infoDto.getProvince()) || StringUtil.isEmpty(infoDto.getCity())) {
            tvLocation.setText(R.string.not_write);
        } else {
            tvLocation.setText(infoDto.getProvince() +"·"+ infoDto.getCity());
        }

    }

    /**
     * Each row passes the dto's current value or values to its editor and waits for the result
     * under its own request code. The sex-type row id has no case here and reaches default.
     */
    @OnClick({R.id.iv_avart, R.id.rl_activity_personaldata_main_name, R.id.rl_activity_personaldata_main_sextype,
            R.id.rl_activity_personaldata_main_sex, R.id.rl_activity_personaldata_main_signature, R.id.rl_activity_personaldata_main_birthday,
            R.id.rl_activity_personaldata_main_age, R.id.rl_activity_personaldata_main_profession, R.id.rl_activity_personaldata_main_identity,
            R.id.rl_activity_personaldata_main_emotional, R.id.rl_activity_personaldata_main_attribute, R.id.rl_activity_personaldata_main_location,
            R.id.rl_activity_personaldata_main_iam, R.id.rl_activity_personaldata_main_lookingfor, R.id.rl_activity_personaldata_main_role,
            R.id.rl_activity_personaldata_main_song
    })
    public void onClick(View view) {
        // A fresh bundle is built on each tap; the song row passes null instead.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_avart:
                imageDialog.show();
                break;
            case R.id.rl_activity_personaldata_main_name:
                bundle.putString("nickname", infoDto.getNickName());
                startForResult(bundle, REQUEST_CODE_NAMEACTIVITY, PersonalDataNameActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_sex:
                // Sex cannot be changed once tvType shows the nannan or nvnv label, which
                // checkSexType sets for sex types 2 and 3. The tap then returns without opening
                // the editor.
                if(getString(R.string.nannan).equals(tvType.getText().toString()) || getString(R.string.nvnv).equals(tvType.getText().toString())){
                    return;
                }
                bundle.putInt("sex", infoDto.getSex());
                startForResult(bundle, REQUEST_CODE_SEXACTIVITY, PersonalDataSexActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_signature:
                bundle.putString("signature", infoDto.getSignature());
                startForResult(bundle, REQUEST_CODE_SIGNATUREACTIVITY, PersonalDataSignatureActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_birthday:
                // The dialog and its nested callbacks are built once, and later taps only show it
                // again.
                if (null == mSelectTimeDialog) {
                    String birthday = tvBirthday.getText().toString().trim();
                    mSelectTimeDialog = new SelectTimeDialog(context, birthday);
                    mSelectTimeDialog.setCallBack(new SelectTimeDialog.CallBack() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // The picked date is formatted as yyyy-MM-dd, for example 1995-03-08,
                            // and sent under the field name birth.
                            final String strBirthday = DateUtil.parseToString(date, "yyyy-MM-dd");
                            UpdateUserInfoUtils.upDateUserInfo(context, "birth", strBirthday, new UpdateUserInfoUtils.OnCallBack() {
                                @Override
                                public void onSuccess() {
                                    tvBirthday.setText(strBirthday);
                                    // Age is not computed on the device. The profile is fetched
                                    // again so that the server's age for the new birth date is
                                    // shown, and the fresh profile is cached in Hawk under
                                    // userinfo.
                                    MineApi mineApi = Http2.http.createApi(MineApi.class);
                                    mineApi.getUserInfo().enqueue(new CallBack<PersonlInfoDto>() {
                                        @Override
                                        public void success(PersonlInfoDto response) {
                                            Hawk.put("userinfo", response);
                                            // Same rule as initUserData: a negative age shows as
                                            // "0".
                                            if (response.getAge() < 0) {
                                                tvAge.setText("0");
                                            } else {
                                                tvAge.setText(response.getAge() + "");
                                            }
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            showMessage(message);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                mSelectTimeDialog.show();
                break;
            case R.id.rl_activity_personaldata_main_profession:
                bundle.putString("profession", infoDto.getOccupation());
                startForResult(bundle, REQUEST_CODE_PROFESSIONGACTIVITY, PersonalDataProfessionActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_identity:
                bundle.putString("identity", infoDto.getIdentity());
                startForResult(bundle, REQUEST_CODE_IDENTITYACTIVITY, PersonalDataIdentityActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_emotional:
                bundle.putInt("emotionalState", infoDto.getEmotionalState());
                startForResult(bundle, REQUEST_CODE_EMOTIONAL, PersonalDataEmotionalActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_attribute:
                bundle.putString("attribute", infoDto.getMyAttribute());
                startForResult(bundle, REQUEST_CODE_ATTRIBUTE, PersonalDataAttributeActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_iam:
                bundle.putString("mybodytype", infoDto.getMyBodyType());
                bundle.putString("myfeature", infoDto.getMyFeature());
                startForResult(bundle, REQUEST_CODE_IAMACTIVITY, PersonalDataIamActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_lookingfor:
                bundle.putString("lookingforBodytype", infoDto.getFavouriteBodyType());
                bundle.putString("wantto", infoDto.getWantTo());
                bundle.putString("lookingforFeature", infoDto.getFavouriteFeature());
                startForResult(bundle, REQUEST_CODE_LOKINGFORACTIVITY, PersonalDataLookingforActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_role:
                bundle.putString("role", infoDto.getMyRole());
                startForResult(bundle, REQUEST_CODE_ROLEACTIVITY, PersonalDataRoleActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_song:
                // The song editor starts with a null bundle, so no current songs are passed to it.
                startForResult(null, REQUEST_CODE_SONGACTIVITY, PersonalDataSongActivity.class);
                break;
            case R.id.rl_activity_personaldata_main_location:
                // Values that StringUtil.isEmpty reports as empty are replaced by "" in the dto,
                // so the editor always receives a string in both extras.
                if(StringUtil.isEmpty(infoDto.getProvince())) {
                    infoDto.setProvince("");
                }
                if(StringUtil.isEmpty(infoDto.getCity())) {
                    infoDto.setCity("");
                }
                bundle.putString("province", infoDto.getProvince());
                bundle.putString("city", infoDto.getCity());
                startForResult(bundle, REQUEST_CODE_LOCATION, PersonalDataLocationActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the cropped file with MyQiniuUtils after showing the loading dialog. Progress
     * reports are ignored. On completion, the returned key is appended to QiNiuUrlUtils.QiNiuUrl
     * to form the avatar URL, which upDataHeadImage then saves on the profile.
     */
    private void uploadAvatar(String tempImage) {
        File file = new File(tempImage);
        context.showLoadingDialog();
        MyQiniuUtils.upload(file, new MyQiniuUtils.CallBack() {

            @Override
            public void process(double persont) {

            }

            @Override
            public void complete(String key) {
                avatar = QiNiuUrlUtils.QiNiuUrl + key;
                upDataHeadImage();
            }
        });
    }

    /**
     * URL of the last uploaded avatar. The upload callback sets it and upDataHeadImage reads it.
     */
    private String avatar;

    /**
     * Saves the avatar URL on the profile. The image view is reloaded from that URL only after the
     * server accepts it.
     */
    private void upDataHeadImage() {
        UpdateUserInfoUtils.upDateUserInfo(context, "avatar", avatar, new UpdateUserInfoUtils.OnCallBack() {
            @Override
            public void onSuccess() {
                GlideUtil.loadAvatarPicture(avatar, ivAvart);
            }
        });
    }

    /**
     * Created in init and shown when the avatar is tapped.
     */
    private SelectImageDialog imageDialog;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_NAMEACTIVITY:
                if (data != null) {
                    // The dto takes the new name before the server answers, while the label
                    // changes only on success.
                    final String newName = data.getStringExtra(keyName);
                    infoDto.setNickName(newName);
                    UpdateUserInfoUtils.upDateUserInfo(context, "nickName", newName, new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            tvName.setText(newName);
                        }
                    });
                }
                break;
            case REQUEST_CODE_SEXACTIVITY:

                if (!CheckUtil.isNull(data)) {
                    // -1 marks a missing extra. Only 1 and 2 are sent to the server, but the dto
                    // keeps whatever value came back.
                    int sex = data.getIntExtra(keySex, -1);
                    infoDto.setSex(sex);
                    if (sex == 1) {
                        UpdateUserInfoUtils.upDateUserInfo(context, "sex", 1, new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvSex.setText(R.string.nan);
                            }
                        });
                    } else if (sex == 2) {
                        UpdateUserInfoUtils.upDateUserInfo(context, "sex", 2, new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvSex.setText(R.string.nv);
                            }
                        });
                    }
                }
                break;
            case REQUEST_CODE_SIGNATUREACTIVITY:


                if (!CheckUtil.isNull(data)) {
                    // Here both the dto and the label change only after the server accepts the
                    // value.
                    final String newSignature = data.getStringExtra(keySignature);
                    UpdateUserInfoUtils.upDateUserInfo(context, "signature", newSignature, new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            infoDto.setSignature(newSignature);
                            tvSignature.setText(newSignature);
                        }
                    });
                }
                break;

            case REQUEST_CODE_PROFESSIONGACTIVITY:

                if (!CheckUtil.isNull(data)) {
                    // An empty profession is not sent. The label shows not_write, and the dto is
                    // still set to the empty value, so the next edit opens empty.
                    if ("".equals(data.getStringExtra(keyProfessiong))) {
                        tvProfession.setText(R.string.not_write);
                    } else {
                        final String newProfessing = data.getStringExtra(keyProfessiong);

                        UpdateUserInfoUtils.upDateUserInfo(context, "occupation", data.getStringExtra(keyProfessiong), new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvProfession.setText(newProfessing);
                            }
                        });
                    }
                    infoDto.setOccupation(data.getStringExtra(keyProfessiong));
                }
                break;
            case REQUEST_CODE_IDENTITYACTIVITY:

                // Same handling as the profession: an empty identity is shown as not_write without
                // a server call, and the dto takes the returned value either way.
                if (!CheckUtil.isNull(data)) {
                    if ("".equals(data.getStringExtra(keyIdentity))) {
                        tvIdentity.setText(R.string.not_write);
                    } else {
                        final String newIdentity = data.getStringExtra(keyIdentity);
                        UpdateUserInfoUtils.upDateUserInfo(context, "identity", newIdentity, new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvIdentity.setText(newIdentity);
                            }
                        });


                    }
                    infoDto.setIdentity(data.getStringExtra(keyIdentity));
                }
                break;

            case REQUEST_CODE_IAMACTIVITY:
                if (!CheckUtil.isNull(data)) {
                    final String myBodyType = data.getStringExtra(keyIamBodyType);
                    final String myFeature = data.getStringExtra(keyIamFeature);
                    infoDto.setMyBodyType(myBodyType);
                    infoDto.setMyFeature(myFeature);
                    // The body type is sent without a callback, with null sent as "", so its
                    // response does not touch the screen. The feature update's callback redraws
                    // both labels.
                    if (myBodyType == null) {
                        UpdateUserInfoUtils.upDateUserInfo(context, "myBodyType", "",null);
                    } else {
                        UpdateUserInfoUtils.upDateUserInfo(context, "myBodyType", myBodyType,null);
                    }


                    // With no feature extra the method returns here. The labels keep their old
                    // text, although the body type was already sent.
                    if (myFeature == null) {
                        return;
                    }
                    // Only the first feature is shown. For example, body type "X" and features
                    // "a,b" give tvIamFirst "X" and tvIamSecond "a". When both are empty, the
                    // placeholder comes back.
                    final String[] mybodytype = myFeature.split(",");

                    UpdateUserInfoUtils.upDateUserInfo(context, "myFeature", myFeature, new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            tvIam.setVisibility(View.GONE);
                            tvIamFirst.setVisibility(View.VISIBLE);
                            tvIamFirst.setText(myBodyType);
                            if ("".equals(myFeature)) {
                                tvIamSecond.setVisibility(View.GONE);
                            } else {
                                tvIamSecond.setVisibility(View.VISIBLE);
                                tvIamSecond.setText(mybodytype[0]);
                            }
                            if ("".equals(myBodyType)) {
                                tvIamFirst.setVisibility(View.GONE);
                            }
                            if ("".equals(myFeature) && "".equals(myBodyType)) {
                                tvIam.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
                break;

            case REQUEST_CODE_LOKINGFORACTIVITY:

                if (!CheckUtil.isNull(data)) {
                    final String ILike = data.getStringExtra(keyILike);
                    final String wantTo = data.getStringExtra(keyWantTo);
                    final String ILikeFeature = data.getStringExtra(keyILikeFeature);
                    infoDto.setFavouriteBodyType(ILike);
                    infoDto.setWantTo(wantTo);
                    infoDto.setFavouriteFeature(ILikeFeature);
                    // All three extras must be present. Otherwise the dto is updated but nothing
                    // is sent or redrawn.
                    if (ILike == null || wantTo == null || ILikeFeature == null) {
                        return;
                    }

                    // One callback is shared by the three updates, and it reads the dto rather
                    // than the captured values, so each successful update redraws the same final
                    // state. Display order: the body type first, then want-to or the first
                    // feature. With no body type, want-to is shown first, then the first feature.
                    // With only features, the first feature is shown alone. For example, "", "W",
                    // "f1,f2" shows "W" and "f1".
                    UpdateUserInfoUtils.OnCallBack onCallBack = new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            if (!"".equals(infoDto.getFavouriteBodyType())) {
                                tvLookingfor.setVisibility(View.GONE);
                                tvLookingforFirst.setVisibility(View.VISIBLE);
                                tvLookingforFirst.setText(infoDto.getFavouriteBodyType());
                                if (!"".equals(infoDto.getWantTo())) {
                                    tvLookingforSecond.setVisibility(View.VISIBLE);
                                    tvLookingforSecond.setText(infoDto.getWantTo());
                                } else if(!"".equals(infoDto.getFavouriteFeature())){
                                    String[] favouriteFeature = infoDto.getFavouriteFeature().split(",");
                                    tvLookingforSecond.setText(favouriteFeature[0]);
                                    tvLookingforSecond.setVisibility(View.VISIBLE);
                                }
                            } else if (!"".equals(infoDto.getWantTo())) {
                                tvLookingfor.setVisibility(View.GONE);
                                tvLookingforFirst.setVisibility(View.VISIBLE);
                                tvLookingforFirst.setText(infoDto.getWantTo());
                                if(!"".equals(infoDto.getFavouriteFeature())){
                                    String[] favouriteFeature = infoDto.getFavouriteFeature().split(",");
                                    tvLookingforSecond.setText(favouriteFeature[0]);
                                    tvLookingforSecond.setVisibility(View.VISIBLE);
                                }
                            } else if (!"".equals(infoDto.getFavouriteFeature())) {
                                tvLookingfor.setVisibility(View.GONE);
                                String[] favouriteFeature = infoDto.getFavouriteFeature().split(",");
                                tvLookingforFirst.setText(favouriteFeature[0]);
                                tvLookingforFirst.setVisibility(View.VISIBLE);

                            }
                        }

                    };

                    // The three updates are sent one after another without waiting. The order of
                    // their responses does not change the result, because the callback reads the
                    // dto.
                    UpdateUserInfoUtils.upDateUserInfo(context, "wantTo", wantTo, onCallBack);
                    UpdateUserInfoUtils.upDateUserInfo(context, "favouriteBodyType", ILike, onCallBack);
                    UpdateUserInfoUtils.upDateUserInfo(context, "favouriteFeature", ILikeFeature, onCallBack);

                }
                break;

            case REQUEST_CODE_ROLEACTIVITY:

                if (!CheckUtil.isNull(data)) {
                    final String newRole = data.getStringExtra("myrole");
                    // An empty role only changes the label to not_write; the dto and the server
                    // keep the old role.
                    if ("".equals(newRole)) {
                        tvRole.setText(R.string.not_write);
                    } else {
                        infoDto.setMyRole(newRole);
                        UpdateUserInfoUtils.upDateUserInfo(context, "myRole", newRole, new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvRole.setText(newRole);
                            }
                        });


                    }

                }
                break;

            case REQUEST_CODE_EMOTIONAL:

                if (!CheckUtil.isNull(data)) {
                    // -1 means no value was returned. The state is used as an index into
                    // listEmotional, so it must lie between 0 and 8; for example, 3 shows the
                    // fourth label.
                    final int getEmotional = data.getIntExtra(keyEmotional, -1);
                    if (getEmotional != -1) {
                        infoDto.setEmotionalState(getEmotional);
                        UpdateUserInfoUtils.upDateUserInfo(context, "emotionalState", getEmotional, new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvEmotional.setText(listEmotional.get(getEmotional));
                            }
                        });

                    }
                }
                break;
            case REQUEST_CODE_ATTRIBUTE:


                if (!CheckUtil.isNull(data)) {
                    final String attribute = data.getStringExtra(keyAttribute);
                    // An empty attribute is dropped: nothing is saved or shown.
                    if (!"".equals(attribute)) {
                        infoDto.setMyAttribute(attribute);
                        UpdateUserInfoUtils.upDateUserInfo(context, "myAttribute", attribute, new UpdateUserInfoUtils.OnCallBack() {
                            @Override
                            public void onSuccess() {
                                tvAttribute.setText(attribute);
                            }
                        });
                    }
                }

                break;

            case REQUEST_CODE_SONGACTIVITY:
                if (!CheckUtil.isNull(data)) {
                    // Songs are only redrawn here, with no server call from this screen. An empty
                    // list or a blank first name restores the placeholder. Otherwise up to two
                    // names are shown, and the second label is hidden first so a shorter list
                    // clears it.
                    List<String> listSongName = data.getStringArrayListExtra(keySongList);
                    if (listSongName.size() <= 0 || "".equals(listSongName.get(0))) {
                        tvSong.setVisibility(View.VISIBLE);
                        tvFirstSongName.setVisibility(View.GONE);
                        tvSecondSongName.setVisibility(View.GONE);
                        break;
                    }
                    tvSong.setVisibility(View.GONE);
                    tvFirstSongName.setVisibility(View.VISIBLE);
                    tvSecondSongName.setVisibility(View.GONE);
                    tvFirstSongName.setText(listSongName.get(0));
                    if (listSongName.size() > 1) {
                        tvSecondSongName.setVisibility(View.VISIBLE);
                        tvSecondSongName.setText(listSongName.get(1));
                    }
                }
                break;
            case REQUEST_CODE_SEXTYPEACTIVITY:
                if(!CheckUtil.isNull(data)) {
                    // 0 means no type was chosen, which matches the unset state in checkSexType.
                    // The server's response, not the picked value, decides which sections
                    // checkSexType shows. The loading dialog is closed on both success and
                    // failure.
                    int sexType = data.getIntExtra(keySexType, 0);
                    if(sexType != 0) {
                        showLoadingDialog();
                        mineApi.updateInfo(sexType).enqueue(new CallBack<UserInfoDto>() {
                            @Override
                            public void success(UserInfoDto response) {
                                dismissLoadingDialog();
                                if(null != response) {
                                    checkSexType(response.getSexType());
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
                break;
            case REQUEST_CODE_LOCATION:
                if(!CheckUtil.isNull(data)) {
                    final String province =  data.getStringExtra("province");
                    final String city =  data.getStringExtra("city");
                    // Both parts are required. If either is empty, nothing is saved and the dto
                    // keeps the old location.
                    if(StringUtil.isEmpty(province) || StringUtil.isEmpty(city)) {
                        return;
                    }
                    infoDto.setProvince(province);
                    infoDto.setCity(city);
                    // Both updates share this callback, so the label is set to "P·C" once for each
                    // successful update, up to twice.
                    UpdateUserInfoUtils.OnCallBack callBack = new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            tvLocation.setText(province +"·"+ city);
                        }
                    };
                    UpdateUserInfoUtils.upDateUserInfo(context, "province", province, callBack);
                    UpdateUserInfoUtils.upDateUserInfo(context, "city", city, callBack);

                }
                break;

            case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                // Only the first picked path is cropped. tempImage gets a new cache path, which
                // the crop writes to under request code 3001.
                if(data  != null) {
                        ArrayList<String> list = data.getStringArrayListExtra("select_result");
                        tempImage = SdCardUtil.getCacheTempImage(context);
                        cropPhoto(3001, Uri.fromFile(new File(list.get(0))), "file:///" + tempImage);
                }
                break;
            case 1001:
                // When the capture succeeds, the image at SdCardUtil.TEMP is cropped into a new
                // cache path, the same way as a gallery pick.
                if(resultCode == RESULT_OK){
                    tempImage = SdCardUtil.getCacheTempImage(context);
                    cropPhoto(3001, Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())), "file:///" + tempImage);
                }
                break;
            case 3001:
                // A successful crop uploads the file at tempImage. A cancelled crop leaves the
                // avatar unchanged.
                if(resultCode == RESULT_OK){
                    uploadAvatar(tempImage);
                }
                break;
        }
    }

    /**
     * First resets the sex-type row, then sets up the screen for the given type. Type 0 stays
     * unset and makes the row open the sex-type editor. Types 2 and 3 fix the sex label and show
     * their own sections. Any other value leaves the row's indicator hidden and its listener
     * cleared.
     */
    private void checkSexType(int sexType) {
        imgSextype.setVisibility(View.GONE);
        // Clearing the listener first means that a row set up for type 0 stops opening the editor
        // once a type has been set.
        rlSextype.setOnClickListener(null);
        if(sexType == 0) {
            imgSextype.setVisibility(View.VISIBLE);
            rlSextype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startForResult(null, REQUEST_CODE_SEXTYPEACTIVITY, PersonalDataSexTypeActivity.class);
                }
            });
        } else if(sexType == 2) {
            tvSex.setText(R.string.nan);
            llGay.setVisibility(View.VISIBLE);
            tvType.setText(R.string.nannan);
            imgSex.setVisibility(View.INVISIBLE);
            if (!"".equals(infoDto.getMyBodyType())) {
                tvIam.setVisibility(View.GONE);
                tvIamFirst.setVisibility(View.VISIBLE);
                tvIamFirst.setText(infoDto.getMyBodyType());
            }

            if (!"".equals(infoDto.getMyFeature())) {
                String[] myfeature = infoDto.getMyFeature().split(",");
                tvIamSecond.setVisibility(View.VISIBLE);
                tvIamSecond.setText(myfeature[0]);
            }

            // Same priority as the looking-for result callback: body type, then want-to, then the
            // first favourite feature.
            if (!"".equals(infoDto.getFavouriteBodyType())) {
                tvLookingfor.setVisibility(View.GONE);
                tvLookingforFirst.setVisibility(View.VISIBLE);
                tvLookingforFirst.setText(infoDto.getFavouriteBodyType());
                if (!"".equals(infoDto.getWantTo())) {
                    tvLookingforSecond.setVisibility(View.VISIBLE);
                    tvLookingforSecond.setText(infoDto.getWantTo());
                } else if(!"".equals(infoDto.getFavouriteFeature())){
                    String[] favouriteFeature = infoDto.getFavouriteFeature().split(",");
                    tvLookingforSecond.setText(favouriteFeature[0]);
                    tvLookingforSecond.setVisibility(View.VISIBLE);
                }
            } else if (!"".equals(infoDto.getWantTo())) {
                tvLookingfor.setVisibility(View.GONE);
                tvLookingforFirst.setVisibility(View.VISIBLE);
                tvLookingforFirst.setText(infoDto.getWantTo());
                if(!"".equals(infoDto.getFavouriteFeature())){
                    String[] favouriteFeature = infoDto.getFavouriteFeature().split(",");
                    tvLookingforSecond.setText(favouriteFeature[0]);
                    tvLookingforSecond.setVisibility(View.VISIBLE);
                }
            } else if (!"".equals(infoDto.getFavouriteFeature())) {
                tvLookingfor.setVisibility(View.GONE);
                String[] favouriteFeature = infoDto.getFavouriteFeature().split(",");
                tvLookingforFirst.setText(favouriteFeature[0]);
                tvLookingforFirst.setVisibility(View.VISIBLE);

            }

            // An empty role leaves the layout's default text.
            if (!"".equals(infoDto.getMyRole())) {
                tvRole.setText(infoDto.getMyRole());
            }

        } else if (sexType == 3) {
            tvSex.setText(R.string.nv);
            llLesbian.setVisibility(View.VISIBLE);
            tvType.setText(R.string.nvnv);
            imgSex.setVisibility(View.INVISIBLE);
            // The list is rebuilt on each call. Its order defines the numeric emotional state:
            // index 0 is not_write and index 8 is chugui.
            listEmotional = new ArrayList<>();
            listEmotional.add(getString(R.string.not_write));
            listEmotional.add(getString(R.string.dansheng));
            listEmotional.add(getString(R.string.yuehui));
            listEmotional.add(getString(R.string.lianai));
            listEmotional.add(getString(R.string.shounuo));
            listEmotional.add(getString(R.string.wending));
            listEmotional.add(getString(R.string.dinghun));
            listEmotional.add(getString(R.string.jiehun));
            listEmotional.add(getString(R.string.chugui));

            // The stored state is shown by index, so it must be within 0 to 8.
            int emotional = infoDto.getEmotionalState();
            tvEmotional.setText(listEmotional.get(emotional));

            // An empty attribute leaves the layout's default text.
            if (!"".equals(infoDto.getMyAttribute())) {
                tvAttribute.setText(infoDto.getMyAttribute());
            }
        }
    }

}
