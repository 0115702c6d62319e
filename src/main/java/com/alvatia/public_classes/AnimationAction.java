/*
 * Lists the kinds of change that can be applied to an animation, from setting it to its play
 * option.
 */
package com.alvatia.public_classes;

public enum AnimationAction {
    SET_ANIMATION,
    SET_PROGRESS,
    SET_REPEAT_MODE,
    SET_REPEAT_COUNT,
    SET_IMAGE_ASSETS,
    PLAY_OPTION;

    AnimationAction() {
    }
}
