// Stand-in for the drawer-behavior library's Advance3DDrawerLayout (com.infideap is not served
// here): a DrawerLayout that scales, rounds, raises and turns its main content as a drawer opens.
package com.infideap.drawerbehavior

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import androidx.drawerlayout.widget.DrawerLayout

class Advance3DDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs) {
    private var viewScale = 1f
    private var radius = 0f
    private var viewElevation = 0f
    private var viewRotation = 0f

    init {
        addDrawerListener(object : SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) = transformContent(slideOffset)
        })
    }

    // Each setting is kept for the start drawer, the one MainActivity configures.
    fun setViewScale(gravity: Int, scale: Float) { if (gravity == Gravity.START) viewScale = scale }
    fun setRadius(gravity: Int, radius: Float) { if (gravity == Gravity.START) this.radius = radius }
    fun setViewElevation(gravity: Int, elevation: Float) { if (gravity == Gravity.START) viewElevation = elevation }
    fun setViewRotation(gravity: Int, rotation: Float) { if (gravity == Gravity.START) viewRotation = rotation }

    private fun transformContent(offset: Float) {
        val content = getChildAt(0) ?: return
        val scale = 1f - (1f - viewScale) * offset
        val cornerPx = radius * resources.displayMetrics.density * offset
        content.scaleX = scale
        content.scaleY = scale
        content.rotationY = -viewRotation * offset
        content.elevation = viewElevation * resources.displayMetrics.density * offset
        content.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, cornerPx)
        }
        content.clipToOutline = cornerPx > 0f
    }
}
