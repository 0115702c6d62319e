/*
 * Gives the activity_bank_list screen typed, non-null references to its root ConstraintLayout, a
 * confirm button, a RecyclerView and a label. inflate builds the view tree and passes its root to
 * bind, which looks each required child up by id in a fixed order. The first child not found ends
 * the lookup with a NullPointerException naming that id. Otherwise bind wraps the root and the
 * three children in a new instance, and getRoot hands the root back for the activity to show.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calletor.R;

public final class ActivityBankListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmAndVerifyBank;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAllBanksLabel;

  private ActivityBankListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton confirmAndVerifyBank, @NonNull RecyclerView recyclerView, @NonNull TextView tvAllBanksLabel) {
    this.rootView = rootView;
    this.confirmAndVerifyBank = confirmAndVerifyBank;
    this.recyclerView = recyclerView;
    this.tvAllBanksLabel = tvAllBanksLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater uses parent only for the root's layout
    // params. The addView below does the attaching, and attachToParent true with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_bank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break leaves this block with id holding the view that was not found, so the message below
    // names the first missing id in lookup order.
    missingId: {
      id = R.id.confirmAndVerifyBank;
      AppCompatButton confirmAndVerifyBank = ViewBindings.findChildViewById(rootView, id);
      if (confirmAndVerifyBank == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAllBanksLabel;
      TextView tvAllBanksLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAllBanksLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityBankListBinding((ConstraintLayout) rootView, confirmAndVerifyBank, recyclerView, tvAllBanksLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
