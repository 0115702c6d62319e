package com.alvatia.public_classes;

public abstract class AbstractFlowState extends BaseViewHolder {


    protected AbstractFlowState () {

        super(null);

    }

}
