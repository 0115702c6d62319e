/*
 * StatePresenter extension whose default getDefaultState returns PolicyDispatcher.KIND_7, so
 * implementers need not override it.
 */
package com.alvatia.public_classes;

public interface ThemeAware extends StateProvider {

    default PolicyDispatcher getDefaultState(){
        return PolicyDispatcher.KIND_7;
    }
}
