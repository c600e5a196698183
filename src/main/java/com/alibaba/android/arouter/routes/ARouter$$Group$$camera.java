/*
 * Registers the two "camera" group routes, each mapping its path to a different class whose simple
 * name is CameraActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evletix.life.tpbb.quickclaim.collect.camera.CameraActivity;

import java.util.Map;

public class ARouter$$Group$$camera implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/camera/material", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class, "/camera/material", "camera", null, -1, Integer.MIN_VALUE));
    // The class is fully qualified because the imported simple name CameraActivity already refers
    // to the class in the collect.camera package.
    atlas.put("/camera/test", RouteMeta.build(RouteType.ACTIVITY, com.evletix.life.tpbb.quickclaim.camera.CameraActivity.class, "/camera/test", "camera", null, -1, Integer.MIN_VALUE));
  }
}
