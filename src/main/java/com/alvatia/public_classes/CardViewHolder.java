/*
 * Wraps an already built MaterialCardView as a ViewBinding whose root is that card, so code that
 * expects a binding can hold a plain card.
 */
package com.alvatia.public_classes;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

public final class CardViewHolder implements ViewBinding
{
    public final MaterialCardView card;

    public CardViewHolder(MaterialCardView cardView)
    {
        this.card = cardView;
    }

    @Override
    public MaterialCardView getRoot()
    {
        return card;
    }
}
