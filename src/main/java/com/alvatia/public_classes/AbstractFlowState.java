/*
 * Abstract RecyclerView.ViewHolder base offering subclasses a protected no-argument constructor.
 */
package com.alvatia.public_classes;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractFlowState extends RecyclerView.ViewHolder {


    protected AbstractFlowState () {

        super(null);

    }

}
