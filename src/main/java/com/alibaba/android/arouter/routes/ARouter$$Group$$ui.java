/*
 * Fills the router's route table for the "ui" group, mapping each path string to a RouteMeta that
 * names the screen class to open and says whether it is an activity or a fragment. The router
 * passes in its map, and loadInto only writes to it, adding one entry per path and reading nothing
 * back. The "ui" root entry points at this class, so every path registered here must start with
 * the "ui" segment and name "ui" as its group. Forty-one routes are added: thirty-six activities
 * and five fragments. None declares parameter types, and each has priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evletix.life.tpbb.ui.module.continuefee.FragmentContinueFee;
import com.evletix.life.tpbb.ui.module.home.FragmentHome;
import com.evletix.life.tpbb.ui.module.home.msg.detail.MsgDetailActivity;
import com.evletix.life.tpbb.ui.module.home.msg.list.MsgListActivity;
import com.evletix.life.tpbb.ui.module.home.senior.FragmentHomeForSenior;
import com.evletix.life.tpbb.ui.module.income.month.IncomeMonthActivity;
import com.evletix.life.tpbb.ui.module.income.total.IncomeTotalActivity;
import com.evletix.life.tpbb.ui.module.main.MainActivity;
import com.evletix.life.tpbb.ui.module.my.FragmentMy;
import com.evletix.life.tpbb.ui.module.my.account.AccountBalanceActivity;
import com.evletix.life.tpbb.ui.module.my.account.AccountInfoActivity;
import com.evletix.life.tpbb.ui.module.my.account.InvitationCodeGetActivity;
import com.evletix.life.tpbb.ui.module.my.account.NameIDVerificationActivity;
import com.evletix.life.tpbb.ui.module.my.account.PhoneVerificationActivity;
import com.evletix.life.tpbb.ui.module.my.account.VerificationSussActivity;
import com.evletix.life.tpbb.ui.module.my.account.update.InvitationCodeActivity;
import com.evletix.life.tpbb.ui.module.my.account.update.PhoneActivity;
import com.evletix.life.tpbb.ui.module.my.login.LoginActivity;
import com.evletix.life.tpbb.ui.module.my.login.WechatLoginActivity;
import com.evletix.life.tpbb.ui.module.my.team.TeamActivity;
import com.evletix.life.tpbb.ui.module.my.team.circle.CircleActivity;
import com.evletix.life.tpbb.ui.module.order.detail.OrderDetailActivity;
import com.evletix.life.tpbb.ui.module.order.list.OrderListActivity;
import com.evletix.life.tpbb.ui.module.preservation.PreservationActivity;
import com.evletix.life.tpbb.ui.module.product.detail.ProductDetailWebActivity;
import com.evletix.life.tpbb.ui.module.product.healthinformed.HealthInformedActivity;
import com.evletix.life.tpbb.ui.module.product.insurance.edit.InsuredInfoActivity;
import com.evletix.life.tpbb.ui.module.product.insurance.preview.InsuredPreviewActivity;
import com.evletix.life.tpbb.ui.module.product.list.FragmentProducts;
import com.evletix.life.tpbb.ui.module.product.pay.PayActivity;
import com.evletix.life.tpbb.ui.module.product.pay.PaySuccessActivity;
import com.evletix.life.tpbb.ui.module.product.poster.ProductPosterActivity;
import com.evletix.life.tpbb.ui.module.settings.AboutUsActivity;
import com.evletix.life.tpbb.ui.module.settings.SettingsActivity;
import com.evletix.life.tpbb.ui.module.settings.test.TestActivity;
import com.evletix.life.tpbb.ui.module.share.path.SharePathActivity;
import com.evletix.life.tpbb.ui.module.wechatshop.WechatShopActivity;
import com.evletix.life.tpbb.ui.module.withdraw.WithdrawActivity;
import com.evletix.life.tpbb.ui.module.withdraw.WithdrawSussActivity;
import com.evletix.life.tpbb.ui.module.withdraw.bind.BankCardBindActivity;
import com.evletix.life.tpbb.ui.module.withdraw.record.WithDrawRecordActivity;

import java.util.Map;

/**
 * Holds no state, so loadInto can run any number of times. Each run puts the same keys again,
 * replacing the earlier entries.
 */
public class ARouter$$Group$$ui implements IRouteGroup {
  /**
   * RouteMeta.build takes, in order: the route type, the destination class, the path, the group, a
   * parameter-type map, a priority and an extra int. On every line the map key and the path
   * argument are the same string, so a lookup by path finds an entry whose own path matches.
   * Changing one without the other would split them. No duplicate check is made: a second put with
   * the same key silently replaces the first entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Worked case: a request for "/ui/module/account/balance" has first segment "ui", so it
    // resolves through this group to this entry and opens AccountBalanceActivity. Its extra is 16
    // rather than the Integer.MIN_VALUE most entries carry. Six entries use 16: account balance,
    // account info, monthly income, total income, order list and withdraw.
    atlas.put("/ui/module/account/balance", RouteMeta.build(RouteType.ACTIVITY, AccountBalanceActivity.class, "/ui/module/account/balance", "ui", null, -1, 16));
    atlas.put("/ui/module/account/info", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/ui/module/account/info", "ui", null, -1, 16));
    // Integer.MIN_VALUE in the last slot is the extra on every entry that does not carry 16.
    // Interceptors can read this value from a route, so keep the two values distinct.
    atlas.put("/ui/module/account/invite/code", RouteMeta.build(RouteType.ACTIVITY, InvitationCodeGetActivity.class, "/ui/module/account/invite/code", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/account/invite/code/change", RouteMeta.build(RouteType.ACTIVITY, InvitationCodeActivity.class, "/ui/module/account/invite/code/change", "ui", null, -1, Integer.MIN_VALUE));
    // Login and wechat login share the "/ui/module/account/login" prefix but are separate keys.
    // The map matches whole strings, so "/ui/module/account/login/wechat" never falls back to the
    // shorter login path.
    atlas.put("/ui/module/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/ui/module/account/login", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/account/login/wechat", RouteMeta.build(RouteType.ACTIVITY, WechatLoginActivity.class, "/ui/module/account/login/wechat", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/account/phone/change", RouteMeta.build(RouteType.ACTIVITY, PhoneActivity.class, "/ui/module/account/phone/change", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/account/verification/name", RouteMeta.build(RouteType.ACTIVITY, NameIDVerificationActivity.class, "/ui/module/account/verification/name", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/account/verification/phone", RouteMeta.build(RouteType.ACTIVITY, PhoneVerificationActivity.class, "/ui/module/account/verification/phone", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/account/verification/suss", RouteMeta.build(RouteType.ACTIVITY, VerificationSussActivity.class, "/ui/module/account/verification/suss", "ui", null, -1, Integer.MIN_VALUE));
    // RouteType.FRAGMENT marks a destination that is a fragment class. For these routes,
    // navigation gives the caller a new fragment object instead of starting a screen, so callers
    // must attach the returned object themselves. Five entries use this type: continuefee, home,
    // home/senior, my/my and product/list.
    atlas.put("/ui/module/continuefee", RouteMeta.build(RouteType.FRAGMENT, FragmentContinueFee.class, "/ui/module/continuefee", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/home", RouteMeta.build(RouteType.FRAGMENT, FragmentHome.class, "/ui/module/home", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/home/msg/detail", RouteMeta.build(RouteType.ACTIVITY, MsgDetailActivity.class, "/ui/module/home/msg/detail", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/home/msg/list", RouteMeta.build(RouteType.ACTIVITY, MsgListActivity.class, "/ui/module/home/msg/list", "ui", null, -1, Integer.MIN_VALUE));
    // The senior home fragment sits one segment below "/ui/module/home", yet it is its own key.
    // Requesting "/ui/module/home" always yields FragmentHome, never this one.
    atlas.put("/ui/module/home/senior", RouteMeta.build(RouteType.FRAGMENT, FragmentHomeForSenior.class, "/ui/module/home/senior", "ui", null, -1, Integer.MIN_VALUE));
    // Both income screens carry extra 16, unlike the message screens just above. The flag is set
    // per entry, so adding a new income route does not inherit it automatically.
    atlas.put("/ui/module/income/month", RouteMeta.build(RouteType.ACTIVITY, IncomeMonthActivity.class, "/ui/module/income/month", "ui", null, -1, 16));
    atlas.put("/ui/module/income/total", RouteMeta.build(RouteType.ACTIVITY, IncomeTotalActivity.class, "/ui/module/income/total", "ui", null, -1, 16));
    atlas.put("/ui/module/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ui/module/main", "ui", null, -1, Integer.MIN_VALUE));
    // The path "/ui/module/my/my" repeats its last segment. Callers must use it exactly as written
    // to reach FragmentMy.
    atlas.put("/ui/module/my/my", RouteMeta.build(RouteType.FRAGMENT, FragmentMy.class, "/ui/module/my/my", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/my/settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/ui/module/my/settings", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/my/settings/about", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/ui/module/my/settings/about", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/ui/module/order/detail", "ui", null, -1, Integer.MIN_VALUE));
    // The order list carries extra 16 while the order detail one line above carries
    // Integer.MIN_VALUE. Two screens in the same area can differ in this flag.
    atlas.put("/ui/module/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/ui/module/order/list", "ui", null, -1, 16));
    atlas.put("/ui/module/preservation", RouteMeta.build(RouteType.ACTIVITY, PreservationActivity.class, "/ui/module/preservation", "ui", null, -1, Integer.MIN_VALUE));
    // This key uses an underscore, "detail_web", rather than a further slash segment. Lookups are
    // exact, so "/ui/module/product/detail/web" would not match it.
    atlas.put("/ui/module/product/detail_web", RouteMeta.build(RouteType.ACTIVITY, ProductDetailWebActivity.class, "/ui/module/product/detail_web", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/product/health/informed", RouteMeta.build(RouteType.ACTIVITY, HealthInformedActivity.class, "/ui/module/product/health/informed", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/product/insurance/edit", RouteMeta.build(RouteType.ACTIVITY, InsuredInfoActivity.class, "/ui/module/product/insurance/edit", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/product/insurance/preview", RouteMeta.build(RouteType.ACTIVITY, InsuredPreviewActivity.class, "/ui/module/product/insurance/preview", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/product/list", RouteMeta.build(RouteType.FRAGMENT, FragmentProducts.class, "/ui/module/product/list", "ui", null, -1, Integer.MIN_VALUE));
    // The payment screen is registered at "/ui/module/product/pay/pay" with the segment doubled,
    // and its success screen at the sibling "/success" path.
    atlas.put("/ui/module/product/pay/pay", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/ui/module/product/pay/pay", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/product/pay/success", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/ui/module/product/pay/success", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/product/poster", RouteMeta.build(RouteType.ACTIVITY, ProductPosterActivity.class, "/ui/module/product/poster", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/share/path", RouteMeta.build(RouteType.ACTIVITY, SharePathActivity.class, "/ui/module/share/path", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/wechat_shop", RouteMeta.build(RouteType.ACTIVITY, WechatShopActivity.class, "/ui/module/wechat_shop", "ui", null, -1, Integer.MIN_VALUE));
    // Withdraw carries extra 16, but its bind, record and submit sub-paths below carry
    // Integer.MIN_VALUE. A shared path prefix does not pass the flag down.
    atlas.put("/ui/module/withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/ui/module/withdraw", "ui", null, -1, 16));
    atlas.put("/ui/module/withdraw/bind", RouteMeta.build(RouteType.ACTIVITY, BankCardBindActivity.class, "/ui/module/withdraw/bind", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/module/withdraw/record", RouteMeta.build(RouteType.ACTIVITY, WithDrawRecordActivity.class, "/ui/module/withdraw/record", "ui", null, -1, Integer.MIN_VALUE));
    // "/ui/module/withdraw/submit" opens WithdrawSussActivity. The path and class wording differ,
    // so trace by class when checking which screen a caller reaches.
    atlas.put("/ui/module/withdraw/submit", RouteMeta.build(RouteType.ACTIVITY, WithdrawSussActivity.class, "/ui/module/withdraw/submit", "ui", null, -1, Integer.MIN_VALUE));
    // The two team paths drop the "module" segment the other entries have. Their first segment is
    // still "ui", matching the group argument, so they load with this group like the rest.
    atlas.put("/ui/my/team", RouteMeta.build(RouteType.ACTIVITY, TeamActivity.class, "/ui/my/team", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/my/team/circle", RouteMeta.build(RouteType.ACTIVITY, CircleActivity.class, "/ui/my/team/circle", "ui", null, -1, Integer.MIN_VALUE));
    // The last entry maps "/ui/test" to TestActivity. Like every other entry, it is registered
    // without any condition each time this group loads.
    atlas.put("/ui/test", RouteMeta.build(RouteType.ACTIVITY, TestActivity.class, "/ui/test", "ui", null, -1, Integer.MIN_VALUE));
  }
}
