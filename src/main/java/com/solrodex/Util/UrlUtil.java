/*
 * Builds the endpoint strings the app's network calls use. Nearly every method appends a fixed
 * index.php query to the shared ROOT prefix, where c picks a controller and a picks an action; a
 * few methods return absolute addresses on other hosts instead. ROOT is read once, when the class
 * is first loaded, from the system property solrodex.root, with a built-in default. It is a public
 * mutable static, so reassigning it changes every URL built afterwards, including the image paths
 * the adapters prefix with it. No method takes arguments, so each result is only the base
 * endpoint.
 */
package com.solrodex.Util;

/**
 *
 * UrlUtil
 *
 */
public class UrlUtil {
    /**
     * Log tag; FindCateAdapter passes it to Log.i when it prints image addresses.
     */
    public static String TAG = "HeiG";
    /**
     * Every path below is concatenated straight onto this value with no separator, so it must end
     * with a slash: a root of host/ plus index.php?c=user&a=login gives
     * host/index.php?c=user&a=login. The adapters also prepend it to relative image paths.
     */
    public static String ROOT = System.getProperty("solrodex.root", "http://203.0.113.10/");

    /**
     * Absolute address, independent of ROOT, so overriding solrodex.root does not move it.
     */
    public static String pushMSG(){
        return "https://api.jpush.cn/v3/push";
    }


    //更新个人资料
    public static String updateUserInfo() {
        return ROOT + "index.php?c=user&a=updateUserInfo";
    }
    public static String getDelAddrUrl() {
        return ROOT + "index.php?c=address&a=removeAddr";
    }
    //第三方登录
    public static String getThirdRegisterUrl() {
        return ROOT + "index.php?c=user&a=userRegister";
    }
    //获取微信用户信息
    public static String getWeiXinUserInfoUrl() {
        // The host part comes from the solrodex.weixin system property, read on every call rather
        // than once like ROOT. The path sns/userinfo is appended directly, so an override must end
        // with a slash.
        return System.getProperty("solrodex.weixin", "https://api.weixin.qq.com/") + "sns/userinfo";
    }
    /**
     * Absolute address that ignores ROOT.
     */
    public static String getQQUserInfoUrl() {
        return "http://openapi.tencentyun.com/v3/user/get_info";
    }
    //我的钱包信息
    public static String getMyWalletInfoUrl() {
        return ROOT + "index.php?c=order&a=getSwift";
    }
    //我的积分列表
    public static String getMyScoreUrl() {
        return ROOT + "index.php?c=order&a=getScore";
    }
    //我的中奖信息
    public static String getMyAwardUrl() {
        return ROOT + "index.php?c=easygoo&a=myAward";
    }
    //充值
    public static String getReCharge() {
        return ROOT + "index.php?c=user&a=recharge";
    }
    //注册
    public static String getRegisterUrl() {
        return ROOT + "index.php?c=user&a=register";
    }
    //请求验证码
    public static String getSMSUrl() {
        return ROOT + "index.php?c=index&a=code";
    }
    //我的关注
    public static String getFavoriteUrl() {
        return ROOT + "index.php?c=favourite&a=favoritelist";
    }
    public static String getActivityImageUrl(){
        return ROOT + "index.php?c=index&a=getActivityImage";
    }
    public static String getDiscuzListImageUrl(){
        return ROOT + "index.php?c=carousel&a=getDiscuzList";
    }
    //得到我的宝贝列表
    public static String getMyTreasureUrl() {
        // Builds the same string as getUserOrderList; both map to c=order&a=getUserOrderList.
        return ROOT + "index.php?c=order&a=getUserOrderList";
    }
    //我的帖子
    public static String getMyPostUrl() {
        return ROOT + "index.php?c=discuz&a=myDiscuz";
    }

    //我的所有订单
    public static String getUserOrderList() {
        return ROOT + "index.php?c=order&a=getUserOrderList";
    }
    //取消订单
    public static String getCancleOrder() {
        // The action string is sent verbatim, so changing its spelling changes the request path.
        return ROOT + "index.php?c=order&a=cancleOrder";
    }
    //删除贴子
    public static String getDelPost() {
        return ROOT + "index.php?c=discuz&a=removeArticle";
    }
    //确认收货
    public static String getSureGetGoodsOrder() {
        // As with cancleOrder, the action name is part of the path and must match the server's
        // action exactly.
        return ROOT + "index.php?c=order&a=confrimOrder";
    }

    public static String getUserInfo() {
        return ROOT + "index.php?c=user&a=userinfo";
    }

    public static String getBaseconfigUrl() {
        return ROOT + "index.php?c=order&a=baseconfig";
    }
    //上传帖子图片
    public static String getUpdateImgUrl() {
        return ROOT + "index.php?c=discuz&a=uploadArticleImage";
    }

    //得到购物车信息
    public static String getCartUrl() {
        return ROOT + "index.php?c=cart&a=cartlist";
    }

    /**
     * Returns only the bare index.php? prefix with no controller or action, so the caller must
     * append c and a itself; getHomeBanner, getHotGoods and getIndexUrl return the identical
     * string.
     */
    public static String getCategory() {
        return ROOT + "index.php?";
    }

    public static String getChangeNumUrl() {
        return ROOT + "index.php?c=cart&a=modCart";
    }

    public static String getAddrUrl() {
        return ROOT + "index.php?c=address&a=getBuild";
    }

    public static String getAddAddrUrl() {
        return ROOT + "index.php?c=address&a=createOrUpdateAddress";
    }

    public static String getCouponlistsUrl() {
        return ROOT + "index.php?c=coupon&a=couponlists";
    }

    public static String getDelCartUrl() {
        return ROOT + "index.php?c=cart&a=rmCart";
    }

    public static String getHomeBanner() {
        return ROOT + "index.php?" ;
    }

    public static String getHotGoods() {
        return ROOT + "index.php?" ;
    }

    public static String getAddrListUrl() {
        return ROOT + "index.php?c=address&a=myAddress";
    }
    //设置默认地址
    public static String getSetAddrHostUrl() {
        return ROOT + "index.php?c=address&a=setHost";
    }

    public static String getIndexUrl() {
        return ROOT + "index.php?";
    }

    public static String getJoincartUrl() {
        return ROOT + "index.php?c=cart&a=joincart" ;
    }
    //中奖信息发送
    public static String getPostAwardRecordUrl() {
        return ROOT + "index.php?c=award&a=insertAwardRecord" ;
    }
    public static String getAwardUrl() {
        return ROOT + "index.php?c=award&a=getAward" ;
    }
    public static String getAwardListUrl() {
        return ROOT + "index.php?c=award&a=getuserAwardList" ;
    }
    //加入收藏
    public static String getFavouriteUrl() {
        return ROOT + "index.php?c=favourite&a=create" ;
    }
    public static String getLoginUrl() {
        return ROOT + "index.php?c=user&a=login" ;
    }
    //一元购物商品详情
    public static String getYiYuanGoodsInfoUrl() {
        return ROOT + "index.php?c=easygoo&a=easyGooContent" ;
    }
    //订单详情
    public static String getOrderInfoUrl() {
        return ROOT + "index.php?c=order&a=getOrderDetail" ;
    }
    //发帖列表
    public static String getPostListUrl() {
        return ROOT + "index.php?c=discuz&a=getListByCateOrSearch" ;
    }
    //bbs分类
    public static String getFindCateUrl() {
        // Builds the same string as getFindCategoryUrl.
        return ROOT + "index.php?c=discuz&a=getCate" ;
    }
    //帖子详情
    public static String getPostInfoUrl() {
        return ROOT + "index.php?c=discuz&a=getDiscuzById" ;
    }
    //查发帖子的分类
    public static String getFindCategoryUrl() {
        return ROOT +  "index.php?c=discuz&a=getCate" ;
    }
    //一元购物提交
    public static String postYiYuanGoodsUrl() {
        return ROOT +  "index.php?c=easygoo&a=createOrder" ;
    }
    //提交反馈
    public static String postFeedBackUrl() {
        return ROOT +  "index.php?c=feedback&a=createFeedBack" ;
    }
    //提交发帖
    public static String postFindPostUrl() {
        return ROOT +  "index.php?c=discuz&a=createOrUpdateArticle" ;
    }
    //一元购物商品列表
    public static String getYiYuanGoodsListUrl() {
        return ROOT + "index.php?c=easygoo&a=easyGooList" ;
    }
    //提交订单
    public static String getPostGoodsUrl() {
        return ROOT + "index.php?c=order&a=createorder" ;
    }
    //普通商品分类
    public static String getCateGoodsUrl() {
        return ROOT + "index.php?c=product&a=getCate" ;
    }
    //我的发贴页
    public static String getMyDiscuz() {
        // Builds the same string as getMyPostUrl.
        return ROOT + "index.php?c=discuz&a=myDiscuz" ;
    }

    public static String getMyAwardMsg() {
        return ROOT + "index.php?c=easygoo&a=pushAward" ;
    }
}
