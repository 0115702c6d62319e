package com.alvatia.public_classes;

import com.google.android.material.card.MaterialCardView;

public final class CardViewHolder
{
    public final MaterialCardView cardView;

    public CardViewHolder(MaterialCardView cardView)
    {
        this.cardView = cardView;
    }
}
