package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evletix.plan.prospectus.ProspectusActivity;

import java.util.Map;

public class ARouter$$Group$$plan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups match this key exactly and case-sensitively. Callers must write "Prospectus" with a
    // capital P, whatever the path argument says.
    atlas.put("/plan/product/Prospectus", RouteMeta.build(RouteType.ACTIVITY, ProspectusActivity.class, "/plan/product/prospectus", "plan", null, -1, Integer.MIN_VALUE));
  }
}
