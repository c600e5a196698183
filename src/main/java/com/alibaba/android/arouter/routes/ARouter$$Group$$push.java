/*
 * Registers the two "push" group routes, the message list and the PushGoldElephantActivity detail
 * screen. Both are activity routes whose extra is 16 rather than Integer.MIN_VALUE, so code
 * reading RouteMeta's extra treats them alike.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evletix.life.tpbb.longinsurance.msg.detail.PushGoldElephantActivity;
import com.evletix.life.tpbb.longinsurance.msg.list.PushMsgListActivity;

import java.util.Map;

public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The detail path nests under msg, but it is its own map key, independent of "/push/msg/list".
    atlas.put("/push/msg/detail/elephant", RouteMeta.build(RouteType.ACTIVITY, PushGoldElephantActivity.class, "/push/msg/detail/elephant", "push", null, -1, 16));
    atlas.put("/push/msg/list", RouteMeta.build(RouteType.ACTIVITY, PushMsgListActivity.class, "/push/msg/list", "push", null, -1, 16));
  }
}
