/*
 * Wraps an EncodableMessage through AbstractEncodable and tags it with an int variant. getMessage
 * and clone switch on the variant. Every branch, default included, returns the same stored message
 * or the result of duplicate(), so the variant does not change either result.
 */
package com.alvatia.public_classes;

public final class RecyclableNode extends AbstractEncodable implements PrimitiveProvider {

    /**
     * Any int is accepted; values outside 0 to 4 take the default branches.
     */
    public final int variant;

    public RecyclableNode(EncodableMessage message, int variant) {
        super(message);
        this.variant = variant;
    }

    @Override
    public final EncodableMessage getMessage() {
        switch (variant) {
            case 0:
                return message;
            case 1:
                return message;
            case 2:
                return message;
            case 3:
                return message;
            case 4:
                return message;
            default:
                return message;
        }
    }

    @Override
    public final Object clone() {
        switch (variant) {
            case 0:
                return duplicate();
            case 1:
                return duplicate();
            case 2:
                return duplicate();
            case 3:
                return duplicate();
            case 4:
                return duplicate();
            default:
                return duplicate();
        }
    }
}
