/*
 * Registers the single "living" group route, an activity route to LivenessCaptureActivity with
 * priority -1, no parameter-type map and the Integer.MIN_VALUE extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sdk.living.capture.LivenessCaptureActivity;

import java.util.Map;

public class ARouter$$Group$$living implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/living/capture", RouteMeta.build(RouteType.ACTIVITY, LivenessCaptureActivity.class, "/living/capture", "living", null, -1, Integer.MIN_VALUE));
  }
}
