/*
 * Builds the binding object for a root view inflated from one of two layouts. The static table
 * maps each layout resource id to a local case number, and getDataBinder switches on that number.
 * It checks the root view's tag against the expected layout tag string, collects the layout's
 * views into an array by slot, and wraps them in that layout's binding class. createDependencies
 * returns the androidx base-adapters mapper as the one dependency. An unknown layout id, a null
 * tag or a wrong tag each lead to a null result.
 */
package com.calletor;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.alvatia.public_classes.FragmentAadhaarOtpValidationBinding;
import com.alvatia.public_classes.ActivityOtpVerificationBinding;
import com.alvatia.public_classes.TagValidator;
import com.alvatia.public_classes.Logger2;
import com.alvatia.public_classes.SnackbarHost;
import com.alvatia.public_classes.DataBinderMapperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the data bindings for the app's layouts, checking each root view's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapperBase {
  /**
   * Maps layout resource ids to case numbers 1 and 2. SparseIntArray.get returns 0 for an id that
   * is not in the table.
   */
  public static final SparseIntArray layoutIds;
  static {
    SparseIntArray sparseArray = new SparseIntArray(2);
    sparseArray.put(R.layout.activity_otp_verification, 1);
    sparseArray.put(R.layout.fragment_aadhaar_otp_validation, 2);
    layoutIds = sparseArray;
  }

  @Override
  public final List<DataBinderMapperBase> createDependencies() {
    ArrayList<DataBinderMapperBase> dependencies = new ArrayList<DataBinderMapperBase>(1);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return dependencies;
  }

  @Override
  public final SnackbarHost getDataBinder(View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A layout outside the table yields 0 here, so the method falls through to the final return
    // null without reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A table layout whose root has no tag is reported and gets no binding.
        Logger2.reportError("view must have a tag");
        return null;
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_otp_verification_0".equals(tag)) {
            // There are 19 slots for this layout, and each cast below reads a fixed slot, so slot
            // numbers must match where mapBindings puts each view for
            // ActivityOtpVerificationBinding.viewsWithIds.
            Object[] bindings = new Object[19];
            SnackbarHost.mapBindings(view, bindings, ActivityOtpVerificationBinding.viewsWithIds, true);
            ConstraintLayout constraintLayout = (ConstraintLayout) bindings[4];
            MaterialButton materialButton = (MaterialButton) bindings[15];
            CheckBox checkBox = (CheckBox) bindings[14];
            ImageView imageView = (ImageView) bindings[2];
            LinearLayout linearLayout1 = (LinearLayout) bindings[16];
            EditText otpInput1 = (EditText) bindings[10];
            EditText otpInput2 = (EditText) bindings[11];
            EditText otpInput3 = (EditText) bindings[12];
            EditText otpInput4 = (EditText) bindings[13];
            LinearLayout linearLayout2 = (LinearLayout) bindings[9];
            View childView = (View) bindings[1];
            TextView textView1 = (TextView) bindings[8];
            TextView textView2 = (TextView) bindings[3];
            TextView textView3 = (TextView) bindings[6];
            TextView textView4 = (TextView) bindings[17];
            TextView textView5 = (TextView) bindings[7];
            TextView textView6 = (TextView) bindings[18];
            TextView textView7 = (TextView) bindings[5];
            ActivityOtpVerificationBinding binding = new ActivityOtpVerificationBinding(view, constraintLayout,
                materialButton, checkBox, otpInput1, otpInput2, otpInput3, otpInput4, textView1, textView4,
                textView5, textView6);
            // Setting -1L sets every bit of dirtyFlags while the binding is wired up. The later
            // write of 1L is made inside synchronized(binding), so a thread that reads the flags
            // under the same lock sees it before requestRebind runs.
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // The view in slot 0 has just had its plain tag cleared, so the layout tag string is
            // dropped and the binding is kept on the root under the R.id.dataBinding key.
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.requestRebind();
            return binding;
          }
          // Reached when the tag is present but is not the expected string; no binding is built.
          TagValidator.rejectTag(tag, "The tag for activity_otp_verification is invalid. Received: ");
          return null;
        }
        case  2: {
          if ("layout/fragment_aadhaar_otp_validation_0".equals(tag)) {
            // There are 14 slots for this layout, with its six EditText inputs in slots 4 to 9,
            // and the casts depend on FragmentAadhaarOtpValidationBinding.viewsWithIds placing
            // them there.
            Object[] bindings = new Object[14];
            SnackbarHost.mapBindings(view, bindings, FragmentAadhaarOtpValidationBinding.viewsWithIds, true);
            Button button = (Button) bindings[13];
            LinearLayout linearLayout1 = (LinearLayout) bindings[10];
            EditText otpInput1 = (EditText) bindings[4];
            EditText otpInput2 = (EditText) bindings[5];
            EditText otpInput3 = (EditText) bindings[6];
            EditText otpInput4 = (EditText) bindings[7];
            EditText otpInput5 = (EditText) bindings[8];
            EditText otpInput6 = (EditText) bindings[9];
            LinearLayout linearLayout2 = (LinearLayout) bindings[3];
            TextView textView1 = (TextView) bindings[11];
            TextView textView2 = (TextView) bindings[2];
            TextView textView3 = (TextView) bindings[12];
            TextView textView4 = (TextView) bindings[1];
            FragmentAadhaarOtpValidationBinding binding = new FragmentAadhaarOtpValidationBinding(view, button,
                otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6, textView1, textView2, textView3);
            // Follows the same flag, tag and rebind order as the first layout.
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.requestRebind();
            return binding;
          }
          TagValidator.rejectTag(tag, "The tag for fragment_aadhaar_otp_validation is invalid. Received: ");
          return null;
        }
      }
    }
    // Also the result for any case number other than 1 or 2, though the table holds only those
    // two.
    return null;
  }
}
