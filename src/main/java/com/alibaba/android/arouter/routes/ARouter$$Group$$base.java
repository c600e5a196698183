/*
 * Registers the seven routes of the "base" group into the router's path table. Each put keys a
 * RouteMeta by the same string it stores as its path, with "base" as the group, which is also the
 * first path segment. ARouter hands loadInto its shared route map when a path in this group is
 * first looked up, so nothing here runs before then.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.base.camera.CustomCameraActivity;
import com.app.base.ui.maintain.MaintainPageActivity;
import com.app.base.ui.occupation.all.LongInsuranceOccupationAllActivity;
import com.app.base.ui.occupation.common.LongInsuranceCommonOccupationActivity;
import com.app.base.ui.occupation.search.LongInsuranceOccupationSearchActivity;
import com.app.base.ui.web.WebActivity;
import com.app.base.ui.web.base.WebFragment;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // After the class come the path, the group, a null parameter-type map, priority -1 and an
    // extra of Integer.MIN_VALUE; every route in this file uses those same last three values.
    atlas.put("/base/camera/custom", RouteMeta.build(RouteType.ACTIVITY, CustomCameraActivity.class, "/base/camera/custom", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/occupation/all", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceOccupationAllActivity.class, "/base/occupation/all", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/occupation/common", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceCommonOccupationActivity.class, "/base/occupation/common", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/occupation/search", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceOccupationSearchActivity.class, "/base/occupation/search", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/ui/maintain", RouteMeta.build(RouteType.ACTIVITY, MaintainPageActivity.class, "/base/ui/maintain", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/ui/web/activity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/base/ui/web/activity", "base", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route in the group: navigating to it returns a WebFragment
    // instance for the caller to place, rather than starting an activity.
    atlas.put("/base/ui/web/fragment", RouteMeta.build(RouteType.FRAGMENT, WebFragment.class, "/base/ui/web/fragment", "base", null, -1, Integer.MIN_VALUE));
  }
}
