/*
 * The type given at construction picks the product: 0 yields a new androidx.fragment.app.w(true),
 * any other value a new yp1, whatever modelClass is.
 */
package com.alvatia.public_classes;

public final class ViewModelFactory implements do3 {
    public final int type;

    public ViewModelFactory(int i) {
        this.type = i;
    }

    @Override
    public final ao3 a(Class modelClass) {
        switch (this.type) {
            case 0:
                return new androidx.fragment.app.w(true);
            default:
                return new yp1();
        }
    }
}
