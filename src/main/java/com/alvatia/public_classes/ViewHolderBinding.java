/*
 * Holds references to a layout's views and nested bindings as final fields. Two constructors serve
 * two different layouts, and each assigns all nineteen fields. A given field can receive a
 * different view or binding type from each constructor, so several fields are declared as Object
 * or View. Which constructor built an instance decides what each field really holds.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewHolderBinding {
    public final ConstraintLayout rootView;
    public final TextView titleView;
    /**
     * Declared as Object because the first constructor stores a LinearLayout here and the second a
     * CardViewHolder. The same holds for the other Object fields, so readers must cast to the type
     * that the constructor actually used.
     */
    public final Object contentLayout;
    public final Object closeButton;
    public final Object checkBox;
    /**
     * Declared as View because it holds an AppCompatButton from the first constructor but a
     * ScrollView from the second, so the field name does not tell the real type.
     */
    public final View actionButton;
    public final Object footerLayout;
    public final ConstraintLayout container;
    public final Object iconView;
    public final TextView subtitleView;
    public final TextView messageView;
    public final TextView detailView;
    public final TextView footerView;
    public final TextView extraView;
    public final TextView hintView;
    public final Object noteView;
    /**
     * Holds a TextView from the first constructor and an ImageView from the second.
     */
    public final View dividerView;
    public final Object badgeView;
    public final Object counterView;

    public ViewHolderBinding(ConstraintLayout rootView, TextView titleView, LinearLayout contentLayout, ImageButton closeButton, CheckBox checkBox, AppCompatButton actionButton, LinearLayout footerLayout, ConstraintLayout container, ConstraintLayout iconView, TextView subtitleView, TextView messageView, TextView detailView, TextView footerView, TextView extraView, TextView hintView, TextView noteView, TextView dividerView, TextView badgeView, TextView counterView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.closeButton = closeButton;
        this.checkBox = checkBox;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.container = container;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.messageView = messageView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.extraView = extraView;
        this.hintView = hintView;
        this.noteView = noteView;
        this.dividerView = dividerView;
        this.badgeView = badgeView;
        this.counterView = counterView;
    }

    /**
     * Parameters arrive in a different order from the first constructor, and several hold nested
     * bindings instead of plain views. iconView and closeButton both take a MenuItemBinding,
     * noteView and checkBox a MenuRowBinding, and badgeView and counterView a MenuEntryBinding.
     */
    public ViewHolderBinding(ConstraintLayout rootView, MenuItemBinding iconView, TextView titleView, MenuRowBinding noteView, ImageView dividerView, MenuEntryBinding badgeView, TextView subtitleView, MenuEntryBinding counterView, CardViewHolder contentLayout, MenuCardBinding footerLayout, MenuItemBinding closeButton, MenuRowBinding checkBox, ConstraintLayout container, ScrollView actionButton, TextView messageView, TextView detailView, TextView footerView, TextView extraView, TextView hintView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.noteView = noteView;
        this.dividerView = dividerView;
        this.badgeView = badgeView;
        this.subtitleView = subtitleView;
        this.counterView = counterView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.closeButton = closeButton;
        this.checkBox = checkBox;
        this.container = container;
        this.actionButton = actionButton;
        this.messageView = messageView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.extraView = extraView;
        this.hintView = hintView;
    }
}
