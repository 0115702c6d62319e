package com.alvatia.public_classes;

import java.util.Set;

public abstract class DragTypes {
    public static final Set dragTypes;

    static {
        // Built once at class load and holds exactly these four kinds: DRAG, DRAG_X, DRAG_Y and
        // FLING.
        DragKind[] kinds = new DragKind[]{DragKind.DRAG, DragKind.DRAG_X, DragKind.DRAG_Y, DragKind.FLING};
        dragTypes = ArrayUtils.setOf(kinds);
    }
}
