/*
 * Binds the four views of SimpleNaviRouteActivity by ID and clears them again. Each lookup uses
 * findRequiredViewAsType, which fails if the view is missing or has another type. The one-argument
 * constructor searches the window's decor view.
 */
package com.telvetec.babywatch.activity.home.navi;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.telvetec.babywatch.R;

public class SimpleNaviRouteActivity_ViewBinding implements Unbinder {
  private SimpleNaviRouteActivity target;

  public SimpleNaviRouteActivity_ViewBinding(SimpleNaviRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimpleNaviRouteActivity_ViewBinding(SimpleNaviRouteActivity target, View source) {
    this.target = target;

    target.mDriveRouteButton = Utils.findRequiredViewAsType(source, R.id.car_navi_route, "field 'mDriveRouteButton'", Button.class);
    target.mDriveNaviButton = Utils.findRequiredViewAsType(source, R.id.navi_navi, "field 'mDriveNaviButton'", Button.class);
    target.mFootRouteButton = Utils.findRequiredViewAsType(source, R.id.foot_navi_route, "field 'mFootRouteButton'", Button.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.simple_route_map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    SimpleNaviRouteActivity target = this.target;
    // unbind works once: it drops the activity reference first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriveRouteButton = null;
    target.mDriveNaviButton = null;
    target.mFootRouteButton = null;
    target.mMapView = null;
  }
}
