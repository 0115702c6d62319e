/*
 * Describes a TextInputLayout to accessibility services. The original delegate fills the node
 * first; the layout's current state then sets the text, hint, label link, traversal order, maximum
 * length and error. Finally the node, and each populated event, is handed to a delegate obtained
 * from the layout.
 */
package com.alvatia.public_classes;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegate {
  public final TextInputLayout textInputLayout;

  public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
    this.textInputLayout = textInputLayout;
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoHolder info) {
    AccessibilityNodeInfo nodeInfo = info.nodeInfo;
    this.originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
    TextInputLayout textInputLayout = this.textInputLayout;
    EditText editText = textInputLayout.getEditText();
    CharSequence text = editText != null ? editText.getText() : null;
    CharSequence hint = textInputLayout.getHint();
    CharSequence helperText = textInputLayout.getHelperText();
    CharSequence error = textInputLayout.getError();
    CharSequence placeholderText = textInputLayout.getPlaceholderText();
    int counterMaxLength = textInputLayout.getCounterMaxLength();
    CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
    boolean showingText = !TextUtils.isEmpty(text);
    boolean hasHint = !TextUtils.isEmpty(hint);
    boolean hintEnabled = textInputLayout.m1;
    boolean showingError = !TextUtils.isEmpty(error);
    // Content counts as invalid when an error or a counter overflow description is present; when
    // both are present, the error is the one reported.
    boolean contentInvalid = showingError || !TextUtils.isEmpty(counterOverflowDescription);
    String hintText = hasHint ? hint.toString() : "";
    // Append the helper text when it is currently displayed
    if (!TextUtils.isEmpty(helperText)) {
      HelperTextController helperTextController = textInputLayout.e0;
      if (helperTextController.captionState == 2 && helperTextController.helperTextView != null && !TextUtils.isEmpty(helperTextController.helperText)) {
        // Example: hint "Name" and helper "Required" give "Name, Required"; with no hint, the
        // helper text alone is used.
        hintText = TextUtils.isEmpty(hintText) ? helperText.toString() : hintText + ", " + ((Object) helperText);
      }
    }
    LabelViewGroup labelViewGroup = textInputLayout.S;
    View view = labelViewGroup.labelView;
    // Visibility 0 is View.VISIBLE. When the label view is visible, the node is labelled by it and
    // read after it; otherwise the node is read after the icon view.
    if (view.getVisibility() == 0) {
      nodeInfo.setLabelFor(view);
      nodeInfo.setTraversalAfter(view);
    } else {
      nodeInfo.setTraversalAfter(labelViewGroup.iconView);
    }
    // Spoken text prefers the entered text, then the hint text, then the placeholder. With
    // hintEnabled false, hint "Email" and placeholder "name" give "Email, name".
    if (showingText) {
      info.setText(text);
    } else if (!TextUtils.isEmpty(hintText)) {
      info.setText(hintText);
      if (!hintEnabled && placeholderText != null) {
        info.setText(hintText + ", " + ((Object) placeholderText));
      }
    } else if (placeholderText != null) {
      info.setText(placeholderText);
    }
    if (!TextUtils.isEmpty(hintText)) {
      nodeInfo.setHintText(hintText);
      // Reports the hint as showing only while the field is empty.
      nodeInfo.setShowingHintText(!showingText);
    }
    // The maximum length is exposed only when the text is exactly counterMaxLength long. With a
    // limit of 10, ten characters report 10 and nine report -1.
    nodeInfo.setMaxTextLength(text == null || text.length() != counterMaxLength ? -1 : counterMaxLength);
    if (contentInvalid) {
      nodeInfo.setError(showingError ? error : counterOverflowDescription);
    }
    // Runs last, so this delegate can add to or override anything set above.
    textInputLayout.T.getActiveDelegate().onInitializeAccessibilityNodeInfo(info);
  }

  @Override
  public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    super.onPopulateAccessibilityEvent(host, event);
    textInputLayout.T.getActiveDelegate().onPopulateAccessibilityEvent(event);
  }
}
