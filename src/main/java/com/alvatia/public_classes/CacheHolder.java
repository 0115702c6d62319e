/*
 * Holds view references for several layouts in one class, filled either by the constructor, whose
 * middle arguments mean different things by kind, or by inflate. Fields that a given path does not
 * set stay null.
 */
package com.alvatia.public_classes;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.calletor.R;

/**
 * The bindings of several screens merged into one holder: kind 4 is activity_help, kind 6
 * activity_statement_of_account (its title is the approved-limit label), and {@link #inflate} binds activity_web_view.
 */
public final class CacheHolder {
  public final int kind;
  public Object root;
  public Object btnBack;
  public Object contactUs;
  public Object faq;
  public View rootLayout;
  public RecyclerView recyclerView;
  public Object titleText;
  public Object header;
  public Object container;
  public Object webView;

  public CacheHolder(Object root, Object first, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.root = root;
    this.btnBack = first;
    // Kind 6 reads the middle arguments as the root layout, the list and the title. Every other
    // kind, including 4 and the 0 that inflate passes, reads them as the contact-us and FAQ views.
    if (kind == 6) {
      this.rootLayout = (View) second;
      this.recyclerView = (RecyclerView) third;
      this.titleText = fourth;
    } else {
      this.contactUs = second;
      this.faq = third;
    }
  }

  @NonNull
  public static CacheHolder inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout params are not applied here; the root must be
    // a ConstraintLayout for the cast further down.
    View rootView = inflater.inflate(R.layout.activity_web_view, null, false);
    int id;
    // The labelled block runs the lookups in order; the first missing view breaks out with id
    // still set to that view's ID, so the exception can name it.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // Passing container as the second argument with kind 0 also puts it into contactUs, through
      // the constructor's non-6 branch.
      CacheHolder binding = new CacheHolder((ConstraintLayout) rootView, null, container, null, null, 0);
      binding.container = container;
      binding.header = header;
      binding.webView = webView;
      return binding;
    }
    // getResourceName gives the full package, type and entry name of the missing ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
