/*
 * Event identifiers: one local broadcast action string and integer codes for events such as
 * choosing a city, publishing, deleting, charging, orders, favourites, goods and shop changes.
 * Every integer here is distinct, so one code field tells events apart. They are not in numeric
 * order: ADD_GOODS_SUCCESS is 120 but comes after 132.
 */
package cn.melbelia.kozhibo.util;

public class EventBusConst {
    public static final String BROADCAST_ACTION_GIFT = "local_broadcast_action_gift";

    public static final int CHOOSE_CITY = 10;
    public static final int PUBLISH_SUCCESS = 20;   // 发现界面发布成功
    public static final int DELETE_VIDEO = 30;   // 删除视频
    public static final int CHANGE_PHONE = 40;   // 修改手机号成功
    public static final int CHARGE_SUCCESS = 50;   // 充值成功
    public static final int CANCLE_AFTERSAL = 60;   // 取消售后成功
    public static final int UPDATA_ATTENTION = 61;   // 取消或加关注的时候 首页进行相应的更改数据
    public static final int ADD_REDPACKET = 70;   // 发红包成功
    public static final int EVALUATE_SUCCESS = 88;
    public static final int CANCLE_ORDER = 99;   // 取消订单成功
    public static final int CONFRIM_ORDER = 101;   //确认订单成功
    public static final int ADD_COLLECT = 121;   //添加  收藏  成功
    public static final int DELETE_COLLECT = 122;   //删除  收藏  成功
    public static final int ADD_CHUCHAUNG_GOODS = 132;   // 添加触爽商品成功
    public static final int ADD_GOODS_SUCCESS = 120;   //添加商品 成功
    public static final int CHANG_SHOP_INFO = 133;   // 修改商铺成功 刷新数据
    public static final int  DELETE_CHUCHAUNG_GOODS = 135;
    public static  final  int SEND_GOODS_OK = 140 ;
    public static  final  int ONCLICK_MINE = 141 ;// 跳转我的并进入特定item
}
