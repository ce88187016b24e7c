/*
 * Holds typed references to the views of the activity_achievement layout: a LinearLayout root with
 * one button, one image button, six image views and fourteen text views. Callers get an instance
 * from either inflate method or from bind on a view that is already inflated, and both inflate
 * paths end in bind. bind looks up each child by ID in a fixed order and stops at the first one
 * that is absent. It builds the object through the private constructor only after every lookup
 * succeeds, so each public field of a returned instance is non-null. All fields are final, so the
 * binding stays tied to the one view tree it was built from.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityAchievementBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout; bind casts the view it
   * receives to that type, so a layout whose root is anything else cannot produce an instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeaderboard;

  @NonNull
  public final ImageButton imbBtnStrava;

  @NonNull
  public final ImageView ivCheckBronze;

  @NonNull
  public final ImageView ivCheckGold;

  @NonNull
  public final ImageView ivCheckSilver;

  @NonNull
  public final ImageView ivSMedalBronze;

  @NonNull
  public final ImageView ivSMedalGold;

  @NonNull
  public final ImageView ivSMedalSilver;

  @NonNull
  public final TextView tvBronzePoints;

  @NonNull
  public final TextView tvDate1;

  @NonNull
  public final TextView tvDate2;

  @NonNull
  public final TextView tvDatesText;

  @NonNull
  public final TextView tvDescriptionText;

  @NonNull
  public final TextView tvGoalColumnText;

  @NonNull
  public final TextView tvGoalForBronze;

  @NonNull
  public final TextView tvGoalForGold;

  @NonNull
  public final TextView tvGoalForSilver;

  @NonNull
  public final TextView tvGoldPoints;

  @NonNull
  public final TextView tvPointsColumnText;

  @NonNull
  public final TextView tvSilverPoints;

  @NonNull
  public final TextView tvStationDescription;

  @NonNull
  public final TextView tvStationName;

  /**
   * Only stores the references and checks nothing itself; the non-null promise on every field
   * rests on bind having found each view first, and bind is the only caller.
   */
  private ActivityAchievementBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeaderboard,
      @NonNull ImageButton imbBtnStrava, @NonNull ImageView ivCheckBronze,
      @NonNull ImageView ivCheckGold, @NonNull ImageView ivCheckSilver,
      @NonNull ImageView ivSMedalBronze, @NonNull ImageView ivSMedalGold,
      @NonNull ImageView ivSMedalSilver, @NonNull TextView tvBronzePoints,
      @NonNull TextView tvDate1, @NonNull TextView tvDate2, @NonNull TextView tvDatesText,
      @NonNull TextView tvDescriptionText, @NonNull TextView tvGoalColumnText,
      @NonNull TextView tvGoalForBronze, @NonNull TextView tvGoalForGold,
      @NonNull TextView tvGoalForSilver, @NonNull TextView tvGoldPoints,
      @NonNull TextView tvPointsColumnText, @NonNull TextView tvSilverPoints,
      @NonNull TextView tvStationDescription, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.btnLeaderboard = btnLeaderboard;
    this.imbBtnStrava = imbBtnStrava;
    this.ivCheckBronze = ivCheckBronze;
    this.ivCheckGold = ivCheckGold;
    this.ivCheckSilver = ivCheckSilver;
    this.ivSMedalBronze = ivSMedalBronze;
    this.ivSMedalGold = ivSMedalGold;
    this.ivSMedalSilver = ivSMedalSilver;
    this.tvBronzePoints = tvBronzePoints;
    this.tvDate1 = tvDate1;
    this.tvDate2 = tvDate2;
    this.tvDatesText = tvDatesText;
    this.tvDescriptionText = tvDescriptionText;
    this.tvGoalColumnText = tvGoalColumnText;
    this.tvGoalForBronze = tvGoalForBronze;
    this.tvGoalForGold = tvGoalForGold;
    this.tvGoalForSilver = tvGoalForSilver;
    this.tvGoldPoints = tvGoldPoints;
    this.tvPointsColumnText = tvPointsColumnText;
    this.tvSilverPoints = tvSilverPoints;
    this.tvStationDescription = tvStationDescription;
    this.tvStationName = tvStationName;
  }

  /**
   * Returns the exact object bind received, the top of the inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so no container supplies layout parameters for the root
    // element and the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off during inflation, so the returned view is the layout's own root
    // rather than the parent, and bind searches the right tree while the parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_achievement, parent, false);
    // attachToParent may be true only when parent is non-null, because the view is added to it
    // directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in the parent before bind runs, so a missing child throws after the root
    // has been added.
    return bind(root);
  }

  @NonNull
  public static ActivityAchievementBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out so its ID can be reported.
    int id;
    // Each step writes the ID into id before its lookup, so at a break id holds exactly the ID
    // that failed; if the view with ID ivCheckGold is absent, the first three lookups succeed, id
    // is R.id.ivCheckGold at the break, and the eighteen later lookups never run.
    missingId: {
      // The lookups run in this fixed order, so when several views are absent only the earliest
      // one in this sequence is reported.
      id = R.id.btn_leaderboard;
      Button btnLeaderboard = rootView.findViewById(id);
      if (btnLeaderboard == null) {
        break missingId;
      }

      id = R.id.imb_btn_Strava;
      ImageButton imbBtnStrava = rootView.findViewById(id);
      if (imbBtnStrava == null) {
        break missingId;
      }

      id = R.id.ivCheckBronze;
      ImageView ivCheckBronze = rootView.findViewById(id);
      if (ivCheckBronze == null) {
        break missingId;
      }

      id = R.id.ivCheckGold;
      ImageView ivCheckGold = rootView.findViewById(id);
      if (ivCheckGold == null) {
        break missingId;
      }

      id = R.id.ivCheckSilver;
      ImageView ivCheckSilver = rootView.findViewById(id);
      if (ivCheckSilver == null) {
        break missingId;
      }

      id = R.id.ivSMedalBronze;
      ImageView ivSMedalBronze = rootView.findViewById(id);
      if (ivSMedalBronze == null) {
        break missingId;
      }

      id = R.id.ivSMedalGold;
      ImageView ivSMedalGold = rootView.findViewById(id);
      if (ivSMedalGold == null) {
        break missingId;
      }

      id = R.id.ivSMedalSilver;
      ImageView ivSMedalSilver = rootView.findViewById(id);
      if (ivSMedalSilver == null) {
        break missingId;
      }

      id = R.id.tvBronzePoints;
      TextView tvBronzePoints = rootView.findViewById(id);
      if (tvBronzePoints == null) {
        break missingId;
      }

      id = R.id.tvDate1;
      TextView tvDate1 = rootView.findViewById(id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tvDate2;
      TextView tvDate2 = rootView.findViewById(id);
      if (tvDate2 == null) {
        break missingId;
      }

      id = R.id.tvDatesText;
      TextView tvDatesText = rootView.findViewById(id);
      if (tvDatesText == null) {
        break missingId;
      }

      id = R.id.tvDescriptionText;
      TextView tvDescriptionText = rootView.findViewById(id);
      if (tvDescriptionText == null) {
        break missingId;
      }

      id = R.id.tvGoalColumnText;
      TextView tvGoalColumnText = rootView.findViewById(id);
      if (tvGoalColumnText == null) {
        break missingId;
      }

      id = R.id.tvGoalForBronze;
      TextView tvGoalForBronze = rootView.findViewById(id);
      if (tvGoalForBronze == null) {
        break missingId;
      }

      id = R.id.tvGoalForGold;
      TextView tvGoalForGold = rootView.findViewById(id);
      if (tvGoalForGold == null) {
        break missingId;
      }

      id = R.id.tvGoalForSilver;
      TextView tvGoalForSilver = rootView.findViewById(id);
      if (tvGoalForSilver == null) {
        break missingId;
      }

      id = R.id.tvGoldPoints;
      TextView tvGoldPoints = rootView.findViewById(id);
      if (tvGoldPoints == null) {
        break missingId;
      }

      id = R.id.tvPointsColumnText;
      TextView tvPointsColumnText = rootView.findViewById(id);
      if (tvPointsColumnText == null) {
        break missingId;
      }

      id = R.id.tvSilverPoints;
      TextView tvSilverPoints = rootView.findViewById(id);
      if (tvSilverPoints == null) {
        break missingId;
      }

      id = R.id.tvStationDescription;
      TextView tvStationDescription = rootView.findViewById(id);
      if (tvStationDescription == null) {
        break missingId;
      }

      id = R.id.tvStationName;
      TextView tvStationName = rootView.findViewById(id);
      if (tvStationName == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; a root of another type fails at this
      // cast with a ClassCastException instead of the missing-view error below.
      return new ActivityAchievementBinding((LinearLayout) rootView, btnLeaderboard, imbBtnStrava,
          ivCheckBronze, ivCheckGold, ivCheckSilver, ivSMedalBronze, ivSMedalGold, ivSMedalSilver,
          tvBronzePoints, tvDate1, tvDate2, tvDatesText, tvDescriptionText, tvGoalColumnText,
          tvGoalForBronze, tvGoalForGold, tvGoalForSilver, tvGoldPoints, tvPointsColumnText,
          tvSilverPoints, tvStationDescription, tvStationName);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, so no instance with an absent view is ever returned and
    // later field access cannot meet a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
