/*
 * View binding for the fragment_aadhaar layout. inflate builds the view tree. bind then finds the
 * continue button, the two text fields and the two captcha images. If a view is absent, bind
 * throws a NullPointerException naming the first one it cannot find. The binding only holds
 * references and adds no listeners.
 */
package com.alvatia.public_classes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class FragmentAadhaarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final EditText etAadharNumber;

  @NonNull
  public final EditText etCaptchaInput;

  @NonNull
  public final ImageView ivCaptchaCode;

  @NonNull
  public final ImageView ivCaptchaRefresh;

  private FragmentAadhaarBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnContinue, @NonNull EditText etAadharNumber, @NonNull EditText etCaptchaInput, @NonNull ImageView ivCaptchaCode, @NonNull ImageView ivCaptchaRefresh) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etAadharNumber = etAadharNumber;
    this.etCaptchaInput = etCaptchaInput;
    this.ivCaptchaCode = ivCaptchaCode;
    this.ivCaptchaRefresh = ivCaptchaRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAadhaarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater makes no LayoutParams for the root, so the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAadhaarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root as the inflated
    // layout. Inflating with attach true would return the parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_aadhaar, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAadhaarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block sends every failed lookup to one shared error path. id is set before each
    // lookup, so after a break it holds the id of the missing view.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etAadharNumber;
      EditText etAadharNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAadharNumber == null) {
        break missingId;
      }

      id = R.id.etCaptchaInput;
      EditText etCaptchaInput = ViewBindings.findChildViewById(rootView, id);
      if (etCaptchaInput == null) {
        break missingId;
      }

      id = R.id.ivCaptchaCode;
      ImageView ivCaptchaCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptchaCode == null) {
        break missingId;
      }

      id = R.id.ivCaptchaRefresh;
      ImageView ivCaptchaRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptchaRefresh == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // when all five children were found.
      return new FragmentAadhaarBinding((ConstraintLayout) rootView, btnContinue, etAadharNumber, etCaptchaInput, ivCaptchaCode, ivCaptchaRefresh);
    }
    // getResourceName returns the full package:type/name form, so the message shows both the
    // resource type and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
