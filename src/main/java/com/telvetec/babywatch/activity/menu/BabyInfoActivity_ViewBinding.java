/*
 * Binds a BabyInfoActivity to its layout: the constructor looks up each required view by id under
 * a root view, stores the image and text views in the activity's fields and attaches a click
 * listener to each clickable view that calls the matching activity method. The clickable views are
 * also kept in this object's own fields, because unbind needs them later to detach the listeners.
 * unbind reverses the work once: it clears the activity's view fields and the listeners, and a
 * second call throws.
 */
package com.telvetec.babywatch.activity.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvetec.babywatch.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * BabyInfoActivity_ViewBinding.
 */

public class BabyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null and uses that null as its guard
   * against being called twice.
   */
  private BabyInfoActivity target;
  /**
   * Each of these click-source views is kept only so unbind can remove its listener; the activity
   * itself never gets a field for the row containers.
   */
  private View watchSexGirlView;
  private View watchSexBoyView;
  private View watchAvatarView;
  private View relationView;
  private View watchNumberView;
  private View watchNicknameView;
  private View birthdayView;
  private View gradeView;
  private View heightView;
  private View weightView;
  private View watchIdView;

  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    // Searches from the window's decor view, so the whole window's hierarchy is covered; the
    // content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below goes through Butter Knife's required-view helpers, which throw
   * IllegalStateException when an id is missing or the view has the wrong type. The quoted text
   * names the field or method, so that error message says which binding failed.
   */
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_watch_sex_girl,
        "field 'ivWatchSexGirl' and method 'watchSexGirl'");
    // castView checks the found view against the expected class, so a layout that puts a different
    // widget under this id fails here rather than later in the activity.
    target.ivWatchSexGirl = Utils.castView(view, R.id.iv_watch_sex_girl, "field 'ivWatchSexGirl'",
        ImageView.class);
    watchSexGirlView = view;
    // The debouncing listener ignores a second click that arrives before the first one's dispatch
    // has finished, so a quick double tap runs the handler once. The anonymous class captures
    // target, which ties this view to the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchSexGirl();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_watch_sex_boy,
        "field 'ivWatchSexBoy' and method 'watchSexBoy'");
    target.ivWatchSexBoy = Utils.castView(view, R.id.iv_watch_sex_boy, "field 'ivWatchSexBoy'",
        ImageView.class);
    watchSexBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchSexBoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_watch_avatar,
        "field 'civWatchAvatar' and method 'watchAvatar'");
    target.civWatchAvatar = Utils.castView(view, R.id.civ_watch_avatar, "field 'civWatchAvatar'",
        CircleImageView.class);
    watchAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchAvatar();
      }
    });
    // These text views only display values, so lookup and cast are done in one call and no
    // listener is attached.
    target.tvRelationshipWithBaby = Utils.findRequiredViewAsType(source,
        R.id.tv_relationship_with_baby, "field 'tvRelationshipWithBaby'", TextView.class);
    target.tvWatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_watch_number,
        "field 'tvWatchNumber'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'",
        TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'",
        TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'",
        TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'",
        TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'",
        TextView.class);
    target.tvWatchId =
        Utils.findRequiredViewAsType(source, R.id.tv_watch_id, "field 'tvWatchId'", TextView.class);
    // The row containers are bound only for their click methods; they are stored here and not in
    // the activity.
    view = Utils.findRequiredView(source, R.id.rl_relation, "method 'relation'");
    relationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relation();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_watch_number, "method 'watchNumber'");
    watchNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'watchNickname'");
    watchNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'birthday'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.birthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade, "method 'grade'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.grade();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_height, "method 'height'");
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.height();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "method 'weight'");
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_watch_id, "method 'watchId'");
    watchIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchId();
      }
    });
  }

  /**
   * Must run at most once per binding; afterwards the activity's bound fields are null, so any
   * code touching them must not run after this.
   */
  @Override public void unbind() {
    BabyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a repeated call always reaches the guard
    // above.
    this.target = null;

    target.ivWatchSexGirl = null;
    target.ivWatchSexBoy = null;
    target.civWatchAvatar = null;
    target.tvRelationshipWithBaby = null;
    target.tvWatchNumber = null;
    target.tvNickname = null;
    target.tvBirthday = null;
    target.tvGrade = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvWatchId = null;

    // Removing each listener drops the reference it holds to the activity, and nulling the field
    // releases the view from this object as well.
    watchSexGirlView.setOnClickListener(null);
    watchSexGirlView = null;
    watchSexBoyView.setOnClickListener(null);
    watchSexBoyView = null;
    watchAvatarView.setOnClickListener(null);
    watchAvatarView = null;
    relationView.setOnClickListener(null);
    relationView = null;
    watchNumberView.setOnClickListener(null);
    watchNumberView = null;
    watchNicknameView.setOnClickListener(null);
    watchNicknameView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    watchIdView.setOnClickListener(null);
    watchIdView = null;
  }
}
