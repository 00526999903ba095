/*
 * Shared stateless listener: every window attach calls the view's try-set lifecycle owner and
 * saved-state registry helper, and detaching does nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View

internal object ViewOnAttachStateChangeListener : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        v.trySetViewTreeLifecycleOwnerAndSavedStateRegistryController()
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
