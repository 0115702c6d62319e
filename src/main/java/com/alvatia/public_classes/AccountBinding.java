/*
 * Groups the institution screen's views as mutable public fields. Each field stays null until the
 * screen assigns it, so none may be read before that setup runs.
 */
package com.alvatia.public_classes;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of activity_account_aggregator; the screen sets each view once after looking it up. */
public final class AccountBinding {
  public EditText autoCompleteSearch;
  public LinearLayout bottomLayout;
  public ImageView btnClearSearch;
  public AppCompatButton btnProceedNow;
  public ImageView btnSearch;
  public CheckBox cbDisclaimer;
  public GridLayout gridFeaturedBanks;
  /**
   * ActivityClickListener anchors its snackbar messages to this view.
   */
  public ConstraintLayout root;
  public RecyclerView rvSearchResults;
  public TextView tvNoBankFound;
}
