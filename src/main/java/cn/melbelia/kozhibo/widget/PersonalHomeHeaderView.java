/*
 * Header view for a personal home page. Each constructor inflates one layout into this
 * LinearLayout and binds its views by id through ButterKnife. The getters hand those views to
 * callers, who fill and show them. The class holds no data and sets no text itself; all content
 * comes from outside through the returned views.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class PersonalHomeHeaderView extends LinearLayout {

    /**
     * Bound fields stay package-private because the generated binding class in this package writes
     * them directly, and a private field cannot be bound that way.
     */
    @BindView(R.id.img_fragment_mine_main_user_header)
    CircleImageView imgFragmentMineMainUserHeader;
    @BindView(R.id.img_fragment_mine_main_sex)
    CircleImageView imgFragmentMineMainSex;
    @BindView(R.id.rl_fragment_mine_main_header)
    RelativeLayout rlFragmentMineMainHeader;
    @BindView(R.id.tv_fragment_mine_main_id)
    TextView tvFragmentMineMainId;
    @BindView(R.id.img_fragment_mine_main_level)
    ImageView imgFragmentMineMainLevel;
    @BindView(R.id.tv_fragment_mine_main_follwing_num)
    TextView tvFragmentMineMainFollwingNum;
    @BindView(R.id.ll_fragment_mine_main_follwing)
    LinearLayout llFragmentMineMainFollwing;
    @BindView(R.id.tv_fragment_mine_main_follws_num)
    TextView tvFragmentMineMainFollwsNum;
    @BindView(R.id.ll_fragment_mine_main_follws)
    LinearLayout llFragmentMineMainFollws;
    /**
     * Typed as LinearLayout, so the binding casts the found view to that type and the layout must
     * use a LinearLayout for this id.
     */
    @BindView(R.id.lv_activity_fansgiving)
    LinearLayout lvActivityFansgiving;
    @BindView(R.id.tv_activity_personalhomepage_islive)
    TextView tvIslive;
    @BindView(R.id.rl_activity_personalhomepage_islive)
    RelativeLayout rlIslive;
    @BindView(R.id.tv_activity_personalhomepage_signature)
    TextView tvSignature;

    /**
     * Each id below must exist in the inflated layout, or binding fails inside the constructor.
     */
    @BindView(R.id.tv_activity_personalhomepage_status)
    TextView tvStatus;
    @BindView(R.id.tv_activity_personalhomepage_attribute)
    TextView tvAttribute;
    @BindView(R.id.ll_activity_personalhomepage_lesbian)
    LinearLayout llLesbian;
    @BindView(R.id.tv_activity_personalhomepage_location)
    TextView tvLocation;
    @BindView(R.id.tv_activity_personalhomepage_he)
    TextView tvHeFeature;
    @BindView(R.id.tv_activity_personalhomepage_lookingfor)
    TextView tvLookingfor;
    @BindView(R.id.tv_activity_personalhomepage_role)
    TextView tvHeRole;
    @BindView(R.id.ll_activity_personalhomepage_gay)
    LinearLayout llGay;

    /**
     * These three are CircleImageView, and their getters return that type.
     */
    @BindView(R.id.img_activity_personalhomepage_gxb_first)
    CircleImageView imgGxbFirst;
    @BindView(R.id.img_activity_personalhomepage_gxb_second)
    CircleImageView imgGxbSecond;
    @BindView(R.id.img_activity_personalhomepage_gxb_third)
    CircleImageView imgGxbThird;


    /**
     * Construction in code and inflation from XML both run init, so every instance has its
     * children and bound fields before any getter is called.
     */
    public PersonalHomeHeaderView(Context context) {
        super(context);
        init();

    }

    public PersonalHomeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalHomeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this view as parent and attaches the result, then binds. Binding must come
     * second because it searches this view's children by id.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_personalhomepage_headerview, this, true);
        // The returned Unbinder is not kept, so the fields stay set for the view's lifetime.
        ButterKnife.bind(this);
    }

    /**
     * Getters return the bound views directly, so changes callers make show up on screen.
     */
    public CircleImageView getImgFragmentMineMainUserHeader() {
        return imgFragmentMineMainUserHeader;
    }

    public CircleImageView getImgFragmentMineMainSex() {
        return imgFragmentMineMainSex;
    }

    public RelativeLayout getRlFragmentMineMainHeader() {
        return rlFragmentMineMainHeader;
    }

    public TextView getTvFragmentMineMainId() {
        return tvFragmentMineMainId;
    }

    public ImageView getImgFragmentMineMainLevel() {
        return imgFragmentMineMainLevel;
    }

    public TextView getTvFragmentMineMainFollwingNum() {
        return tvFragmentMineMainFollwingNum;
    }

    public LinearLayout getLlFragmentMineMainFollwing() {
        return llFragmentMineMainFollwing;
    }

    public TextView getTvFragmentMineMainFollwsNum() {
        return tvFragmentMineMainFollwsNum;
    }

    public LinearLayout getLlFragmentMineMainFollws() {
        return llFragmentMineMainFollws;
    }

    public LinearLayout getLvActivityFansgiving() {
        return lvActivityFansgiving;
    }

    public TextView getTvIslive() {
        return tvIslive;
    }

    public RelativeLayout getRlIslive() {
        return rlIslive;
    }

    public TextView getTvSignature() {
        return tvSignature;
    }

    public TextView getTvStatus() {
        return tvStatus;
    }

    public TextView getTvAttribute() {
        return tvAttribute;
    }

    /**
     * Two separate containers are exposed here, and their visibility is left to callers.
     */
    public LinearLayout getLlLesbian() {
        return llLesbian;
    }

    public TextView getTvLocation() {
        return tvLocation;
    }

    public TextView getTvHeFeature() {
        return tvHeFeature;
    }

    public TextView getTvLookingfor() {
        return tvLookingfor;
    }

    public TextView getTvHeRole() {
        return tvHeRole;
    }

    public LinearLayout getLlGay() {
        return llGay;
    }

    public CircleImageView getImgGxbFirst() {
        return imgGxbFirst;
    }

    public CircleImageView getImgGxbSecond() {
        return imgGxbSecond;
    }

    public CircleImageView getImgGxbThird() {
        return imgGxbThird;
    }
}
