/*
 * Click handler shared by several payment adapters, where kind decides which adapter class the
 * stored adapter is cast to and how a click at the stored position is applied. Kinds 0, 2 and 3
 * and the default case act only when the adapter's handler reports the device type "NORMAL". Kind
 * 1 always hides the keyboard and passes the chosen discount code to the listener.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.widget.ArrayAdapter;

public final class OptionClickListener implements View.OnClickListener {

    public final ArrayAdapter adapter;
    public final int position;
    /**
     * Selects the branch in onClick: 0 is discount, 1 is discount code list, 2 is card option, 3
     * is payment method, and any other value is saved card; the adapter must be of the matching
     * class or the cast throws ClassCastException.
     */
    public final int kind;

    public OptionClickListener(ArrayAdapter adapter, int position, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 0:
                DiscountAdapter discountAdapter = (DiscountAdapter) adapter;
                int pos = position;
                if (discountAdapter.paymentInfoHandler.getPWEDeviceType().equals("NORMAL")) {
                    // Stores the clicked item's code and refreshes the list before the clicked
                    // view is marked as selected.
                    discountAdapter.selectedCode = ((DiscountItem) discountAdapter.items.get(pos)).discountCode;
                    discountAdapter.notifyDataSetChanged();
                    discountAdapter.selectItem(view, pos);
                }
                break;
            case 1:
                DiscountCodeListAdapter discountCodeListAdapter = (DiscountCodeListAdapter) adapter;
                int pos2 = position;
                // Hides the keyboard first, then hands the item at this position and its index to
                // the listener.
                discountCodeListAdapter.uiHelper.hideKeyboard(discountCodeListAdapter.getContext(), view);
                discountCodeListAdapter.listener.applySelectedDiscountCode((DiscountCode) discountCodeListAdapter.items.get(pos2), pos2);
                break;
            case 2:
                CardOptionAdapter cardOptionAdapter = (CardOptionAdapter) adapter;
                int pos3 = position;
                if (cardOptionAdapter.paymentInfoHandler.getPWEDeviceType().equals("NORMAL")) {
                    cardOptionAdapter.selectItem(view,pos3);
                }
                break;
            case 3:
                PaymentMethodAdapter paymentMethodAdapter = (PaymentMethodAdapter) adapter;
                int pos5 = position;
                if (paymentMethodAdapter.paymentInfoHandler.getPWEDeviceType().equals("NORMAL")) {
                    paymentMethodAdapter.listener.selectPaymentOption((PaymentOption) paymentMethodAdapter.items.get(pos5), pos5);
                }
                break;
            default:
                SavedCardAdapter savedCardAdapter = (SavedCardAdapter) adapter;
                int pos4 = position;
                if (savedCardAdapter.paymentInfoHandler.getPWEDeviceType().equals("NORMAL")) {
                    // The card bin is set on the adapter before the item is selected, so it is
                    // already in place when selectItem runs.
                    savedCardAdapter.setSelectedCardBin(((SavedCard) savedCardAdapter.items.get(pos4)).cardBin);
                    savedCardAdapter.selectItem(view,pos4);
                }
                break;
        }
    }
}
