package com.lanverix.gifanimationdrawable;

import android.graphics.drawable.AnimationDrawable;

/**
 * Animated GIF drawable; the app only declares a field of this type, so it adds nothing to
 * AnimationDrawable.
 */
public class GifAnimationDrawable extends AnimationDrawable {
}
