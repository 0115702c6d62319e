/*
 * List adapter that shows payment options as rows, each holding a title, an icon loaded from a URL
 * and a background that marks the selected row. getView reuses a recycled view through the holder
 * kept in its tag and fills it from the TokenPayload at that position. It highlights only the row
 * whose index equals selectedPosition, which starts at -1, so no row is highlighted until it is
 * set.
 */
package com.alvatia.public_classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calletor.R;

import java.util.ArrayList;

/** Payment Option Adapter */
public final class PaymentOptionAdapter extends ArrayAdapter {

    /**
     * Static, so each new adapter replaces the loader that every instance uses.
     */
    public static ImageLoader imageLoader;

    public final ArrayList items;
    public final Activity activity;

    // track the position of selected item
    public int selectedPosition = -1;

    public PaymentOptionAdapter(FragmentActivity fragmentActivity, ArrayList arrayList) {
        super(fragmentActivity, R.layout.pwe_item_grid_payment_option, arrayList);
        this.activity = fragmentActivity;
        this.items = arrayList;
        imageLoader = new ImageLoader(fragmentActivity);
    }

    @Override public final View getView(int position, View view, ViewGroup viewGroup) {
        Activity activity = this.activity;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        PaymentOptionViewHolder paymentOptionViewHolder = null;
        // A new view is inflated and its child views are looked up once; recycled views get them
        // back from the tag, so the tag must always hold a PaymentOptionViewHolder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.pwe_item_grid_payment_option, (ViewGroup) null, true);
            paymentOptionViewHolder = new PaymentOptionViewHolder();

            paymentOptionViewHolder.selectImage = (ImageView) view.findViewById(R.id.img_select_image);

            paymentOptionViewHolder.textView = (TextView) view.findViewById(R.id.text_payment_option);

            paymentOptionViewHolder.paymentImage = (ImageView) view.findViewById(R.id.img_payment_option);

            paymentOptionViewHolder.container = (LinearLayout) view.findViewById(R.id.linear_payment_option);

            view.setTag(paymentOptionViewHolder);
        } else {
            paymentOptionViewHolder = (PaymentOptionViewHolder) view.getTag();
        }
        TextView textView = paymentOptionViewHolder.textView;
        ImageView imageView = paymentOptionViewHolder.selectImage;
        ImageView imageView2 = paymentOptionViewHolder.paymentImage;
        textView.setText(((TokenPayload) this.items.get(position)).title);
        int placeholder = ImageDefaults.placeholder;
        // The placeholder is set first so a recycled row never keeps the previous item's icon
        // while the new one loads.
        imageView2.setImageResource(placeholder);
        // The icon URL is the fixed host followed by the item's idToken; any exception is ignored
        // and the placeholder stays.
        try {
            imageLoader.setImageToImageView(
                    "https://pay.easebuzz.in" + ((TokenPayload) this.items.get(position)).idToken, imageView2,
                    placeholder);
        } catch (Exception unused) {
        }
        // Stores the row index on the select image so it can be read back from that view later.
        imageView.setTag(Integer.valueOf(position));
        imageView.setVisibility(View.VISIBLE);
        // change the background of the selected item
        if (position == selectedPosition) {
            paymentOptionViewHolder.container.setBackground(
                    activity.getResources().getDrawable(R.drawable.pwe_selected_item_background));
        } else {
            // Every other row gets the default background, which also resets a recycled row that
            // was showing the selected background.
            paymentOptionViewHolder.container.setBackground(
                    activity.getResources().getDrawable(R.drawable.pwe_custom_card_background));
        }
        return view;
    }
}
