/*
 * Gives code typed access to the views of the fragment_personal_details layout, so a fragment
 * reaches its sixteen child views as fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds every child by id in a fixed order,
 * then either returns a fully filled binding or throws naming the first id it could not find. All
 * fields are final and set once, so a binding always refers to the one tree it was bound to.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class FragmentPersonalDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind passes the same root object here and to rootLayout, so the two
   * always refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id like the other views: it is the root itself, cast to ConstraintLayout in
   * bind.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton btnMarried;

  @NonNull
  public final MaterialButton btnUnmarried;

  @NonNull
  public final CheckBox confirmCheckBox;

  @NonNull
  public final CheckBox consentCheckBox;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final Spinner employmentTypeSpinner;

  @NonNull
  public final EditText etEnterEmail;

  @NonNull
  public final EditText etRefreenceCode;

  @NonNull
  public final EditText etRefreenceName;

  @NonNull
  public final Spinner incomeRangeSpinner;

  @NonNull
  public final Spinner loanPurposeSpinner;

  @NonNull
  public final Spinner relationSpinner1;

  @NonNull
  public final Spinner relationSpinner2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton verifyButton;

  /**
   * Private, so every instance comes from bind after all sixteen lookups succeeded; that is what
   * lets each field be marked NonNull.
   */
  private FragmentPersonalDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull MaterialButton btnMarried, @NonNull MaterialButton btnUnmarried, @NonNull CheckBox confirmCheckBox, @NonNull CheckBox consentCheckBox, @NonNull LinearLayout contentView, @NonNull MaterialButton continueButton, @NonNull Spinner employmentTypeSpinner, @NonNull EditText etEnterEmail, @NonNull EditText etRefreenceCode, @NonNull EditText etRefreenceName, @NonNull Spinner incomeRangeSpinner, @NonNull Spinner loanPurposeSpinner, @NonNull Spinner relationSpinner1, @NonNull Spinner relationSpinner2, @NonNull ScrollView scrollView, @NonNull MaterialButton verifyButton) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.btnMarried = btnMarried;
    this.btnUnmarried = btnUnmarried;
    this.confirmCheckBox = confirmCheckBox;
    this.consentCheckBox = consentCheckBox;
    this.contentView = contentView;
    this.continueButton = continueButton;
    this.employmentTypeSpinner = employmentTypeSpinner;
    this.etEnterEmail = etEnterEmail;
    this.etRefreenceCode = etRefreenceCode;
    this.etRefreenceName = etRefreenceName;
    this.incomeRangeSpinner = incomeRangeSpinner;
    this.loanPurposeSpinner = loanPurposeSpinner;
    this.relationSpinner1 = relationSpinner1;
    this.relationSpinner2 = relationSpinner2;
    this.scrollView = scrollView;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to build LayoutParams from and
   * the view is left detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView would otherwise throw
   * NullPointerException; with false, parent only supplies the root's LayoutParams.
   */
  @NonNull
  public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would then return the
    // parent rather than the inflated root, and bind needs the root to find children and to cast.
    View root = inflater.inflate(R.layout.fragment_personal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts in the return throw ClassCastException;
   * ViewBindings.findChildViewById searches the children of rootView and their descendants, not
   * rootView itself.
   */
  @NonNull
  public static FragmentPersonalDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: any missing view breaks out to the throw below, so a successful run only
    // leaves it through the return.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed.
      // Views are checked in alphabetical order of id name, so if both scrollView and verifyButton
      // were missing, the error names scrollView only.
      id = R.id.btnMarried;
      MaterialButton btnMarried = ViewBindings.findChildViewById(rootView, id);
      if (btnMarried == null) {
        break missingId;
      }

      id = R.id.btnUnmarried;
      MaterialButton btnUnmarried = ViewBindings.findChildViewById(rootView, id);
      if (btnUnmarried == null) {
        break missingId;
      }

      id = R.id.confirmCheckBox;
      CheckBox confirmCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckBox == null) {
        break missingId;
      }

      id = R.id.consentCheckBox;
      CheckBox consentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckBox == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.employmentTypeSpinner;
      Spinner employmentTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (employmentTypeSpinner == null) {
        break missingId;
      }

      id = R.id.etEnterEmail;
      EditText etEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEnterEmail == null) {
        break missingId;
      }

      id = R.id.etRefreenceCode;
      EditText etRefreenceCode = ViewBindings.findChildViewById(rootView, id);
      if (etRefreenceCode == null) {
        break missingId;
      }

      id = R.id.etRefreenceName;
      EditText etRefreenceName = ViewBindings.findChildViewById(rootView, id);
      if (etRefreenceName == null) {
        break missingId;
      }

      id = R.id.incomeRangeSpinner;
      Spinner incomeRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (incomeRangeSpinner == null) {
        break missingId;
      }

      id = R.id.loanPurposeSpinner;
      Spinner loanPurposeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loanPurposeSpinner == null) {
        break missingId;
      }

      id = R.id.relationSpinner1;
      Spinner relationSpinner1 = ViewBindings.findChildViewById(rootView, id);
      if (relationSpinner1 == null) {
        break missingId;
      }

      id = R.id.relationSpinner2;
      Spinner relationSpinner2 = ViewBindings.findChildViewById(rootView, id);
      if (relationSpinner2 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      MaterialButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      return new FragmentPersonalDetailsBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, btnMarried, btnUnmarried, confirmCheckBox, consentCheckBox, contentView, continueButton, employmentTypeSpinner, etEnterEmail, etRefreenceCode, etRefreenceName, incomeRangeSpinner, loanPurposeSpinner, relationSpinner1, relationSpinner2, scrollView, verifyButton);
    }
    // getResourceName turns the integer id into its package-qualified resource name, which makes
    // the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
